/*
 * Receives a manager's answer; the managers shown always pass 0 for arg1 and arg2.
 */
package com.common.net.able;

public interface DataManagerCallBack {
	void onBackCall(int what, int arg1, int arg2, Object obj, String msg);
}

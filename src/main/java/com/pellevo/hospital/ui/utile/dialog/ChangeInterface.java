/*
 * A single callback that reports a changed or unchanged state as a boolean.
 */
package com.pellevo.hospital.ui.utile.dialog;

/** 内容改变的回调 */
public interface ChangeInterface {

	void onChange(boolean isChange);
}

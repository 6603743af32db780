/*
 * Receives a request's result code and parsed data, either with or without a separate message
 * text.
 */
package com.common.net;

public interface NetSourceListener<T> {
	void sendMessage(int what, T data);

	void sendMessage(int what, T data, String msg);
}

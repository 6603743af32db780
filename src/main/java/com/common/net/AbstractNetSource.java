package com.common.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: the form from getParams() (always "service") is posted on a background thread, the
 * JSON answer parsed into getResultClass(), and the listener told on the main looper: 100 code "0",
 * 102 refused, -1 token expired, 110 network or bad answer (with an empty result).
 */
public abstract class AbstractNetSource<T extends AbstractNetData> {

	protected NetSourceListener<T> listener;

	public void setListener(NetSourceListener<T> listener) {
		this.listener = listener;
	}

	protected abstract Map<String, String> getParams();

	protected abstract Class<T> getResultClass();

	public void doRequest() {
		final Map<String, String> form = new HashMap<String, String>(getParams());
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				T data = null;
				int what = 110;
				try {
					data = NetClient.GSON.fromJson(NetClient.post(form), getResultClass());
					if (data != null)
						what = "0".equals(data.code) ? 100 : "-1".equals(data.code) ? -1 : 102;
				} catch (IOException e) {
					data = null;
				} catch (RuntimeException e) {
					data = null;
				}
				if (data == null) {
					try {
						data = getResultClass().newInstance();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
				final T result = data;
				final int code = what;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.sendMessage(code, result, result.msg);
					}
				});
			}
		}.start();
	}
}

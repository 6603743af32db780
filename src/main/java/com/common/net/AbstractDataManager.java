package com.common.net;

import com.common.net.able.DataManagerCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** Base of the managers: answers reach callBack.onBackCall(what, 0, 0, data, msg). */
public abstract class AbstractDataManager<T extends AbstractNetData> implements NetSourceListener<T> {

	protected DataManagerCallBack callBack;
	/** The form of the next request; setData methods fill it. */
	protected Map<String, String> params = new HashMap<String, String>();

	/** Sends params and answers through this manager's sendMessage. */
	protected void request(final Map<String, String> params, final Class<T> resultClass) {
		request(params, resultClass, this);
	}

	/**
	 * Answers 100 as ok and 102/110 as fail (no object on network failure); -1 stays -1.
	 */
	protected void request(Map<String, String> params, Class<T> resultClass, final int ok, final int fail) {
		request(params, resultClass, new NetSourceListener<T>() {
			@Override
			public void sendMessage(int what, T data) {
				sendMessage(what, data, data.msg);
			}

			@Override
			public void sendMessage(int what, T data, String msg) {
				int code = what == 100 ? ok : what == -1 ? -1 : fail;
				AbstractDataManager.this.sendMessage(code, what == 110 ? null : data, msg);
			}
		});
	}

	private void request(final Map<String, String> params, final Class<T> resultClass, NetSourceListener<T> listener) {
		AbstractNetSource<T> source = new AbstractNetSource<T>() {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Class<T> getResultClass() {
				return resultClass;
			}
		};
		source.setListener(listener);
		source.doRequest();
	}

	@Override
	public void sendMessage(int what, T data) {
		sendMessage(what, data, data == null ? null : data.msg);
	}

	@Override
	public void sendMessage(int what, T data, String msg) {
		callBack.onBackCall(what, 0, 0, data, msg);
	}

	protected static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** Adds every non-null field of bean as a plain string (lists and objects as JSON). */
	protected static void putBean(Map<String, String> params, Object bean) {
		JsonObject json = NetClient.GSON.toJsonTree(bean).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			JsonElement v = e.getValue();
			params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
		}
	}
}

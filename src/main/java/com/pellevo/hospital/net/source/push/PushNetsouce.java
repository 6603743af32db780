package com.pellevo.hospital.net.source.push;

import com.common.net.AbstractNetSource;

import java.util.HashMap;
import java.util.Map;

/** Uploads the push client id with the given token. */
public class PushNetsouce extends AbstractNetSource<PushData> {

	public String token;
	public String pushId;

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", "appuploadpushid");
		params.put("token", token);
		params.put("pushId", pushId);
		return params;
	}

	@Override
	protected Class<PushData> getResultClass() {
		return PushData.class;
	}
}

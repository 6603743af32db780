/*
 * Switches the signed-in account to another doctor through appchangedoc and keeps the token that
 * comes back. The which value given to setData is held in a field until the reply arrives, then
 * written into the LoginData that is handed on.
 */
package com.pellevo.hospital.net.manage;

import com.common.constants.Constants;
import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.LoginData;

public class ChangeDocDataManager extends AbstractDataManager<LoginData> {

	public ChangeDocDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Only the latest setData value is kept, and sendMessage reads it when a reply arrives. The
	 * four-argument setData passes 0.
	 */
	private int which;

	public void setData(Object did, Object docId, Object hosId, String token) {
		setData(did, docId, hosId, token, 0);
	}

	/** which comes back as LoginData.clientStr. */
	public void setData(Object did, Object docId, Object hosId, String token, int which) {
		this.which = which;
		params.clear();
		params.put("service", "appchangedoc");
		params.put("did", str(did));
		params.put("docId", str(docId));
		params.put("hosId", str(hosId));
		params.put("token", token);
	}

	public void doRequest() {
		request(params, LoginData.class);
	}

	@Override
	public void sendMessage(int what, LoginData data, String msg) {
		if (what == 100) {
			Constants.setTOKEN_DOC(data.token);
			// For example, which 2 gives clientStr "2". This is set before super.sendMessage, so
			// the data handed on already carries it.
			data.clientStr = "" + which;
		}
		super.sendMessage(what, data, msg);
	}
}

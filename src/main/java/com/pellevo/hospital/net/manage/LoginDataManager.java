/*
 * Signs in with an account and password through applogin. On code 100 it stores the returned token
 * before passing the reply on. setData must run before doRequest, which sends whatever params
 * hold.
 */
package com.pellevo.hospital.net.manage;

import com.common.constants.Constants;
import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.LoginData;

public class LoginDataManager extends AbstractDataManager<LoginData> {

	public LoginDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String account, String password) {
		params.clear();
		params.put("service", "applogin");
		params.put("account", account);
		// The password is put as given; this class does no hashing.
		params.put("password", password);
	}

	public void doRequest() {
		request(params, LoginData.class);
	}

	/** Keeps the token: an assistant's ("3") as TOKEN_AID, a doctor's as TOKEN_DOC. */
	@Override
	public void sendMessage(int what, LoginData data, String msg) {
		if (what == 100) {
			// A null type does not match "3", so its token is stored as the doctor's.
			if ("3".equals(data.type))
				Constants.setTOKEN_AID(data.token);
			else
				Constants.setTOKEN_DOC(data.token);
		}
		super.sendMessage(what, data, msg);
	}
}

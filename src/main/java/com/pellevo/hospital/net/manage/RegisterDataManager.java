package com.pellevo.hospital.net.manage;

import com.common.constants.Constants;
import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.RegisterData;

public class RegisterDataManager extends AbstractDataManager<RegisterData> {

	public RegisterDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** password is the MD5 of the typed one, as login sends it. */
	public void setData(String phone, String password, String captcha) {
		params.clear();
		params.put("service", "appregister");
		params.put("phone", phone);
		params.put("password", password);
		params.put("captcha", captcha);
	}

	public void doRequest() {
		request(params, RegisterData.class);
	}

	/** The new doctor's token is kept like a login's, for the credential upload that follows. */
	@Override
	public void sendMessage(int what, RegisterData data, String msg) {
		if (what == 100)
			Constants.setTOKEN_DOC(data.token);
		super.sendMessage(what, data, msg);
	}
}

/*
 * Requests a verification code for a phone number. setData clears the form and sets service,
 * phone, type and clientType. doRequest posts it, and the result reaches the callback with the
 * base class's default codes.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.CaptchaData;

public class CaptchaDataManager extends AbstractDataManager<CaptchaData> {

	public CaptchaDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String phone, String type, String clientType) {
		params.clear();
		params.put("service", "appcaptcha");
		params.put("phone", phone);
		params.put("type", type);
		params.put("clientType", clientType);
	}

	public void doRequest() {
		request(params, CaptchaData.class);
	}
}

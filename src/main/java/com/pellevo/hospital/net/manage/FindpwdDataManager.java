/*
 * Resets a forgotten password using a phone number and a code. setData clears params and fills in
 * the request, and doRequest sends it as a FindpwdData request.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.FindpwdData;
import com.pellevo.hospital.ui.utile.Md5Util;

public class FindpwdDataManager extends AbstractDataManager<FindpwdData> {

	public FindpwdDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** The new password is sent as MD5, like every other password. */
	public void setData(String phone, String password, String code) {
		params.clear();
		params.put("service", "appfindpwd");
		params.put("phone", phone);
		// Callers pass the typed password and the hashing happens here, so a value that is already
		// hashed would be hashed a second time.
		params.put("password", Md5Util.encode(password));
		params.put("code", code);
	}

	public void doRequest() {
		request(params, FindpwdData.class);
	}
}

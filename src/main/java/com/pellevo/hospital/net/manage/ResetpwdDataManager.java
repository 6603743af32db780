/*
 * Changes a signed-in doctor's password through appresetpwd. The reply is read as FindpwdData, the
 * same type the forgotten-password request uses.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.FindpwdData;

public class ResetpwdDataManager extends AbstractDataManager<FindpwdData> {

	public ResetpwdDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String did, String oldPassword, String newPassword) {
		params.clear();
		params.put("service", "appresetpwd");
		params.put("did", did);
		// Both passwords are put as passed; this class does no hashing.
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
	}

	public void doRequest() {
		request(params, FindpwdData.class);
	}
}

/*
 * Requests appuserrate data for one did. setData clears params and sets the service and did, and
 * doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.relation.UserRateData;

public class UserRateDataManager extends AbstractDataManager<UserRateData> {

	public UserRateDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did) {
		params.clear();
		params.put("service", "appuserrate");
		params.put("did", str(did));
	}

	public void doRequest() {
		request(params, UserRateData.class);
	}
}

/*
 * Updates a doctor's info through appmodperinfo. setData clears params and puts did, type and
 * faceUrl, and doRequest sends them as a ModperinfoData request.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.ModperinfoData;

public class ModperinfoDataManager extends AbstractDataManager<ModperinfoData> {

	public ModperinfoDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String did, String type, String faceUrl) {
		params.clear();
		params.put("service", "appmodperinfo");
		params.put("did", did);
		params.put("type", type);
		params.put("faceUrl", faceUrl);
	}

	public void doRequest() {
		request(params, ModperinfoData.class);
	}
}

/*
 * Requests the village list for one did through appvillagelist. setData clears params and sets the
 * did, and doRequest sends it.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.village.VillageListData;

public class VillageListDataManager extends AbstractDataManager<VillageListData> {

	public VillageListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String did) {
		params.clear();
		params.put("service", "appvillagelist");
		params.put("did", did);
	}

	public void doRequest() {
		request(params, VillageListData.class);
	}
}

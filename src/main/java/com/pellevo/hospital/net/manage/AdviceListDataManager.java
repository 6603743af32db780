/*
 * Requests one doctor's advice list. setData clears the form and sets the service and did, so it
 * must run before doRequest. Answers use the base class's default codes.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.advice.AdviceListData;

public class AdviceListDataManager extends AbstractDataManager<AdviceListData> {

	public AdviceListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String did) {
		params.clear();
		params.put("service", "appdocadvicelist");
		params.put("did", did);
	}

	public void doRequest() {
		request(params, AdviceListData.class);
	}
}

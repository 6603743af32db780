/*
 * Posts the list request with the service set once in the constructor. setData overwrites did,
 * docId and hosId, so one instance can be reused by calling setData and then doRequest again.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.patient.AddNumListData;

/** 医生的加号申请列表：100 / 102 / 110 */
public class AddNumListDataManager extends AbstractDataManager<AddNumListData> {

	public AddNumListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appaddnumlist");
	}

	public void setData(String did, String docId, String hosId) {
		params.put("did", did);
		params.put("docId", docId);
		params.put("hosId", hosId);
	}

	public void doRequest() {
		request(params, AddNumListData.class);
	}
}

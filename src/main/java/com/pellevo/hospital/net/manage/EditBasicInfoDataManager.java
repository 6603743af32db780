/*
 * Sends an edit of a patient's basic profile through appeditpatientbasic. setData clears params
 * and writes seven fields, then doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.patient.EditBasicInfoData;

public class EditBasicInfoDataManager extends AbstractDataManager<EditBasicInfoData> {

	public EditBasicInfoDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String patId, String docId, String hzxm, String faceUrl, String yhxb, String patAge, String cityAreaId) {
		// Clearing first means each call sends only the service key and these seven values.
		params.clear();
		params.put("service", "appeditpatientbasic");
		params.put("patId", patId);
		params.put("docId", docId);
		params.put("hzxm", hzxm);
		params.put("faceUrl", faceUrl);
		params.put("yhxb", yhxb);
		params.put("patAge", patAge);
		params.put("cityAreaId", cityAreaId);
	}

	public void doRequest() {
		request(params, EditBasicInfoData.class);
	}
}

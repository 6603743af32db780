/*
 * Requests the patient post list for one did. setData clears params and sets the service and did,
 * and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.post.PatientPostListData;

public class PatientPostListDataManager extends AbstractDataManager<PatientPostListData> {

	public PatientPostListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did) {
		params.clear();
		params.put("service", "apppatientpostlist");
		params.put("did", str(did));
	}

	public void doRequest() {
		request(params, PatientPostListData.class);
	}
}

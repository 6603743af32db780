/*
 * Requests a doctor's schedule list using the request form that takes no result codes. Each
 * setData call overwrites did and docId, while the service set in the constructor stays for every
 * call.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.schedule.DocScheduleListData;

/** 医生的全部日程：100 / 102 / 110 */
public class DocScheduleListDataManager extends AbstractDataManager<DocScheduleListData> {

	public DocScheduleListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appdocschedulelist");
	}

	public void setData(String did, String docId) {
		params.put("did", did);
		params.put("docId", docId);
	}

	public void doRequest() {
		request(params, DocScheduleListData.class);
	}
}

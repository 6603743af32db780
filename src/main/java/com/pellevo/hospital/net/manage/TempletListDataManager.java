/*
 * Requests the schedule template list for one did through appschedulemodlelist. setData clears
 * params and sets the did, and doRequest sends it.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.schedule.TempletListData;

public class TempletListDataManager extends AbstractDataManager<TempletListData> {

	public TempletListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did) {
		params.clear();
		params.put("service", "appschedulemodlelist");
		params.put("did", str(did));
	}

	public void doRequest() {
		request(params, TempletListData.class);
	}
}

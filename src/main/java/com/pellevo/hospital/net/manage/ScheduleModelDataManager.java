/*
 * Loads one schedule template by id. setData clears params and puts did and modleId, each passed
 * through str, and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.schedule.ScheduleModelData;

public class ScheduleModelDataManager extends AbstractDataManager<ScheduleModelData> {

	public ScheduleModelDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did, Object modleId) {
		params.clear();
		params.put("service", "appschedulemodle");
		params.put("did", str(did));
		params.put("modleId", str(modleId));
	}

	public void doRequest() {
		request(params, ScheduleModelData.class);
	}
}

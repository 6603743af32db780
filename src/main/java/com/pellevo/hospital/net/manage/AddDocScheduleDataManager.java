/*
 * Builds the form for creating a schedule. The constructor sets the service once, and each setData
 * call overwrites the same four keys, so one instance can be reused. doRequest posts the form, and
 * answers use the base class's default codes.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.schedule.AddDocScheduleData;

/** 新建日程：100 / 102 / 110 */
public class AddDocScheduleDataManager extends AbstractDataManager<AddDocScheduleData> {

	public AddDocScheduleDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appadddocschedule");
	}

	/** scheduleTime 为 "yyyy-MM-dd HH:mm:ss" */
	public void setData(String did, String patId, String content, String scheduleTime) {
		params.put("did", did);
		params.put("patId", patId);
		params.put("schContent", content);
		params.put("scheduleTime", scheduleTime);
	}

	public void doRequest() {
		request(params, AddDocScheduleData.class);
	}
}

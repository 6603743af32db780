/*
 * Posts a new schedule template. setData clears the form and sends did as text (null becomes
 * empty), the template name, and the content list as one JSON string. The overridden sendMessage
 * maps the base results to this manager's own codes before the callback sees them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.NetClient;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.parameters.result.DocScheduleModleContent;
import com.pellevo.hospital.net.source.schedule.ScheduleModelData;

import java.util.List;

public class AddScheduleModelDataManager extends AbstractDataManager<ScheduleModelData> {

	public AddScheduleModelDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did, String modleName, List<DocScheduleModleContent> list) {
		params.clear();
		params.put("service", "appaddschedulemodle");
		params.put("did", str(did));
		params.put("modleName", modleName);
		params.put("dsmcList", NetClient.GSON.toJson(list));
	}

	public void doRequest() {
		request(params, ScheduleModelData.class);
	}

	/** 27 added; 28 failed, always with a ScheduleModelData (msg). -1 stays. */
	@Override
	public void sendMessage(int what, ScheduleModelData data, String msg) {
		super.sendMessage(what == 100 ? 27 : what == -1 ? -1 : 28, data, msg);
	}
}

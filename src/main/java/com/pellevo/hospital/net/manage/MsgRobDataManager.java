/*
 * Claims an open consult in two steps. The two-argument setData clears params and sets the doctor,
 * the one-argument setData adds the consult id, and doRequest sends the request.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.msg.MsgRobData;

public class MsgRobDataManager extends AbstractDataManager<MsgRobData> {

	public MsgRobDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did, Long docId) {
		params.clear();
		params.put("service", "approbconsult");
		params.put("did", str(did));
		params.put("docId", str(docId));
	}

	public void setData(Object consultMasterId) {
		// This does not clear params, so it must follow the two-argument setData; if it ran first,
		// its key would be wiped.
		params.put("consultMasterId", str(consultMasterId));
	}

	/** 3 claimed / 4 failed. */
	public void doRequest() {
		request(params, MsgRobData.class, 3, 4);
	}
}

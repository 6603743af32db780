/*
 * Requests the article list for one did. setData clears params and sets the service and did, and
 * doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.msg.EssayListData;

public class EssayListDataManager extends AbstractDataManager<EssayListData> {

	public EssayListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did) {
		params.clear();
		params.put("service", "apparticlelist");
		// did arrives as an Object and goes through str before it is put.
		params.put("did", str(did));
	}

	public void doRequest() {
		request(params, EssayListData.class);
	}
}

/*
 * Sends a credential image address through apppapers. setData clears params and puts did and
 * papersUrl, and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.PapersData;

public class PapersDataManager extends AbstractDataManager<PapersData> {

	public PapersDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String did, String papersUrl) {
		params.clear();
		params.put("service", "apppapers");
		params.put("did", did);
		params.put("papersUrl", papersUrl);
	}

	public void doRequest() {
		request(params, PapersData.class);
	}
}

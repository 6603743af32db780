/*
 * Builds one of three advice requests and sends it as a ChangeAdviceData request. Each setData
 * overload clears params and writes its own keys, so the overload called last decides what goes
 * out. doRequest then sends whatever params hold.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.advice.ChangeAdviceData;

public class ChangeAdviceDetailDataManager extends AbstractDataManager<ChangeAdviceData> {

	public ChangeAdviceDetailDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** action is the service: appdeldocadvice. */
	public void setData(String action, String adviceId) {
		// Clearing drops keys such as content, did or type left by another overload, which this
		// request would otherwise carry.
		params.clear();
		params.put("service", action);
		params.put("adviceId", adviceId);
	}

	/** appmoddocadvice */
	public void setData(String action, String content, String adviceId) {
		params.clear();
		params.put("service", action);
		params.put("content", content);
		params.put("adviceId", adviceId);
	}

	/** appadddocadvice */
	public void setData(String action, String content, String did, String type) {
		params.clear();
		params.put("service", action);
		params.put("content", content);
		params.put("did", did);
		params.put("type", type);
	}

	public void doRequest() {
		request(params, ChangeAdviceData.class);
	}
}

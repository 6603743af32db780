/*
 * Posts a reply to a consult. Its result codes differ from the 1 and 2 that
 * ConsultDetailDataManager uses.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.consult.ConsultReplyData;

/** 回复咨询：3 成功，4 失败（网络失败时 obj 为 null） */
public class ConsultReplyDataManager extends AbstractDataManager<ConsultReplyData> {

	public ConsultReplyDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appconsultreply");
	}

	/**
	 * Params are never cleared, so each call overwrites these keys and keeps the service key set
	 * in the constructor.
	 */
	public void setData(String did, long consultId, String content) {
		params.put("did", did);
		params.put("consultId", consultId + "");
		params.put("content", content);
	}

	public void doRequest() {
		request(params, ConsultReplyData.class, 3, 4);
	}
}

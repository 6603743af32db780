/*
 * Fetches the messages of one consult. The service key is set once in the constructor, and setData
 * overwrites did and consultId before each doRequest.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.consult.ConsultDetailData;

/** 咨询的消息列表：1 成功，2 失败（网络失败时 obj 为 null） */
public class ConsultDetailDataManager extends AbstractDataManager<ConsultDetailData> {

	public ConsultDetailDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appconsultdetail");
	}

	public void setData(String did, long consultId) {
		params.put("did", did);
		// The long id is sent as decimal text, so 1024 becomes "1024".
		params.put("consultId", consultId + "");
	}

	public void doRequest() {
		request(params, ConsultDetailData.class, 1, 2);
	}
}

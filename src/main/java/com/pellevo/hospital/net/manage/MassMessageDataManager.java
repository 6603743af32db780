/*
 * Sends one text to several patients at once. The service is fixed in the constructor, and setData
 * overwrites the recipients and the text before doRequest.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.chat.MassMessageData;

/** 群发一条文字消息：100 / 102 / 110 */
public class MassMessageDataManager extends AbstractDataManager<MassMessageData> {

	public MassMessageDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appmassmsg");
	}

	/** patIds 以逗号分隔 */
	public void setData(String did, String patIds, String content) {
		params.put("did", did);
		// For example, "12,15,20" addresses three patients in a single string.
		params.put("patIds", patIds);
		params.put("msgContent", content);
	}

	public void doRequest() {
		request(params, MassMessageData.class);
	}
}

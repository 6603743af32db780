/*
 * Sends one chat message to a patient. The constructor fixes the service, setData fills in the
 * message fields, and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.chat.ChatSendData;

/** 给患者发一条消息（T 文字，P 图片地址，A 语音地址）：3 成功，4 失败（网络失败时 obj 为 null） */
public class ChatSendDataManager extends AbstractDataManager<ChatSendData> {

	public ChatSendDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		params.put("service", "appsendchatmsg");
	}

	public void setData(String did, String patId, String msgType, String msgContent, int voiceTime) {
		params.put("did", did);
		params.put("patId", patId);
		params.put("msgType", msgType);
		params.put("msgContent", msgContent);
		// Params are never cleared, so each setData call overwrites the previous message's values.
		// voiceTime always goes out as text, so 15 becomes "15".
		params.put("voiceTime", voiceTime + "");
	}

	public void doRequest() {
		request(params, ChatSendData.class, 3, 4);
	}
}

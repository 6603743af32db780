/*
 * Loads one page of chat history with a patient. The constructor fixes the service and page size,
 * and setData fills in the rest before doRequest sends it.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.chat.ChatMsgListData;

/** 与患者的聊天记录，按页（0 为最新一页）：1 成功，2 失败（网络失败时 obj 为 null） */
public class ChatMsgListDataManager extends AbstractDataManager<ChatMsgListData> {
	public static final int PAGE_SIZE = 20;

	public ChatMsgListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
		// setData never clears params, so these two keys stay for every request.
		params.put("service", "appchatmsglist");
		params.put("pageSize", PAGE_SIZE + "");
	}

	public void setData(String did, String patId, int pageNo) {
		params.put("did", did);
		params.put("patId", patId);
		params.put("pageNo", pageNo + "");
	}

	public void doRequest() {
		request(params, ChatMsgListData.class, 1, 2);
	}
}

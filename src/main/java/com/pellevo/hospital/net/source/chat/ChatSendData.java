/*
 * Response carrying one UserMessageVo in obj and declaring its own serialVersionUID of 1.
 */
package com.pellevo.hospital.net.source.chat;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;

public class ChatSendData extends AbstractNetData {
	private static final long serialVersionUID = 1L;
	/** 服务器保存的消息 */
	public UserMessageVo obj;
}

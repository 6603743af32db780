/*
 * Response carrying a list of UserMessageVo. Unlike the sibling list responses it has no
 * initializer, so the list starts null.
 */
package com.pellevo.hospital.net.source.chat;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;

import java.util.List;

public class ChatMsgListData extends AbstractNetData {
	private static final long serialVersionUID = 1L;
	/** 一页消息，时间从早到晚 */
	public List<UserMessageVo> list;
}

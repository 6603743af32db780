/*
 * Response pairing a UserConsultForm with one ConsultMsgVo; both fields are public and start null.
 */
package com.pellevo.hospital.net.source.consult;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;

public class ConsultReplyData extends AbstractNetData {
	private static final long serialVersionUID = 1L;
	/** 回复后的咨询单 */
	public UserConsultForm obj;
	/** 新增的回复 */
	public ConsultMsgVo reply;
}

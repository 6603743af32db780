/*
 * Response holding a list of ConsultMsgVo entries, with no initializer, so the list starts null.
 */
package com.pellevo.hospital.net.source.consult;

import com.common.net.AbstractNetData;

import java.util.List;

public class ConsultDetailData extends AbstractNetData {
	private static final long serialVersionUID = 1L;
	public List<ConsultMsgVo> list;
}

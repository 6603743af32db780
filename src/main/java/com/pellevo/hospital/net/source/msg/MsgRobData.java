/*
 * Response carrying one UserConsultForm in its public userConsult field.
 */
package com.pellevo.hospital.net.source.msg;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;

public class MsgRobData extends AbstractNetData {
	public UserConsultForm userConsult;
}

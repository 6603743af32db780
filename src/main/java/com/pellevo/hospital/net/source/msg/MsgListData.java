/*
 * Response holding UserConsultForm entries in list, initialized to an empty ArrayList rather than
 * null.
 */
package com.pellevo.hospital.net.source.msg;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;

import java.util.ArrayList;
import java.util.List;

public class MsgListData extends AbstractNetData {
	public List<UserConsultForm> list = new ArrayList<UserConsultForm>();
}

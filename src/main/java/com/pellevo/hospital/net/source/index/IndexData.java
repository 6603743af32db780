/*
 * Response bundling two lists, UserMessageVo entries in umList and DocSchedule entries in dsList,
 * each initialized to an empty ArrayList.
 */
package com.pellevo.hospital.net.source.index;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;

import java.util.ArrayList;
import java.util.List;

public class IndexData extends AbstractNetData {
	public List<UserMessageVo> umList = new ArrayList<UserMessageVo>();
	public List<DocSchedule> dsList = new ArrayList<DocSchedule>();
}

/*
 * Response holding GroupBean entries in data, initialized to an empty ArrayList rather than null.
 */
package com.pellevo.hospital.net.source.group;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class GroupData extends AbstractNetData {
	public List<GroupBean> data = new ArrayList<GroupBean>();
}

package com.pellevo.hospital.net.source.schedule;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocScheduleModle;

import java.util.ArrayList;
import java.util.List;

public class TempletListData extends AbstractNetData {
	public List<DocScheduleModle> list = new ArrayList<DocScheduleModle>();
}

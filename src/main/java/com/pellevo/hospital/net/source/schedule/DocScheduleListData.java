package com.pellevo.hospital.net.source.schedule;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocSchedule;

import java.util.ArrayList;
import java.util.List;

public class DocScheduleListData extends AbstractNetData {
	public List<DocSchedule> list = new ArrayList<DocSchedule>();
}

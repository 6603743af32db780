package com.pellevo.hospital.net.source.schedule;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocScheduleModleContent;

import java.util.ArrayList;
import java.util.List;

public class ScheduleModelData extends AbstractNetData {
	public List<DocScheduleModleContent> dsmcList = new ArrayList<DocScheduleModleContent>();
}

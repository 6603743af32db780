package com.pellevo.hospital.net.source.schedule;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocSchedule;

public class AddDocScheduleData extends AbstractNetData {
	private static final long serialVersionUID = 1L;
	/** 新建的日程 */
	public DocSchedule obj;
}

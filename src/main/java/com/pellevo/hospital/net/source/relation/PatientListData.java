package com.pellevo.hospital.net.source.relation;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;

import java.util.ArrayList;
import java.util.List;

public class PatientListData extends AbstractNetData {
	public List<DocPatientVo> docPatientVoList = new ArrayList<DocPatientVo>();
}

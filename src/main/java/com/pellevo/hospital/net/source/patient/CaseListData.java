/*
 * Response holding UserMedicalInfoVo entries in list, initialized to an empty ArrayList rather
 * than null.
 */
package com.pellevo.hospital.net.source.patient;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserMedicalInfoVo;

import java.util.ArrayList;
import java.util.List;

public class CaseListData extends AbstractNetData {
	public List<UserMedicalInfoVo> list = new ArrayList<UserMedicalInfoVo>();
}

/*
 * Response carrying one DocPatientVo in its public bean field.
 */
package com.pellevo.hospital.net.source.patient;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;

public class EditBasicInfoData extends AbstractNetData {
	public DocPatientVo bean;
}

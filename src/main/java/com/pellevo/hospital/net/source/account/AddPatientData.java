/*
 * Network response holding one DocPatientVo in a public data field.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;

public class AddPatientData extends AbstractNetData {
	public DocPatientVo data;
}

/*
 * Response carrying a single AdviceResult in its public obj field.
 */
package com.pellevo.hospital.net.source.advice;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.AdviceResult;

public class ChangeAdviceData extends AbstractNetData {
	public AdviceResult obj;
}

/*
 * Response holding AdviceResult entries in list, initialized to an empty ArrayList rather than
 * null.
 */
package com.pellevo.hospital.net.source.advice;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.AdviceResult;

import java.util.ArrayList;
import java.util.List;

public class AdviceListData extends AbstractNetData {
	public List<AdviceResult> list = new ArrayList<AdviceResult>();
}

/*
 * Response holding HosAddres entries in list, initialized to an empty ArrayList rather than null.
 */
package com.pellevo.hospital.net.source.patient;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.HosAddres;

import java.util.ArrayList;
import java.util.List;

public class AddNumListData extends AbstractNetData {
	public List<HosAddres> list = new ArrayList<HosAddres>();
}

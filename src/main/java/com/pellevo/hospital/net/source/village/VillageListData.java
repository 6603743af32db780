package com.pellevo.hospital.net.source.village;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.Village;

import java.util.ArrayList;
import java.util.List;

public class VillageListData extends AbstractNetData {
	public List<Village> data = new ArrayList<Village>();
}

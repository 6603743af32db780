package com.pellevo.hospital.net.source.relation;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.UserRateVo;

import java.util.ArrayList;
import java.util.List;

public class UserRateData extends AbstractNetData {
	public List<UserRateVo> list = new ArrayList<UserRateVo>();
}

/*
 * Response bundling a LoingUserBean, a YyghYyysVo list initialized empty rather than null, and
 * type, token and clientStr strings.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;

import java.util.ArrayList;
import java.util.List;

public class LoginData extends AbstractNetData {
	public LoingUserBean docInfo;
	public List<YyghYyysVo> yyysList = new ArrayList<YyghYyysVo>();
	public String type;
	public String token;
	public String clientStr;
}

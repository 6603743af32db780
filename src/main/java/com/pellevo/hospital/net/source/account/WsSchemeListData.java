/*
 * Response holding a list of WsScheme entries, initialized to an empty ArrayList rather than null.
 */
package com.pellevo.hospital.net.source.account;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.WsScheme;

import java.util.ArrayList;
import java.util.List;

public class WsSchemeListData extends AbstractNetData {
	public List<WsScheme> data = new ArrayList<WsScheme>();
}

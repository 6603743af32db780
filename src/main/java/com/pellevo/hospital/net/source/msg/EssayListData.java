/*
 * Response holding GhArticle entries in list, initialized to an empty ArrayList rather than null.
 */
package com.pellevo.hospital.net.source.msg;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.GhArticle;

import java.util.ArrayList;
import java.util.List;

public class EssayListData extends AbstractNetData {
	public List<GhArticle> list = new ArrayList<GhArticle>();
}

/*
 * Response carrying a single GhArticle in its public info field.
 */
package com.pellevo.hospital.net.source.msg;

import com.common.net.AbstractNetData;
import com.pellevo.hospital.net.parameters.result.GhArticle;

public class EssayDetailData extends AbstractNetData {
	public GhArticle info;
}

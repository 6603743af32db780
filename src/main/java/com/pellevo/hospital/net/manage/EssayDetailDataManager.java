/*
 * Fetches one article by id through apparticledetail. setData clears params and sets the id, and
 * doRequest sends it.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.msg.EssayDetailData;

public class EssayDetailDataManager extends AbstractDataManager<EssayDetailData> {

	public EssayDetailDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String articleId) {
		params.clear();
		params.put("service", "apparticledetail");
		// The id is sent under the key ghArticleId.
		params.put("ghArticleId", articleId);
	}

	public void doRequest() {
		request(params, EssayDetailData.class);
	}
}

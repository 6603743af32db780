/*
 * Posts a new article. setData clears the form and sets the service, title and content, so it must
 * run before each doRequest. Answers use the base class's default codes.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.msg.EssayAddData;

public class AddEssayManager extends AbstractDataManager<EssayAddData> {

	public AddEssayManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** content comes URL-encoded (UTF-8) from the caller. */
	public void setData(String title, String content) {
		params.clear();
		params.put("service", "appaddarticle");
		params.put("title", title);
		params.put("content", content);
	}

	public void doRequest() {
		request(params, EssayAddData.class);
	}
}

/*
 * Requests the news list. setData leaves only the appnewslist service key in params, and doRequest
 * sends it with no other fields.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.news.NewsListData;

public class NewsListDataManager extends AbstractDataManager<NewsListData> {

	public NewsListDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData() {
		params.clear();
		params.put("service", "appnewslist");
	}

	public void doRequest() {
		request(params, NewsListData.class);
	}
}

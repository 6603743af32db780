/*
 * Requests appwsscheme for a doctor and hospital. Unlike the managers here that take hosId as an
 * Object, this one takes it as a String and puts it directly, without str.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.account.WsSchemeListData;

public class WsSchemeDataManager extends AbstractDataManager<WsSchemeListData> {

	public WsSchemeDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String docId, String hosId) {
		params.clear();
		params.put("service", "appwsscheme");
		params.put("docId", docId);
		params.put("hosId", hosId);
	}

	public void doRequest() {
		request(params, WsSchemeListData.class);
	}
}

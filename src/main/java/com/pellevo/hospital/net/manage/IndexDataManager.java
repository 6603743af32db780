/*
 * Loads the appindex data for a doctor. setData clears params and puts the three ids, each passed
 * through str, and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.index.IndexData;

public class IndexDataManager extends AbstractDataManager<IndexData> {

	public IndexDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did, Object docId, Object hosId) {
		params.clear();
		params.put("service", "appindex");
		params.put("did", str(did));
		params.put("docId", str(docId));
		params.put("hosId", str(hosId));
	}

	public void doRequest() {
		request(params, IndexData.class);
	}
}

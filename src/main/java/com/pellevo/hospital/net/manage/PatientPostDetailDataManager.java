/*
 * Fetches one patient post through apppatientpostdetail. setData clears params and puts fid and
 * the post id, and doRequest sends them.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.post.PatientPostDetailData;

public class PatientPostDetailDataManager extends AbstractDataManager<PatientPostDetailData> {

	public PatientPostDetailDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(String fid, Object postId) {
		params.clear();
		params.put("service", "apppatientpostdetail");
		params.put("fid", fid);
		// postId arrives as an Object and is passed through str first.
		params.put("postId", str(postId));
	}

	public void doRequest() {
		request(params, PatientPostDetailData.class);
	}
}

/*
 * Stars or unstars a patient in two steps. The four-argument setData clears params and sets the
 * ids, then setData(star) adds the flag and sends.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.group.StarData;

public class StarDataManager extends AbstractDataManager<StarData> {

	public StarDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	public void setData(Object did, Object hosId, Object docId, Long patId) {
		params.clear();
		params.put("service", "appstarpatient");
		params.put("did", str(did));
		params.put("hosId", str(hosId));
		params.put("docId", str(docId));
		params.put("patId", str(patId));
	}

	/** "1" stars, "0" unstars, and sends: 15 / 16. */
	public void setData(String star) {
		// Nothing is cleared here, so a second call reuses the same ids. For example, "1" then "0"
		// stars and then unstars the same patient.
		params.put("star", star);
		request(params, StarData.class, 15, 16);
	}
}

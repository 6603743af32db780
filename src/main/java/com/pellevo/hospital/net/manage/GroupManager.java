/*
 * Handles patient groups: listing them, creating one and moving a patient into one. Each public
 * method resets params through fill, adds its own fields and sends at once, so there is no
 * separate doRequest. Each method uses its own pair of result codes, so one callback can tell the
 * three replies apart.
 */
package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.group.GroupData;

public class GroupManager extends AbstractDataManager<GroupData> {

	public GroupManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** Lists the groups: 11 / 12. */
	public void setData_See(String did, String docId, Object hosId) {
		fill("appgrouplist", did, docId, hosId);
		request(params, GroupData.class, 11, 12);
	}

	/** Creates a group; data.get(0) is the new group: 5 / 6. */
	public void setData(String did, String docId, Object hosId, String groupName) {
		fill("appaddgroup", did, docId, hosId);
		params.put("groupName", groupName);
		request(params, GroupData.class, 5, 6);
	}

	/** Moves a patient to a group: 7 / 8. */
	public void setData_Pat(String did, String docId, Object hosId, String groupId, String patId) {
		fill("appmovegroup", did, docId, hosId);
		params.put("groupId", groupId);
		params.put("patId", patId);
		request(params, GroupData.class, 7, 8);
	}

	/**
	 * Every public method uses this. The clear keeps keys such as groupName or patId from one call
	 * out of the next.
	 */
	private void fill(String service, String did, String docId, Object hosId) {
		params.clear();
		params.put("service", service);
		params.put("did", did);
		params.put("docId", docId);
		params.put("hosId", str(hosId));
	}
}

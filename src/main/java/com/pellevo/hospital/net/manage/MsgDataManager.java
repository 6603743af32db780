package com.pellevo.hospital.net.manage;

import com.common.net.AbstractDataManager;
import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.net.source.msg.MsgListData;

/** Consult lists by page: 1 loaded, 2 failed (no object on network failure). */
public class MsgDataManager extends AbstractDataManager<MsgListData> {

	private static final int PAGE_SIZE = 10;
	private int page = 1;
	private boolean nextPage;

	public MsgDataManager(DataManagerCallBack callBack) {
		this.callBack = callBack;
	}

	/** Consults to this doctor; with a deptId, those to the department. */
	public void setDataMe(String did, String docId, Object hosId, String deptId) {
		fill("appconsultlist", did, docId, hosId);
		params.put("deptId", deptId);
	}

	/** replyStatus "0" waiting for a reply, "1" replied. */
	public void setDataBack(String did, String docId, Object hosId, String replyStatus) {
		fill("appconsultreplylist", did, docId, hosId);
		params.put("replyStatus", replyStatus);
	}

	/** Open consults of a type (e.g. "YW") that a doctor may claim. */
	public void setData(String did, String docId, Object hosId, String deptId, String consultType) {
		fill("appopenconsultlist", did, docId, hosId);
		params.put("deptId", deptId);
		params.put("consultType", consultType);
	}

	private void fill(String service, String did, String docId, Object hosId) {
		params.clear();
		params.put("service", service);
		params.put("did", did);
		params.put("docId", docId);
		params.put("hosId", str(hosId));
		params.put("pageSize", "" + PAGE_SIZE);
	}

	public void resetPage() {
		page = 1;
		send();
	}

	public void nextPage() {
		page++;
		send();
	}

	public void nextPageBack() {
		if (page > 1)
			page--;
	}

	public boolean isFirstPage() {
		return page == 1;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	private void send() {
		params.put("page", "" + page);
		request(params, MsgListData.class, 1, 2);
	}

	@Override
	public void sendMessage(int what, MsgListData data, String msg) {
		if (what == 1)
			nextPage = data.list != null && data.list.size() >= PAGE_SIZE;
		super.sendMessage(what, data, msg);
	}
}

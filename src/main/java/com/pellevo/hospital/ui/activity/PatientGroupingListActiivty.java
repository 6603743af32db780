/*
 * Lets the user pick a group for a patient from a single-choice list, with the group named in the
 * "history" extra checked. Groups come from mainApplication's cache when present. Otherwise a
 * waiting dialog is shown and GroupManager is asked for them with the doctor's did, docId and
 * hosId. onBack caches the result under code 11 or shows a message under 12. A tap sends type
 * "group", the name and the GroupBean to PatientDetailsActiivty and closes this screen.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.GroupManager;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.group.GroupData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择患者所在分组，结果（groupBean）交回 PatientDetailsActiivty
 */
public class PatientGroupingListActiivty extends ActionBarCommonrTitle implements AdapterView.OnItemClickListener {
	private ListView groupLv;
	private List<GroupBean> groups;
	/**
	 * Name of the group that is currently set; it is matched against group names only to check a
	 * row.
	 */
	private String history;
	/**
	 * Created only on the fetch path, so it is null when cached groups were used.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_grouping_list);
		setActionTtitle("选择分组");
		showBack();
		history = getIntent().getStringExtra("history");
		groupLv = (ListView) findViewById(R.id.patient_grouping_lv);
		groupLv.setOnItemClickListener(this);
		groups = mainApplication.getGroupList();
		if (groups != null) {
			setGroups();
		} else {
			// onBack checks the dialog for null because it exists only on this path.
			dialog = DialogUtils.createWaitingDialog(this);
			dialog.show();
			LoingUserBean user = mainApplication.getLoginUser();
			new GroupManager(this).setData_See(user.getDid() + "", user.getDocId() + "", user.getHosId());
		}
	}

	private void setGroups() {
		List<String> names = new ArrayList<String>();
		for (GroupBean group : groups)
			names.add(group.getGroupName());
		groupLv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// No matching name gives -1, which leaves nothing checked.
		int index = names.indexOf(history);
		if (index >= 0)
			groupLv.setItemChecked(index, true);
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// This handler uses codes 11 and 12 rather than the 100/102/110 used by the other screens.
		if (dialog != null)
			dialog.dismiss();
		switch (what) {
		case 11:
			groups = ((GroupData) obj).data;
			// A null result is cached as an empty list, so a later open uses the cache and does
			// not fetch again.
			if (groups == null)
				groups = new ArrayList<GroupBean>();
			// Caching here means the next open of this screen skips the request.
			mainApplication.setGroupList(groups);
			setGroups();
			break;
		case 12:
			// obj can be null under code 12; in that case the generic reload tip is shown.
			if (obj != null)
				ToastUtils.showToast(((GroupData) obj).msg);
			else
				ToastUtils.showToast(R.string.common_reload_tip);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "group");
		// The position indexes groups directly, because the adapter names were built from groups
		// in the same order.
		bundle.putString("result", groups.get(position).getGroupName());
		bundle.putSerializable("groupBean", groups.get(position));
		ActivityUtile.startActivityCommon(PatientDetailsActiivty.class, bundle);
		// Finishing after the launch keeps this chooser off the back stack.
		finish();
	}
}

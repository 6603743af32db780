/*
 * Shows one filtered view of the logged-in doctor's requests, chosen by type. Each page fetches
 * the full list through AddNumListDataManager and keeps only the rows matching its type.
 * lodingData merges a single changed request into the shown rows, adding, replacing or removing it
 * so the row stays on the right page. Clicking a pending row opens AddNumUntreatedActivity with
 * that bean.
 */
package com.pellevo.hospital.ui.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.AddNumListDataManager;
import com.pellevo.hospital.net.parameters.result.HosAddres;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.patient.AddNumListData;
import com.pellevo.hospital.ui.activity.AddNumUntreatedActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.AddNumAdapter;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加号申请列表：type 1 全部，2 已同意（Y），3 已拒绝（N），4 待处理。待处理的行打开 AddNumUntreatedActivity。
 */
public class AddNumPagerAll extends BasePager implements AdapterView.OnItemClickListener {
	private int type;
	private AddNumAdapter adapter;
	private AddNumListDataManager manager;

	public AddNumPagerAll(BaseActivity activity, int type) {
		super(activity);
		this.type = type;
		// The loading indicator stays until the first successful response.
		isLodingShow(true);
	}

	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.pager_simple_list, null);
		ListView dataLv = (ListView) view.findViewById(R.id.data_lv);
		TextView emptyTv = (TextView) view.findViewById(R.id.empty_tv);
		emptyTv.setText("暂无加号申请");
		dataLv.setEmptyView(emptyTv);
		adapter = new AddNumAdapter(activity);
		dataLv.setAdapter(adapter);
		dataLv.setOnItemClickListener(this);
		manager = new AddNumListDataManager(this);
		LoingUserBean user = mainApplication.getLoginUser();
		// Parameters are set once here, so every reload repeats the same query.
		manager.setData(user.getDid() + "", user.getDocId() + "", user.getHosId());
		setReload();
		return view;
	}

	@Override
	public void setReload() {
		// setReload can run before onCreateView. manager is still null then, so nothing is
		// requested.
		if (manager != null) {
			manager.doRequest();
		}
	}

	/** 是否属于本页 */
	private boolean isType(HosAddres bean) {
		boolean agree = "Y".equals(bean.getpStatus());
		boolean refuse = "N".equals(bean.getpStatus());
		switch (type) {
		case 2:
			return agree;
		case 3:
			return refuse;
		case 4:
			// Any status other than Y or N counts as pending, including null.
			return !agree && !refuse;
		default:
			// Type 1, and any other value, accepts every request.
			return true;
		}
	}

	/** 处理后的申请：本页有则替换或移除，没有且属于本页则加在最前 */
	@Override
	public void lodingData(HosAddres data, int index) {
		if (adapter == null) {
			return;
		}
		// Example: a request changes from pending to Y. The type 4 page finds it and removes it.
		// The type 2 page does not find it and adds it at the top.
		for (int i = 0; i < adapter.mList.size(); i++) {
			// Rows are matched by plusId, so only the first row with that id is updated.
			if (adapter.mList.get(i).getPlusId().equals(data.getPlusId())) {
				if (isType(data)) {
					adapter.mList.set(i, data);
				} else {
					adapter.mList.remove(i);
				}
				adapter.notifyDataSetChanged();
				return;
			}
		}
		if (isType(data)) {
			adapter.appentToTopList(data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HosAddres bean = adapter.mList.get(position);
		// Only pending rows react to clicks. Decided rows do nothing.
		if (!"Y".equals(bean.getpStatus()) && !"N".equals(bean.getpStatus())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("HosAddres", bean);
			ActivityUtile.startActivityCommon(AddNumUntreatedActivity.class, bundle);
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			List<HosAddres> list = new ArrayList<HosAddres>();
			// The server list is filtered locally, so each of the four pages holds its own subset
			// of the same response.
			for (HosAddres bean : ((AddNumListData) obj).list) {
				if (isType(bean)) {
					list.add(bean);
				}
			}
			adapter.setList(list);
			// The loading indicator is cleared only on success. The 102 and 110 paths go to
			// failuer instead.
			isLodingShow(false);
			break;
		case 102:
			ToastUtils.showToast(((AddNumListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}

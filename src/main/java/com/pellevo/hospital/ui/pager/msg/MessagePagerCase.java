/*
 * Shows one patient's medical records as a list, filtered by six type tabs, each labelled with a
 * count. onCreateView binds the tabs and buttons, then setReload asks CaseListDataManager for the
 * records of patId. The results arrive in onBack, which keeps them in list, sorts them newest
 * first, refreshes the tab counts and fills the adapter. A tab filters list by the matching code
 * in types, and the add button toggles a menu that opens AddCaseActivity for a chosen type. A row
 * callback asks for confirmation before CaseDeleteDataManager deletes that record; on success
 * renovationList removes it locally, and lodingData appends a record left on the application by
 * another screen.
 */
package com.pellevo.hospital.ui.pager.msg;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.CaseDeleteDataManager;
import com.pellevo.hospital.net.manage.CaseListDataManager;
import com.pellevo.hospital.net.parameters.result.UserMedicalInfoVo;
import com.pellevo.hospital.net.source.patient.CasDeleteData;
import com.pellevo.hospital.net.source.patient.CaseListData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.AddCaseActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.AdapterInterface;
import com.pellevo.hospital.ui.adapter.CaseAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;
import com.pellevo.hospital.ui.view.HistoryTypeTv;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历页面
 */
public class MessagePagerCase extends BasePager implements View.OnClickListener,
		AdapterInterface, DialogInterface {

	public MessagePagerCase(BaseActivity activity) {
		super(activity);
		isLodingShow(true);
	}
	/**
	 * patId goes both to the list request and to AddCaseActivity; with the one-argument
	 * constructor it stays null.
	 */
	public MessagePagerCase(BaseActivity activity,Long patId) {
		super(activity);
		isLodingShow(true);
		this.patId=patId;
	}

	private View emptyLl;

	private CaseAdapter adapter;
	private List<UserMedicalInfoVo> list;
	/**
	 * Id of the record being deleted. onConfirm sets it and renovationList matches it after the
	 * delete succeeds.
	 */
	private String mInfoId;
	/**
	 * 当前的病历标题
	 */
	private int titleIndex;
	/**
	 * 切换病历标题view
	 */
	private HistoryTypeTv[] tvs = new HistoryTypeTv[6];
	/**
	 * Tab label resources, in the same index order as tvs and types.
	 */
	private int[] titles = new int[] { R.string.show_user_all,
			R.string.show_user_doctor, R.string.show_user_test,
			R.string.show_user_recipe, R.string.show_user_treat,
			R.string.show_user_state };
	/**
	 * Type codes compared with getmType. Index 0 is empty and stands for all records; for example,
	 * index 2 keeps only records whose mType is "JY".
	 */
	private String[] types = new String[] { "", "MZ", "JY", "CF", "FY", "JC" };
	/**
	 * Index of the selected tab. initTitle() uses it to re-highlight the tab, and lodingData uses
	 * it to decide how to refresh the adapter.
	 */
	private int num = 0;
	/**
	 * Adapter position of the row whose delete was requested, saved for onConfirm.
	 */
	private int listIndex;
	private Long patId;
	@Override
	public View onCreateView() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.message_pager_case, null);
		tvs[0] = (HistoryTypeTv) view.findViewById(R.id.show_all_tv);
		tvs[1] = (HistoryTypeTv) view.findViewById(R.id.show_doctor_tv);
		tvs[2] = (HistoryTypeTv) view.findViewById(R.id.show_test_tv);
		tvs[3] = (HistoryTypeTv) view.findViewById(R.id.show_recipe_tv);
		tvs[4] = (HistoryTypeTv) view.findViewById(R.id.show_treat_tv);
		tvs[5] = (HistoryTypeTv) view.findViewById(R.id.show_state_tv);

		emptyLl = view.findViewById(R.id.empty_ll);

		// Until data arrives, every count reads 0 and the All tab is selected.
		initTitle(0);

		view.findViewById(R.id.show_left_doctor_ll).setOnClickListener(this);
		view.findViewById(R.id.show_left_test_ll).setOnClickListener(this);
		view.findViewById(R.id.show_left_recipe_ll).setOnClickListener(this);
		view.findViewById(R.id.show_left_treat_tv).setOnClickListener(this);
		view.findViewById(R.id.show_left_state_ll).setOnClickListener(this);

		showItem = view.findViewById(R.id.show_item_rl);
		view.findViewById(R.id.show_add_btn).setOnClickListener(this);

		ListView dataLv = (ListView) view.findViewById(R.id.data_lv);
		adapter = new CaseAdapter(activity, this);
		dataLv.setAdapter(adapter);

		caseListDataManager = new CaseListDataManager(this);
		setReload();
		return view;
	}

	@Override
	public void setReload() {
		// The patient id must be set before doRequest, since every reload sends it again.
		caseListDataManager.setData(patId);
		caseListDataManager.doRequest();
	}

	private CaseListDataManager caseListDataManager;
	private View showItem;
	/** 加载对话框 */
	private Dialog loadDialog;
	private CaseDeleteDataManager caseDeleteDataManager;

	/**
	 * 初始化title的数量显示
	 */
	private void initTitle() {
		if (list != null) {
			// Counts always come from the full list. For example, records typed MZ, MZ and CF give
			// the doctor tab 2, the recipe tab 1, the other type tabs 0 and the All tab 3.
			for (int i = 1; i < tvs.length; i++) {
				int all = 0;
				for (int j = 0; j < list.size(); j++) {
					if (types[i].equals(list.get(j).getmType())) {
						all++;
					}
				}

				tvs[i].setData(titles[i], all + "");
			}
			tvs[0].setData(titles[0], list.size() + "");
		}

		// Re-highlights the current tab even when no list has loaded yet.
		tvs[num].selectTrue(true);
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Every callback, whether from the list load or a delete, closes the waiting dialog first.
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
		switch (what) {
		// 病历列表
		case 19: {
			CaseListData data = (CaseListData) obj;
			list = data.list;
			getList();
			initTitle();
			adapter.setData(list);
			empty();
			isLodingShow(false);
		}
			break;
		// 病历列表加载失败
		case 20:
			// With a result object, its msg is shown and the loading view is hidden. With null, a
			// reload tip is shown and failuer() is called.
			if (obj != null) {
				ToastUtils.showToast(((CaseListData) obj).msg);
				isLodingShow(false);
			} else {
				ToastUtils.showToast(R.string.common_reload_tip);
				failuer();
			}
			break;
		// 删除成功
		case 21:
			// After a delete, the record is removed locally instead of the whole list being
			// requested again.
			renovationList();
			break;
		// 删除失败
		case 22:
			if (obj != null) {
				ToastUtils.showToast(((CasDeleteData) obj).msg);
			} else {
				ToastUtils.showToast(R.string.common_reload_tip);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化title
	 * 
	 * @param index
	 *            病历的类型，0为全部，1为门诊，2为检验，3为处方，4为治疗，5为病情
	 */
	private void initTitle(int index) {
		// all is always 0 here. This overload only sets the starting labels and registers each tab
		// as a click listener.
		int all = 0;
		for (int i = 1; i < tvs.length; i++) {
			tvs[i].setData(titles[i], all + "");
			tvs[i].setOnClickListener(this);
		}
		tvs[0].setData(titles[0], all + "");
		tvs[0].setOnClickListener(this);

		tvs[index].selectTrue(true);
	}

	/**
	 * 切换病历类型
	 * 
	 * @param index
	 *            病历类型，0为全部，1为门诊，2为检验，3为处方，4为治疗，5为病情
	 */
	private void selectTitle(int index) {
		// The call is ignored while the add menu is open or when the tab is already selected;
		// since titleIndex starts at 0, tapping All first does nothing.
		if (showItem.getVisibility() != View.VISIBLE && titleIndex != index) {
			num = index;
			titleIndex = index;
			for (int i = 0; i < tvs.length; i++) {
				if (index == i) {
					tvs[i].selectTrue(true);
				} else {
					tvs[i].selectTrue(false);
				}
			}
		} else {
			return;
		}
		// With no loaded records, only the highlight changes and the adapter is left untouched.
		if (list != null && list.size() != 0) {
			// The All tab hands over the full list itself; the other tabs get a new filtered list.
			if (TextUtils.isEmpty(types[index])) {
				adapter.setData(list);
				empty();
				return;
			}
			List<UserMedicalInfoVo> beans = new ArrayList<UserMedicalInfoVo>();
			for (int i = 0; i < list.size(); i++) {
				UserMedicalInfoVo bean = list.get(i);
				if (types[index].equals(bean.getmType())) {
					beans.add(bean);
				}
			}
			adapter.setData(beans);
			// empty() checks the full list, so a type with no records shows an empty list without
			// the empty view.
			empty();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.show_all_tv:
			selectTitle(0);
			break;
		case R.id.show_doctor_tv:
			selectTitle(1);
			break;
		case R.id.show_test_tv:
			selectTitle(2);
			break;
		case R.id.show_recipe_tv:
			selectTitle(3);
			break;
		case R.id.show_treat_tv:
			selectTitle(4);
			break;
		case R.id.show_state_tv:
			selectTitle(5);
			break;
		case R.id.show_left_doctor_ll:
			// Each menu entry passes a display name and the type code that matches types.
			starActivity("就诊", "MZ");
			break;
		case R.id.show_left_test_ll:
			starActivity("检验", "JY");
			break;
		case R.id.show_left_recipe_ll:
			starActivity("处方", "CF");
			break;
		case R.id.show_left_treat_tv:
			starActivity("服药", "FY");
			break;
		case R.id.show_left_state_ll:
			starActivity("病情", "JC");
			break;
		case R.id.show_add_btn:
			if (showItem.getVisibility() == View.VISIBLE) {
				showItem.setVisibility(View.GONE);
			} else {
				showItem.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 启动新增病历页面
	 * 
	 * @param type
	 *            病历类型名称
	 * @param mtype
	 *            病历类型标记
	 */
	private void starActivity(String type, String mtype) {
		Intent it = new Intent();
		it.putExtra("type", type);
		it.putExtra("mtype", mtype);
		it.putExtra("patId", patId);
		it.setClass(activity, AddCaseActivity.class);
		activity.startActivity(it);
		// The add menu is closed after launching, so the tabs respond again.
		showItem.setVisibility(View.GONE);
	}

	private NormalDialog normalDialog;

	@Override
	public void OnClick(int index) {
		// index comes from the adapter row, so it is a position in the list currently shown, which
		// may be filtered.
		listIndex = index;
		// The confirmation dialog is created once and then reused for every delete.
		if (normalDialog == null) {
			normalDialog = DialogUtils
					.normalDialog(activity, "确认删除？", this);
		}
		normalDialog.show();
	}

	@Override
	public void onConfirm(Object obj) {
		// The row is looked up in the adapter's own list at the saved position, not in the full
		// list.
		UserMedicalInfoVo bean = adapter.list.get(listIndex);
		if (loadDialog == null) {
			loadDialog = DialogUtils.createWaitingDialog(activity);
		}
		if (caseDeleteDataManager == null) {
			caseDeleteDataManager = new CaseDeleteDataManager(this);
		}
		// The waiting dialog stays up until onBack receives the delete result.
		loadDialog.show();
		mInfoId=bean.getmInfoId();
		caseDeleteDataManager.setData(bean.getmInfoId());
		caseDeleteDataManager.doRequest();

	}

	@Override
	public void onCancel(Object obj) {

	}


	private void renovationList() {

		// Only the first record with a matching id is removed from the adapter's list, followed by
		// a refresh.
		if (adapter.list.size() > 0) {
			for (int i = 0; i < adapter.list.size(); i++) {
				UserMedicalInfoVo bean = adapter.list.get(i);
				if(mInfoId.equals(bean.getmInfoId())){
				adapter.list.remove(i);
				adapter.notifyDataSetChanged();
				break;
				}
				
			}
		}
		// The full list is searched separately, and again only the first match is removed.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				UserMedicalInfoVo bean = list.get(i);
				if(mInfoId.equals(bean.getmInfoId())){
				list.remove(i);
				break;
				}
			}
		}
		// Tab counts and the empty view are recomputed from the reduced full list.
		initTitle();
		empty();

	}

	/**
	 * 是否显示空列表
	 */
	private void empty() {
		if (list == null || list.size() == 0) {
			emptyLl.setVisibility(View.VISIBLE);
		} else {
			emptyLl.setVisibility(View.GONE);
		}
	}

	@Override
	public void lodingData() {
		UserMedicalInfoVo userMedicalInfoVo = mainApplication.userMedicalInfoVo;
		// A record left on the application is appended to the full list and then sorted into date
		// order.
		if (userMedicalInfoVo != null) {
			list.add(userMedicalInfoVo);
			getList();
			// With the All tab selected, the adapter is just notified. With a matching type tab,
			// the adapter's setData is given the single new record. Any other tab leaves the
			// adapter as it is.
			if (TextUtils.isEmpty(types[num])) {
				adapter.notifyDataSetChanged();
			}
			if (types[num].equals(userMedicalInfoVo.getmType())) {

				adapter.setData(userMedicalInfoVo);
			}
			((MainApplication) activity.getApplication()).userMedicalInfoVo = null;
			initTitle();
			empty();
		}
	}

	/**
	 * 按日期从新到旧排序
	 */
	private void getList() {
		// Bubble sort by getmDate, newest first. For example, dates 1,3,2 become 3,1,2 after the
		// first swap and 3,2,1 after the second; each swap is done by a remove and add at j and
		// j+1.
		if (list != null&&list.size()>1) {
			for (int i = 0; i < list.size()-1; i++) {
				for (int j = 0; j <list.size()-1-i; j++) {
					if(list.get(j).getmDate().getTime()<list.get(j+1).getmDate().getTime()){
						UserMedicalInfoVo temp1=list.get(j);
						UserMedicalInfoVo temp2=list.get(j+1);
						list.remove(j);
						list.add(j, temp2);
						list.remove(j+1);
						list.add(j+1, temp1);
					}
				}
				
			}
		}

	}

}

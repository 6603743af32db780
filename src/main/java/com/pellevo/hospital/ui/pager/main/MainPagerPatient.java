/*
 * Shows the doctor's patient list with three tabs: alphabetical with a letter index, latest added,
 * and starred. It also shows filter and search results. Each tab's list is cached in a field and
 * read from PatientListDao whenever that field is null, so clearing a field forces a reread. A
 * fresh list comes from PatientListDataManager through onBack, which rebuilds the alphabetical and
 * starred lists, saves the reply to the store and redraws the current tab. The number of active
 * patients is reported to the host through OnGoActivity.
 */
package com.pellevo.hospital.ui.pager.main;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.PatientListDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.relation.PatientListData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.PatientAddActiivty;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.activity.dialogactivity.FilterActivity;
import com.pellevo.hospital.ui.adapter.PagerPatientAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DocPatientVoComparator;
import com.pellevo.hospital.ui.utile.NotificationManage;
import com.pellevo.hospital.ui.utile.PingYinUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.view.LetterView;
import com.pellevo.hospital.ui.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 患者列表
 * 
 */
public class MainPagerPatient extends BasePager implements XListView.IXListViewListener, View.OnClickListener, LetterView.OnTouchingLetterChangedListener {

	/**
	 * Created only near the end of onCreateView, which is why requestData checks it for null.
	 */
	private PatientListDataManager patientListDataManager;
	private PagerPatientAdapter adapter;
	private XListView dataLv;

	private TextView alphabetical_order_tv;// 按字母排序
	private TextView latest_addition_tv;// 最近添加
	private TextView star_target_tv;// 星标对象

	private RelativeLayout new_patient_item_rl;// 新患者
	private TextView patientItemNewTv;// 新患者数量
	private LoingUserBean user;
	private Dialog waitingdialog;// 加载动画
	/**
	 * Holds all status 1 patients, starred ones included. Null means the list is reread from the
	 * store.
	 */
	private List<DocPatientVo> listAll; // 字母排序列表
	/**
	 * Filled only from the store, never directly from a reply.
	 */
	private List<DocPatientVo> listTime;// 最近添加列表
	/**
	 * Holds status 1 patients whose star is 1 when built by order. It is read from the store when
	 * null.
	 */
	private List<DocPatientVo> listStar;// 星标对象列表

	/**
	 * Receives the size of listAll each time that count may have changed.
	 */
	private OnGoActivity goActivity;
	/**
	 * Id of the tab whose list is shown. No tab id equals -1, so after a filter or search the next
	 * tab tap always reloads. It starts at the alphabetical tab, so the first sortList loads
	 * listAll.
	 */
	private int curBtnId = R.id.alphabetical_order_tv;
	// 字母排序控件
	private LetterView letterView;

	/**
	 * Set when a filter request is sent; the next successful reply is treated as filter output.
	 * Any reply clears it.
	 */
	private boolean isFilter = false;// 是否为筛选
	private boolean isRefresh = false;// 是否是刷新

	/**
	 * The loading state is shown only when the store holds no patients, so cached patients appear
	 * without it.
	 */
	public MainPagerPatient(BaseActivity activity, OnGoActivity goActivity) {
		super(activity);
		int number = PatientListDao.getCountPatient();
		if (number == 0) {
			isLodingShow(true);
		}
		// Shown only for filter requests in onResume, and dismissed by every onBack.
		waitingdialog = DialogUtils.createWaitingDialog(activity);
		this.goActivity = goActivity;
	}

	@Override
	public View onCreateView() {

		// initHeaderView must run after dataLv is found and before sortList, which toggles
		// new_patient_item_rl.
		View view = LayoutInflater.from(activity).inflate(R.layout.main_pager_patient, null);
		PatientListDao.getCountPatient();
		adapter = new PagerPatientAdapter(activity);
		dataLv = (XListView) view.findViewById(R.id.data_lv);
		// 字母排序控件
		letterView = (LetterView) view.findViewById(R.id.spell_letter_view);

		initHeaderView();

		TextView dialogTv = (TextView) view.findViewById(R.id.dialog_tv);
		letterView.setTextView(dialogTv);
		letterView.setOnTouchingLetterChangedListener(this);

		dataLv.setAdapter(adapter);
		getNewNumber();

		dataLv.setXListViewListener(this);
		dataLv.setPullLoadEnable(false);

		sortList(curBtnId, true);

		// Relies on sortList having just filled listAll. This holds because curBtnId starts as the
		// alphabetical tab.
		goActivity.setPatNumber(listAll.size());

		patientListDataManager = new PatientListDataManager(this);
		user = ((MainApplication) activity.getApplication()).getLoginUser();
		// onRefresh sets the same values again, because onResume may have called setData with
		// filter criteria.
		patientListDataManager.setData(user.getHosId(), "" + user.getDid(), "" + user.getDocId());
		setReload();
		return view;
	}

	/**
	 * Inflates the header with the new-patient row and tab buttons, and adds it to dataLv before
	 * the adapter is set.
	 */
	public void initHeaderView() {
		View headerView = LayoutInflater.from(activity).inflate(R.layout.patient_list_item_head, null);
		patientItemNewTv = (TextView) headerView.findViewById(R.id.patient_item_new_tv);
		new_patient_item_rl = (RelativeLayout) headerView.findViewById(R.id.new_patient_item_rl);
		new_patient_item_rl.setOnClickListener(this);

		alphabetical_order_tv = (TextView) headerView.findViewById(R.id.alphabetical_order_tv);
		latest_addition_tv = (TextView) headerView.findViewById(R.id.latest_addition_tv);
		star_target_tv = (TextView) headerView.findViewById(R.id.star_target_tv);

		alphabetical_order_tv.setOnClickListener(this);
		latest_addition_tv.setOnClickListener(this);
		star_target_tv.setOnClickListener(this);
		headerView.findViewById(R.id.conditional_selection_tv).setOnClickListener(this);
		dataLv.addHeaderView(headerView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_target_tv:
		case R.id.alphabetical_order_tv:
		case R.id.latest_addition_tv:
			// Passing false means a tap on the tab that is already shown does nothing.
			sortList(v.getId(), false);
			break;
		// 条件筛选
		case R.id.conditional_selection_tv:
			curBtnId = -1;// 将编辑设为 ：-1,表示中间栏没有编辑按钮被选中
			ActivityUtile.startActivityCommon(FilterActivity.class);
			break;
		case R.id.new_patient_item_rl:// 添加患者
			ActivityUtile.startActivityCommon(PatientAddActiivty.class);
			break;
		}
	}

	/**
	 * 
	 * @param id
	 *            患者列表3种菜单
	 */
	private void sortList(int id, boolean isChang) {
		// Runs when the tab changes or when isChang forces it. An id matching no case, such as -1,
		// only updates curBtnId and leaves the adapter unchanged.
		if (curBtnId != id || isChang) {
			curBtnId = id;
			switch (curBtnId) {
			case R.id.alphabetical_order_tv:
				new_patient_item_rl.setVisibility(View.VISIBLE);
				letterView.setVisibility(View.VISIBLE);
				getLocality();
				adapter.setHideSpellView(false);
				break;
			case R.id.latest_addition_tv:
				new_patient_item_rl.setVisibility(View.GONE);
				// The letter index and spell view are hidden inside getLocalityOrderByTime.
				getLocalityOrderByTime();
				break;
			case R.id.star_target_tv:
				new_patient_item_rl.setVisibility(View.GONE);
				letterView.setVisibility(View.GONE);
				getStar();
				adapter.setHideSpellView(true);
				break;
			}
		}
	}

	@Override
	public void setReload() {
		requestData();
	}

	private void requestData() {
		if (patientListDataManager != null) {
			patientListDataManager.doRequest();
		}
	}

	@Override
	public void onRefresh() {
		// Runs on pull-to-refresh. The flag is set after the request is sent.
		patientListDataManager.setData(user.getHosId(), "" + user.getDid(), "" + user.getDocId());
		patientListDataManager.doRequest();
		isRefresh = true;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Dismissed for every reply, whether or not the dialog was shown.
		waitingdialog.dismiss();
		List<DocPatientVo> list;
		switch (what) {
		case 100:
			list = ((PatientListData) obj).docPatientVoList;

			// Shows a filter reply as it arrives, without touching the caches or the store. The
			// early return skips the reset and onStopRefresh at the end, so the flag is cleared
			// here.
			if (isFilter) {
				adapter.setData(list);
				new_patient_item_rl.setVisibility(View.GONE);
				letterView.setVisibility(View.GONE);
				adapter.setHideSpellView(true);
				adapter.notifyDataSetChanged();
				isFilter = false;
				return;
			}

			// order must run first, because it rebuilds listAll and listStar from the reply.
			order(list);
			adapter.setData(listAll);

			PatientListDao.addPatientList(list, true);
			// The selected tab shows its own list again; the time order is read back from the store.
			listTime = null;
			// Cleared after saving so the time order is read again from the updated store. When
			// curBtnId is -1 nothing matches, so listAll set above stays on screen.
			sortList(curBtnId, true);

			NotificationManage.cancleNofication(activity, 2);

			isLodingShow(false);
			break;
		case 102:
			ToastUtils.showToast(((PatientListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
		isFilter = false;
		dataLv.onStopRefresh();
	}

	@Override
	public void lodingData(boolean islodingData) {
		if (islodingData) {
			requestData();
		}
	}

	@Override
	public void onResume() {
		// When the store reports a tab change, every cache is dropped and the current tab is
		// reloaded.
		boolean isChange = PatientListDao.getTabChange();

		if (isChange) {
			getNewNumber();
			listStar = null;
			listAll = null;
			listTime = null;
			sortList(curBtnId, true);
			// 非字母排序时列表未重新加载
			if (listAll == null) {
				// Only the alphabetical tab refills listAll, so for other tabs or -1 it is read
				// here to keep the count right.
				listAll = PatientListDao.getList("status", "1");
			}
			goActivity.setPatNumber(listAll.size());
		}

		// patientbean holds filter criteria. It is cleared after use so the filter request is sent
		// once, and isFilter routes its reply.
		if (mainApplication.patientbean != null) {
			patientListDataManager.setData(mainApplication.patientbean);
			patientListDataManager.doRequest();
			waitingdialog.show();
			isFilter = true;
			mainApplication.patientbean = null;
		}
	}

	@Override
	public void lodingData() {
		onResume();
	}

	/**
	 * For example, 5 patients with 2 of status 0 and 3 of status 1, one of them starred, give
	 * number 2, listStar 1 and listAll 3. Patients with any other status are skipped.
	 */
	private void order(List<DocPatientVo> list) {
		int number = 0;
		listAll = new ArrayList<DocPatientVo>();
		listStar = new ArrayList<DocPatientVo>();
		for (int i = 0; i < list.size(); i++) {
			DocPatientVo bean = list.get(i);

			if (bean.getStatus().equals("0")) {
				number++;
			}

			if (bean.getStatus().equals("1")) {

				// The name is set on each bean before either list is sorted with
				// DocPatientVoComparator.
				String name = PingYinUtil.getAlpha(PingYinUtil.stringArrayToString(PingYinUtil.getHeadByString(bean.getRemarkName())));
				bean.setPinYinName(name);
				if (bean.getStar().equals("1")) {
					listStar.add(bean);
				} else {
					listAll.add(bean);
				}
			}
		}
		Collections.sort(listStar, new DocPatientVoComparator());

		// The starred patients are merged in and the whole list is sorted again, so the
		// alphabetical tab shows every status 1 patient.
		listAll.addAll(listStar);
		Collections.sort(listAll, new DocPatientVoComparator());
		setNewPatient(number);
		goActivity.setPatNumber(listAll.size());
	}

	/**
	 * Does nothing before the header is inflated. Otherwise it updates the badge and tells
	 * MainActivity whether any new patients exist.
	 */
	private void setNewPatient(int number) {
		if (patientItemNewTv != null) {
			if (number == 0) {
				patientItemNewTv.setVisibility(View.GONE);
			} else {
				patientItemNewTv.setText(number + "");
				patientItemNewTv.setVisibility(View.VISIBLE);
			}
			boolean is = true;
			if (number == 0) {
				is = false;
			}
			((MainActivity) activity).IconRenovationNewPat(is);
		}

	}

	/**
	 * Starred tab. The cache is kept until a reply or a tab change clears it.
	 */
	private void getStar() {
		if (listStar == null) {
			listStar = PatientListDao.getList("star", "1");
		}
		adapter.setData(listStar);
	}

	private void getLocality() {
		if (listAll == null) {
			// 根据患者状态部分标签
			listAll = PatientListDao.getList("status", "1");
		}
		adapter.setData(listAll);
	}

	private void getNewNumber() {
		// Patients with status 0 count as new.
		List<DocPatientVo> list = PatientListDao.getList("status", "0");
		int number = list.size();
		setNewPatient(number);
	}

	/**
	 * Shows search results from the store, using an empty list when the store returns null.
	 * curBtnId is set to -1 so the next tab tap reloads.
	 */
	private void getLocality(String key) {
		curBtnId = -1;
		List<DocPatientVo> list = PatientListDao.getList(key);
		if (list == null) {
			list = new ArrayList<DocPatientVo>();
		}
		adapter.setData(list);
		letterView.setVisibility(View.GONE);
		new_patient_item_rl.setVisibility(View.GONE);
		adapter.setHideSpellView(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The letter index and spell view are hidden because this list is not in alphabetical order.
	 */
	private void getLocalityOrderByTime() {
		if (listTime == null) {
			listTime = PatientListDao.getTimeOrderList();
		}
		adapter.setData(listTime);
		letterView.setVisibility(View.GONE);
		adapter.setHideSpellView(true);
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = adapter.getIndex(s);
		// A negative index means no entry starts with that letter, so the list stays where it is.
		if (position >= 0) {
			dataLv.setSelection(position);
		}
	}

	/**
	 * Implemented by the host to display the active patient count.
	 */
	public interface OnGoActivity {
		public void setPatNumber(int number);
	}

	@Override
	public void onSearchPat(String key, boolean isSearch) {
		// Searches only when isSearch is true. Otherwise the current list stays as it is.
		if (isSearch) {
			getLocality(key);
		}
	}
}

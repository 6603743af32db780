/*
 * Builds the doctor's home page, which is a list of chat conversations under a header. The header
 * shows the logged-in doctor's profile, badge counts, shortcut buttons and up to two schedule
 * entries. On creation, the header and list are filled from cached messages and an empty schedule
 * list, and then IndexDataManager is asked for fresh data. Its reply arrives in onBack, which
 * refreshes the list and header and writes both data sets back to ScheduleDao and ChatMessageDao.
 * onResume rereads the stored schedules and changed messages instead of calling the network. After
 * each message update, ChangeStatus sends an unread flag to MainActivity and toggles the
 * empty-list placeholder.
 */
package com.pellevo.hospital.ui.pager.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.manage.IndexDataManager;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.net.source.index.IndexData;
import com.pellevo.hospital.ui.activity.AddNumActivity;
import com.pellevo.hospital.ui.activity.ListingCalendarActivity;
import com.pellevo.hospital.ui.activity.MainActivity;
import com.pellevo.hospital.ui.activity.NeawsListActivity;
import com.pellevo.hospital.ui.activity.PatientFriendsActivity;
import com.pellevo.hospital.ui.activity.SetelecPatientActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.HomeListAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainPagerHome extends BasePager implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Created in onCreateView with this page as its callback, so every reply comes back through
	 * onBack.
	 */
	private IndexDataManager manager;
	private XListView dataLv;
	private View listHeadView;
	private HomeListAdapter adapter;
	/**
	 * Login user read from the application, and read again on each onResume so that the avatar and
	 * badges follow changes.
	 */
	private LoingUserBean user;
	private TextView sickerTv;
	/**
	 * Schedules currently drawn in the header. onClick reads slots 0 and 1 of this list, so it
	 * must be the same list the header was drawn from.
	 */
	private List<DocSchedule> dsList;
	/**
	 * Avatar view. Its tag holds the URL that was last loaded, which updateHead compares against
	 * to skip reloading an unchanged image.
	 */
	private ImageView handIv;

	/**
	 * Placeholder for an empty message list. It is assigned in getListHendView(List), so
	 * NoHomeCall needs that method to have run first.
	 */
	private LinearLayout no_home_call_lin;
	private TextView add_num;
	private TextView meeting_num;

	public MainPagerHome(BaseActivity activity) {
		super(activity);
	}

	// 页面初始化
	@Override
	public View onCreateView() {
		// Order matters here. manager, user and adapter must exist before getListHendView, because
		// setTopDate fills the adapter from cache and hands the user's ids to manager. dataLv must
		// also be found first, because initXListView configures it.
		View view = LayoutInflater.from(activity).inflate(R.layout.main_pager_home, null);
		manager = new IndexDataManager(this);
		user = mainApplication.getLoginUser();
		dataLv = (XListView) view.findViewById(R.id.data_lv);
		adapter = new HomeListAdapter(activity);
		getListHendView();
		// The header is added before setAdapter, which older ListView versions require.
		dataLv.addHeaderView(listHeadView);
		dataLv.setAdapter(adapter);
		// The network request starts only after the cached content is on screen.
		setReload();
		return view;
	}

	/**
	 * Pull-to-refresh calls back into onRefresh. Loading more is switched off.
	 */
	private void initXListView() {
		dataLv.setPullLoadEnable(false);
		dataLv.setXListViewListener(this);
	}

	/**
	 * Binds the fixed profile part of the header, registers the five shortcut areas with this
	 * page's onClick, and then shows cached data.
	 */
	private void setTopDate(View view, LoingUserBean user) {
		handIv = (ImageView) view.findViewById(R.id.home_head_iv);
		ImageView sexIv = (ImageView) view.findViewById(R.id.home_sex_iv);
		TextView nameTv = (TextView) view.findViewById(R.id.home_name_tv);
		TextView workTv = (TextView) view.findViewById(R.id.home_work_tv);
		TextView numberTv = (TextView) view.findViewById(R.id.home_number_tv);
		TextView hostNameTv = (TextView) view.findViewById(R.id.home_hostname_tv);
		TextView depNameTv = (TextView) view.findViewById(R.id.home_depname_tv);
		add_num = (TextView) view.findViewById(R.id.add_num);
		meeting_num = (TextView) view.findViewById(R.id.meeting_num);
		initXListView();
		nameTv.setText(user.getdName());
		numberTv.setText("" + user.getDid());
		workTv.setText(user.getYszc());

		// 小红点
		VisibilityView();

		// The tag is set before the load so that updateHead can later tell whether the URL
		// changed.
		handIv.setTag(user.getdFaceUrl());
		BitmapMgr.loadBitmap(handIv, user.getdFaceUrl(), R.drawable.default_head_doc);

		// Any value other than the exact string 男, including null, shows the female icon.
		if ("男".equals(user.getdSex())) {
			sexIv.setImageResource(R.drawable.male_icon);
		} else {
			sexIv.setImageResource(R.drawable.female_icon);
		}

		sickerTv = (TextView) view.findViewById(R.id.sicker_num);
		sickerTv.setText("" + user.getPatientCount());
		depNameTv.setText(user.getdDept());
		hostNameTv.setText(user.getHosName());

		view.findViewById(R.id.home_add_ll).setOnClickListener(this);
		view.findViewById(R.id.home_meet_ll).setOnClickListener(this);
		view.findViewById(R.id.home_time_ll).setOnClickListener(this);
		view.findViewById(R.id.home_msg_ll).setOnClickListener(this);
		view.findViewById(R.id.home_neaws_ll).setOnClickListener(this);

		// Fills the list and the schedule slots from local cache before any reply, and assigns
		// no_home_call_lin, which NoHomeCall then uses.
		getLocality();// 获取缓存显示
		// Only stores the ids. The request itself is sent later by setReload.
		manager.setData(user.getDid(), user.getDocId(), user.getHosId());
	}

	private void getListHendView() {
		listHeadView = LayoutInflater.from(activity).inflate(R.layout.home_list_head, null);
		setTopDate(listHeadView, user);
	}

	private RelativeLayout left_layout, right_layout;// 左右布局

	/**
	 * Draws up to two schedule entries into the header, and does nothing before the header is
	 * inflated. With 0 entries the placeholder shows and the header stops taking clicks. With 1
	 * entry the right slot is hidden. With 3 or more, only entries 0 and 1 are shown.
	 */
	private void getListHendView(List<DocSchedule> dsList) {
		if (listHeadView != null) {
			this.dsList = dsList;
			View headLl = listHeadView.findViewById(R.id.home_head_ll);
			TextView leftName = (TextView) listHeadView.findViewById(R.id.home_list_hend_left_name_tv);
			TextView leftMsg = (TextView) listHeadView.findViewById(R.id.home_list_hend_left_msg_tv);
			TextView leftTime = (TextView) listHeadView.findViewById(R.id.home_list_hend_left_time_tv);
			ImageView leftIcon = (ImageView) listHeadView.findViewById(R.id.home_list_hend_left_icon_iv);
			TextView rightName = (TextView) listHeadView.findViewById(R.id.home_list_hend_right_name_tv);
			TextView rightMsg = (TextView) listHeadView.findViewById(R.id.home_list_hend_right_msg_tv);
			TextView rightTime = (TextView) listHeadView.findViewById(R.id.home_list_hend_right_time_tv);
			ImageView rightIcon = (ImageView) listHeadView.findViewById(R.id.home_list_hend_right_icon_iv);

			LinearLayout no_visit_lin = (LinearLayout) listHeadView.findViewById(R.id.no_visit_lin);// 暂无手机端就诊界面
			LinearLayout have_visit_lin = (LinearLayout) listHeadView.findViewById(R.id.have_visit_lin);// 有手机端就诊界面
			no_home_call_lin = (LinearLayout) listHeadView.findViewById(R.id.no_home_call_lin);// 暂无手机端呼叫界面
			left_layout = (RelativeLayout) listHeadView.findViewById(R.id.left_layout);// 左布局
			right_layout = (RelativeLayout) listHeadView.findViewById(R.id.right_layout);// 右布局

			if (dsList.size() == 0) {
				no_visit_lin.setVisibility(View.VISIBLE);
				have_visit_lin.setVisibility(View.GONE);

				headLl.setClickable(false);
				headLl.setFocusable(false);
			} else if (dsList.size() == 1) {
				no_visit_lin.setVisibility(View.GONE);
				have_visit_lin.setVisibility(View.VISIBLE);

				// INVISIBLE keeps the slot's space in the layout, and a view that is not visible
				// receives no touch events.
				right_layout.setVisibility(View.INVISIBLE);

				leftName.setText(dsList.get(0).getPatName());
				leftMsg.setText(dsList.get(0).getSchContent());
				leftTime.setText(DateUtil.formatDate(dsList.get(0).getScheduleTime()));
				BitmapMgr.loadBitmap(leftIcon, dsList.get(0).getPatFaceUrl(), R.drawable.default_head_pat_man);
				leftTime.setText(DateUtil.formatDate(dsList.get(0).getScheduleTime()));
			} else {
				no_visit_lin.setVisibility(View.GONE);
				have_visit_lin.setVisibility(View.VISIBLE);
				right_layout.setVisibility(View.VISIBLE);

				leftName.setText(dsList.get(0).getPatName());
				leftMsg.setText(dsList.get(0).getSchContent());
				leftTime.setText(DateUtil.formatDate(dsList.get(0).getScheduleTime()));
				BitmapMgr.loadBitmap(leftIcon, dsList.get(0).getPatFaceUrl(), R.drawable.default_head_pat_man);

				rightName.setText(dsList.get(1).getPatName());
				rightMsg.setText(dsList.get(1).getSchContent());
				rightTime.setText(DateUtil.formatDate(dsList.get(1).getScheduleTime()));
				BitmapMgr.loadBitmap(rightIcon, dsList.get(1).getPatFaceUrl(), R.drawable.default_head_pat_man);
			}
			// Listeners are set on every call, including the empty case. Each tap reads dsList as
			// it stands at tap time.
			left_layout.setOnClickListener(this);
			right_layout.setOnClickListener(this);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_time_ll:// 挂号日程
			ActivityUtile.startActivityCommon(ListingCalendarActivity.class);
			break;
		case R.id.home_add_ll:// 预约号源
			ActivityUtile.startActivityCommon(AddNumActivity.class);
			break;
		case R.id.home_msg_ll:// 消息通知
			ActivityUtile.startActivityCommon(SetelecPatientActivity.class);
			break;
		case R.id.home_meet_ll:// 患友圈
			ActivityUtile.startActivityCommon(PatientFriendsActivity.class);
			break;
		case R.id.home_neaws_ll:// 医学新闻
			ActivityUtile.startActivityCommon(NeawsListActivity.class);
			break;
		case R.id.left_layout:
			// Uses the list stored by the most recent getListHendView call.
			ActivityUtile.scheduleDetails(dsList.get(0), activity);
			break;
		case R.id.right_layout:
			ActivityUtile.scheduleDetails(dsList.get(1), activity);
			break;
		}
	}

	/**
	 * Reads only local stores. Before onCreateView the adapter and avatar view are still null, so
	 * only the user is refreshed.
	 */
	@Override
	public void onResume() {
		user = mainApplication.getLoginUser();
		updateHead();
		if (adapter != null) {
			changeSchedule();
			// The list of changed messages replaces the adapter's whole list.
			List<UserMessageVo> umList = ChatMessageDao.getChangListMsg();
			adapter.setData(umList);
			ChangeStatus();
		}
	}

	/**
	 * Reuses onResume, so it also reads only local data.
	 */
	@Override
	public void lodingData() {
		onResume();
	}

	/**
	 * 
	 * @return 首页日程是否少于两个
	 */
	private boolean changeSchedule() {
		// Returns true when the stored list has fewer than two entries. For example, 1 stored
		// entry fills the left slot and returns true, 2 entries return false, and null leaves the
		// header untouched and returns false.
		boolean is = false;
		List<DocSchedule> list = ScheduleDao.getScheduleHome(true);
		if (list != null) {
			getListHendView(list);
			if (list.size() < 2) {
				is = true;
			}
		}
		return is;
	}

	private void updateHead() {
		if (handIv != null) {
			String temp = (String) handIv.getTag();
			// Skips an empty URL, so a missing avatar never replaces one already shown. It also
			// skips the URL already loaded.
			if (!TextUtils.isEmpty(user.dFaceUrl) && !user.dFaceUrl.equals(temp)) {
				handIv.setTag(user.getdFaceUrl());
				BitmapMgr.loadBitmap(handIv, user.getdFaceUrl(), R.drawable.default_head_doc);
			}

			// 小红点
			VisibilityView();
		}
	}

	// 小红点
	private void VisibilityView() {
		// The order badge is hidden for zero or negative counts. The article badge is hidden only
		// when the count is exactly zero.
		if (user.getOrderCount() <= 0) {
			add_num.setVisibility(View.GONE);
		} else {
			add_num.setVisibility(View.VISIBLE);
			add_num.setText("" + user.getOrderCount());
		}

		if (user.getArticleCount() == 0) {
			meeting_num.setVisibility(View.GONE);
		} else {
			meeting_num.setVisibility(View.VISIBLE);
			meeting_num.setText("" + user.getArticleCount());
		}
	}

	/**
	 * 底部消息提示
	 */
	private void ChangeStatus() {
		// Requires activity to be a MainActivity, because the result is passed through a cast. An
		// empty list gives false.
		boolean isChange = false;
		List<UserMessageVo> list = adapter.list;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUnreadCount() > 0) {
				isChange = true;
				break;
			}
		}
		((MainActivity) activity).IconRenovationNewAll(isChange);
		NoHomeCall();
	}

	/**
	 * 获取缓存
	 */
	private void getLocality() {
		List<UserMessageVo> list = ChatMessageDao.getList();
		adapter.setData(list);
		// An empty list makes the header show its no-visit placeholder until real schedules
		// arrive.
		getListHendView(new ArrayList<DocSchedule>());
		NoHomeCall();
	}

	/**
	 * 暂无手机端呼叫
	 */
	private void NoHomeCall() {
		// Shows the placeholder exactly when the adapter currently holds no conversations.
		if (adapter.list.size() == 0) {
			no_home_call_lin.setVisibility(View.VISIBLE);
		} else {
			no_home_call_lin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// Stopped first, so the refresh indicator ends for every reply code, including codes not
		// handled below.
		dataLv.onStopRefresh();
		switch (what) {
		case 100:
			// Code 100 carries both lists. They are shown first and then saved, so that onResume
			// and the next start can read them back.
			IndexData date = (IndexData) obj;
			// 刷新咨询列表
			adapter.setData(date.umList);
			// 刷新会话列表待就诊消息
			getListHendView(date.dsList);

			ScheduleDao.addDocSchedule(date.dsList, null, false);
			ChatMessageDao.addMesList(date.umList, true);

			// 刷新底部消息
			ChangeStatus();

			break;
		case 102:
			// Code 102 carries a message in the same IndexData type. Code 110 has no payload, so a
			// fixed reload hint is shown instead.
			date = (IndexData) obj;
			ToastUtils.showToast(date.msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}

	@Override
	public void setReload() {
		// Sends the request with the ids stored by setTopDate.
		manager.doRequest();
	}

	@Override
	public void onRefresh() {
		setReload();
	}

	/**
	 * Left empty, because pull-load is disabled in initXListView.
	 */
	@Override
	public void onLoadMore() {

	}
}

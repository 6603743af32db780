/*
 * Shared action bar for the activities that extend it. init binds the bar's views, loads the
 * logged-in user's avatar, and wires the clicks and the search field. Subclasses show or hide
 * parts through the set* methods and override onItemClick and onSearch. Tapping the cut area opens
 * a popup list that initPopupMenu builds from the application's user list; picking an entry sends
 * a ChangeDocDataManager request. onBack then installs the returned user, with fields copied from
 * the chosen entry, and refreshes the menu, the avatar and the data through restData.
 */
package com.pellevo.hospital.ui.action;

import android.app.Dialog;
import android.support.v4.widget.SearchViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.Constants;
import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.net.manage.ChangeDocDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.account.LoginData;
import com.pellevo.hospital.ui.activity.ErweimaActivity;
import com.pellevo.hospital.ui.activity.SearchPatientActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.NumberUtils;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.view.PopupMenuView;

/**
 * 更改附属ActionBar，带PopupMenu
 *
 */
public class MainActionBar extends ActionBar implements View.OnClickListener ,PopupMenuView.ListItemClick {

	private TextView titleTv;
	private View cutLl;
	private View addDiseaseView;
	private View searchView;
	private View searchLayout;
	private View mainActionBar;
	private View main_action_bar_line;
	private View main_action_bar_detail;
	private ImageView iconIv;
	private EditText search_et;
	/**
	 * Records the last value passed to setSearchEdit, so callers can tell which of the two bar
	 * layouts is showing.
	 */
	public boolean isShowEdit;
	/**
	 * Stays null until initPopupMenu runs. onClick on the cut area and itemClick both dereference
	 * it, so a subclass that shows the cut area must call initPopupMenu first.
	 */
	private PopupWindow popupMenu = null;

	public PopupMenuView menuView;
	private LoingUserBean user;
	private ChangeDocDataManager manager;
	private Dialog dialog;

	@Override
	protected void init() {

		// The cached user feeds the avatar and the did/docId comparisons in cutDoctor and
		// cutDoctorWork; setSamllHend and onBack refresh it.
		user = mainApplication.getLoginUser();

		mainActionBar = findViewById(R.id.main_action_bar);
		mainActionBar.setVisibility(View.VISIBLE);

		addDiseaseView = findViewById(R.id.main_bar_add_iv);
		addDiseaseView.setOnClickListener(this);

		searchView = findViewById(R.id.main_bar_search_iv);
		searchView.setOnClickListener(this);

		searchLayout = findViewById(R.id.search_layout);
		search_et = (EditText) findViewById(R.id.patient_name_et);

		main_action_bar_detail = findViewById(R.id.main_action_bar_detail);

		iconIv = (ImageView) findViewById(R.id.main_bar_cut_iv);
		cutLl = findViewById(R.id.main_bar_cut_ll);
		cutLl.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.main_bar_title_tv);
		titleTv.setOnClickListener(this);
		main_action_bar_line = findViewById(R.id.main_action_bar_line);
		BitmapMgr.loadBigBitmap(iconIv, user.getdFaceUrl(), R.drawable.default_head_doc);

		manager = new ChangeDocDataManager(this);
		dialog = DialogUtils.createWaitingDialog(this);
		// Every edit, including clearing the field, passes the full current text to onSearch.
		search_et.addTextChangedListener(new TextChange());

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.main_bar_cut_ll:
			// The isShowing check stops a second tap from re-anchoring a menu that is already
			// open.
			if (!popupMenu.isShowing()) {
				popupMenu.showAsDropDown(cutLl);
			}
			break;
		case R.id.main_bar_title_tv:
			break;
		case R.id.main_bar_add_iv:
			ActivityUtile.startActivityCommon(ErweimaActivity.class);
			break;
		case R.id.main_bar_search_iv:
			setSearchPatient();
			break;
		default:
			// Any other id registered with this listener, such as one from a subclass view, goes
			// to onItemClick, which does nothing here.
			onItemClick(id);
			break;
		}
	}

	protected void initPopupMenu() {
		menuView = new PopupMenuView(this);
		menuView.addMenus(R.layout.common_action_bar_menu, mainApplication.getUserList(), this);
		popupMenu = new PopupWindow(this);
		popupMenu.setContentView(menuView);
		// The content view fills the screen, so the listener set on menuView below dismisses the
		// window for taps that land on the view itself.
		popupMenu.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_transparent));
		popupMenu.setOutsideTouchable(true);
		popupMenu.setFocusable(true);
		popupMenu.update();

		menuView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popupMenu.isShowing()) {
					popupMenu.dismiss();
				}

			}
		});
	}

	protected void setCut(boolean isCut) {
		// Inverted compared with the other setters: true hides the cut area and false shows it.
		if (isCut)
			cutLl.setVisibility(View.GONE);
		else
			cutLl.setVisibility(View.VISIBLE);
	}

	public void setSamllHend() {
		user = mainApplication.getLoginUser();
		// The avatar reloads only while the cut area is visible, so after setCut(true) a user
		// change leaves the hidden image as it was.
		if (cutLl.getVisibility() == View.VISIBLE) {
			BitmapMgr.loadBigBitmap(iconIv, user.getdFaceUrl(), R.drawable.default_head_doc);
		}
	}

	protected void setAddDisease(boolean isAddDisease) {
		if (isAddDisease)
			addDiseaseView.setVisibility(View.VISIBLE);
		else
			addDiseaseView.setVisibility(View.GONE);
	}

	protected void setLine(boolean isShow) {
		if (isShow)
			main_action_bar_line.setVisibility(View.VISIBLE);
		else
			main_action_bar_line.setVisibility(View.GONE);
	}

	protected void setSearch(boolean isAddDisease) {
		if (isAddDisease)
			searchView.setVisibility(View.VISIBLE);
		else
			searchView.setVisibility(View.GONE);
	}

	protected void setSearchPatient() {
		ActivityUtile.startActivityCommon(SearchPatientActivity.class);
	}

	/**
	 * Swaps the title detail for the search layout or back again; the code never makes both
	 * visible at once.
	 */
	protected void setSearchEdit(boolean isShow) {
		isShowEdit = isShow;
		if (isShow) {
			main_action_bar_detail.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		} else {
			main_action_bar_detail.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
		}
	}

	protected void setActionTtitle(int title) {
		this.titleTv.setText(title);
	}

	protected void setAction(int view) {
		this.mainActionBar.setVisibility(view);
	}

	protected void setActionTtitle(String title) {
		this.titleTv.setText(title);
	}

	/**
	 * 点击回调
	 * 
	 * @param i
	 */
	protected void onItemClick(int i) {

	}

	@Override
	public void itemClick(YyghYyysVo doctor, int which) {
		this.popupMenu.dismiss();
		// Only types "3" and "1" send a request; for any other type, picking an entry just closes
		// the menu.
		if ("3".equals(mainApplication.getType())) {
			cutDoctor(doctor, which);
		} else if ("1".equals(mainApplication.getType())) {
			cutDoctorWork(doctor, which);
		}
	}

	private void cutDoctor(YyghYyysVo doctor, int which) {
		// A request goes out only when the chosen entry's did differs from the current user's;
		// picking the current entry does nothing and shows no dialog.
		if (user.getDid() != doctor.getDid()) {
			manager.setData(doctor.getDid(), doctor.getDocId(), doctor.getHosId(), Constants.getTOKEN_AID(), which);
			manager.doRequest();
			dialog.show();
		}
	}

	private void cutDoctorWork(YyghYyysVo doctor, int which) {
		// Both sides are compared as strings, so boxed and primitive ids compare by value. For
		// example, did 5/5 with docId 7/8 differs on docId and sends a request, while an entry
		// matching on both is ignored.
		if (!("" + user.getDid()).equals("" + doctor.getDid()) || !("" + user.getDocId()).equals("" + doctor.getDocId())) {
			manager.setData(doctor.getDid(), doctor.getDocId(), doctor.getHosId(), Constants.getTOKEN_DOC(), which);
			manager.doRequest();
			dialog.show();
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// The waiting dialog is closed first for every result code, including codes not handled
		// below.
		dialog.dismiss();
		switch (what) {
		case 100:
			LoginData loginData = (LoginData) obj;
			// The index from clientStr, with 0 as the default passed to getIntDefault, picks the
			// chosen entry out of menuView.list.
			int index = NumberUtils.getIntDefault(loginData.clientStr, 0);
			YyghYyysVo temp = menuView.list.get(index);

			LoingUserBean nUser = loginData.docInfo;

			// docInfo from the response is the base object, but its name, hospital, department,
			// counts, QR code and qualification fields are overwritten from the list entry before
			// it replaces the user.
			nUser.setdName(temp.getdName());
			nUser.setHosId(temp.getHosId());
			nUser.setDocId(temp.getDocId());
			nUser.setDeptId(temp.getDeptId() + "");
			nUser.setYszc(temp.getYszc());
			nUser.setOrderCount(temp.getOrderCount());
			nUser.setArticleCount(temp.getArticleCount());
			nUser.setPatientCount(temp.getPatientCount());
			nUser.setdQrcodeUrl(temp.getdQrcodeUrl());
			nUser.setHosName(temp.getHosName());
			nUser.setdDept(temp.getDeptName());
			nUser.setZzsj(temp.getZzsj());
			nUser.setZzsjms(temp.getZzsjms());
			user = nUser;

			// Must come before setSamllHend, which re-reads the user from
			// mainApplication.getLoginUser.
			mainApplication.setUser(nUser);

			menuView.changeData();
			// 更新小头像
			setSamllHend();

			restData();
			break;
		case 102:
			LoginData data = (LoginData) obj;
			// Code 102 shows the message carried in LoginData; code 110 shows the generic reload
			// tip.
			ToastUtils.showToast(data.msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		}
	}

	protected void onSearch(String key) {

	}

	class TextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
			onSearch(editable.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

		}
	}

	class QueryPatientListener extends SearchViewCompat.OnQueryTextListenerCompat {
		@Override
		public boolean onQueryTextSubmit(String query) {
			// 提交
			if (!TextUtils.isEmpty(query)) {
				// Only non-empty submissions reach onSearch, whereas TextChange forwards every
				// edit.
				onSearch(query);
			}

			return super.onQueryTextSubmit(query);
		}

	}

}

/*
 * Shows one pending request taken from the HosAddres record in the starting intent, and lets the
 * doctor accept or decline it. onCreate must run initData before findView, because findView reads
 * data, new_date and week. Accepting sends the record's plus id with "Y" through the manager, and
 * the reply arrives in onBack. Success marks the record "Y", stores it in
 * mainApplication.allAddNum, lowers the login user's order count by one and opens AddNumActivity.
 * Declining makes no request here and passes the record to AddNumRefuseActivity, while tapping the
 * avatar opens the locally stored patient in PatientDetailsActiivty.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.UpdateAddPatientListDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.HosAddres;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.patient.AddPatientListData;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.view.RoundImageView;

public class AddNumUntreatedActivity extends ActionBarTile implements View.OnClickListener {

	/**
	 * Record read from the intent extra "HosAddres"; every later step reads it, and onBack changes
	 * its status and shares it.
	 */
	private HosAddres data;
	/**
	 * 登陆账号数据
	 */
	private LoingUserBean user;

	/**
	 * Date parts derived from the record's plus time; week ends up as a weekday label followed by
	 * a period-of-day suffix.
	 */
	private String year, mon, day, new_date, week;
	private TextView sick_addnum_name_tv, sick_addnum_old_tv, sick_addnum_reason_tv, sicker_addnum_date_tv, sicker_addnum_time_tv;
	private Button agree_btn, disagree_btn;
	private RoundImageView sick_addnum_iv;
	private Dialog dialog;
	private UpdateAddPatientListDataManager manager;
	private ImageView item_sex_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnum_untreated);
		initData();
		findView();
		initTitleView();
		initListener();
	}

	private void initData() {
		user = mainApplication.getLoginUser();
		// The starting intent must carry extras holding a HosAddres under this key, otherwise this
		// line throws a NullPointerException.
		data = (HosAddres) getIntent().getExtras().getSerializable("HosAddres");
		String date = data.getPlusTime();
		// The plus time is split by position: an eight-character value becomes 4 characters, 2
		// characters and the rest, joined with dashes, so "abcdefgh" gives "abcd-ef-gh". A value
		// shorter than 6 characters throws here.
		year = date.substring(0, 4);
		mon = date.substring(4, 6);
		day = date.substring(6);
		new_date = year + "-" + mon + "-" + day;
		// Default label that stays in place when DateUtil.dayForWeek throws, so the time text view
		// always shows some weekday.
		week = "周一";
		try {
			week = DateUtil.dayForWeek(new_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// "0" appends the morning suffix, "1" the afternoon suffix, and any other value the
		// evening suffix; a null ampm throws here.
		if (data.getAmpm().equals("0")) {
			week = week + "上午";
		} else if (data.getAmpm().equals("1")) {
			week = week + "下午";
		} else {
			week = week + "晚上";
		}
		// Both are created here because onClick shows the dialog and sends through the manager,
		// and onBack dismisses the dialog.
		manager = new UpdateAddPatientListDataManager(this);
		dialog = DialogUtils.createWaitingDialog(this);
	}

	private void findView() {
		agree_btn = (Button) this.findViewById(R.id.agree_btn);
		disagree_btn = (Button) this.findViewById(R.id.disagree_btn);
		sick_addnum_name_tv = (TextView) this.findViewById(R.id.sick_addnum_name_tv);
		sick_addnum_old_tv = (TextView) this.findViewById(R.id.sick_addnum_old_tv);
		sick_addnum_reason_tv = (TextView) this.findViewById(R.id.sick_addnum_reason_tv);
		sicker_addnum_date_tv = (TextView) this.findViewById(R.id.sicker_addnum_date_tv);
		sicker_addnum_time_tv = (TextView) this.findViewById(R.id.sicker_addnum_time_tv);
		sick_addnum_iv = (RoundImageView) this.findViewById(R.id.sick_addnum_iv);
		item_sex_iv=(ImageView) this.findViewById(R.id.item_sex_iv);
		if (TextUtils.isEmpty(data.getPatName())) {
			sick_addnum_name_tv.setText("未知");
		} else {
			sick_addnum_name_tv.setText(data.getPatName());
		}
		if (data.getPatAge() == null) {
			sick_addnum_old_tv.setText("未知年龄");
		} else {
			sick_addnum_old_tv.setText(data.getPatAge() + "岁");
		}
		if (TextUtils.isEmpty(data.getRegReason())) {
			sick_addnum_reason_tv.setText("未知理由");
		} else {
			sick_addnum_reason_tv.setText(data.getRegReason() );
		}
		sicker_addnum_date_tv.setText(new_date);
		sicker_addnum_time_tv.setText(week);
		// The male default head is replaced by the female one for any non-empty sex other than
		// "男", and that case also shows the woman icon.
		int patHead= R.drawable.default_head_pat_man;
		if (TextUtils.isEmpty(data.getPatSex())) {
			item_sex_iv.setVisibility(View.GONE);
		}else{
			if (data.getPatSex().equals("男")) {
				item_sex_iv.setImageResource(R.drawable.sex_man);
				item_sex_iv.setVisibility(View.VISIBLE);
			} else {
				item_sex_iv.setImageResource(R.drawable.sex_woman);
				item_sex_iv.setVisibility(View.VISIBLE);
				patHead= R.drawable.default_head_pat_woman;
			}
		}
		sick_addnum_iv.setOnClickListener(this);
		// patHead is the drawable handed to BitmapMgr together with the face URL.
		BitmapMgr.loadSmallBitmap(sick_addnum_iv, data.getPatFaceUrl(), patHead);

	}

	protected void initListener() {
		agree_btn.setOnClickListener(this);
		disagree_btn.setOnClickListener(this);
	}

	private void initTitleView() {

		setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		setTitleText(R.string.add_num_detail);
		setBtnLeftOnclickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.title_btn_left:
			finish();
			break;
		case R.id.sick_addnum_iv:
			// The patient is looked up in local storage by patId turned into a string; the detail
			// screen gets whatever the DAO returns.
			DocPatientVo vo = PatientListDao.getPatient("" + data.getPatId());
			Intent it = new Intent();
			it.setClass(this, PatientDetailsActiivty.class);
			Bundle bundled = new Bundle();
			bundled.putSerializable("bean", vo);
			it.putExtras(bundled);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		case R.id.agree_btn:
			dialog.show();
			// The dialog is shown first so that onBack can dismiss it. plusId must parse as an
			// int, or a NumberFormatException is thrown before any request is made.
			manager.setRoot(Integer.parseInt(data.getPlusId()), "Y");
			manager.doRequest();
			break;
		case R.id.disagree_btn:
			Bundle bundle = new Bundle();
			bundle.putSerializable("HosAddres", data);
			ActivityUtile.startActivityCommon(AddNumRefuseActivity.class, bundle);
			break;
		default:
			break;
		}
	}


	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		super.onBack(what, arg1, arg2, obj);
		// Dismissed on every reply code, before the switch, so the waiting dialog never stays up.
		dialog.dismiss();
		switch (what) {
		case 100:// 处理成功
			ToastUtils.showToast("处理成功");
			// On success the shared record is updated and published, the cached order count is
			// lowered by one (for example 3 becomes 2), and this screen closes after opening
			// AddNumActivity.
			data.setpStatus("Y");
			mainApplication.allAddNum = data;
			int orderCount = user.getOrderCount();
			user.setOrderCount(orderCount - 1);
			ActivityUtile.startActivityCommon(AddNumActivity.class);
			finish();
			break;
		case 102:
			// Code 102 carries an AddPatientListData whose msg is the server's message; code 110
			// only shows the generic reload tip.
			AddPatientListData failedData = (AddPatientListData) obj;
			ToastUtils.showToast(failedData.msg);
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;
		case R.id.sick_addnum_iv:
			DocPatientVo vo = PatientListDao.getPatient("" + data.getPatId());
			Intent it = new Intent();
			it.setClass(this, PatientDetailsActiivty.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", vo);
			it.putExtras(bundle);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		default:
			break;
		}
	}
}

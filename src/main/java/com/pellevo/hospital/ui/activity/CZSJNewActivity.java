/*
 * Shows a doctor's weekly clinic schedule as a four-column grid and either edits it or, when
 * opened with a "send" extra, returns a text summary of it. initData builds 32 cells: a header row
 * plus one row per weekday with a label and morning, afternoon and evening slots. It then decodes
 * the user's stored seven-character schedule string, marking slots and building the summary in
 * time. Edits reported through onChange enable a save button, and saving packs the grid back into
 * seven digits and sends it with ModifyDoctorAppointmentManager. On success, onBack writes the new
 * value into the logged-in user and the cached user list.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.ModifyDoctorAppointmentManager;
import com.pellevo.hospital.net.parameters.request.SysDocBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.account.ModifyDoctorAppointmentData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.MZGridAdapter;
import com.pellevo.hospital.ui.bean.CZModel;
import com.pellevo.hospital.ui.utile.StringUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.ChangeInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class CZSJNewActivity extends ActionBarCommonrTitle implements View.OnClickListener, ChangeInterface, DialogInterface {
	private MZGridAdapter mzAdapter ;
	private GridView gridGv;
	private ModifyDoctorAppointmentManager manager;
	/**
	 * In the form getChangeTime writes it: one decimal digit per weekday, Monday first, each being
	 * that day's morning, afternoon and evening flags read as a 3-bit binary number.
	 */
	private String zzsjAll;
	private List<CZModel> dataList ;
	/**
	 * Summary text, one line per weekday that has at least one clinic slot; it is built by getTime
	 * and handed to mainApplication.time by the send button.
	 */
	private String time = "";
	private LoingUserBean user;
	private Dialog sureDialog;
	/**
	 * Set once the grid is edited in edit mode; back() then asks before leaving.
	 */
	private boolean isChange;
	/**
	 * Value sent in the last save request; it is copied into the user only after the server
	 * confirms it.
	 */
	private String changeTime;
	private Dialog waittingDialog ;
	/**
	 * Non-empty when the screen is used as a picker; this hides the save flow and shows the send
	 * button.
	 */
	private String send;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cztime);
		showBack();
		setActionTtitle(R.string.mzsj);
		user = mainApplication.getLoginUser();
		zzsjAll = user.getZzsj();
		Intent it = getIntent();
		if (it != null) {
			send = it.getStringExtra("send");
		}
		if(!TextUtils.isEmpty(send)) {
			findViewById(R.id.time_send_btn).setOnClickListener(this);
		}else {
			findViewById(R.id.time_send_btn).setVisibility(View.GONE);
		}
		gridGv = (GridView) findViewById(R.id.grid_mz);
		initData();
	}
	  
	/**
	 * 获取数据
	 */
	private void initData() {
		Log.e("门诊时间", zzsjAll);
		Log.e("门诊备注", user.getZzsjms()+"===");
		manager = new ModifyDoctorAppointmentManager(CZSJNewActivity.this);
		sureDialog = DialogUtils.normalDialog(this, R.string.zzsj_save, this);
		waittingDialog = DialogUtils.createWaitingDialog(this);
		mzAdapter = new MZGridAdapter(CZSJNewActivity.this,CZSJNewActivity.this, TextUtils.isEmpty(send));
		dataList = new ArrayList<CZModel>();
		// Cells are laid out row by row, four per row. Row 0 is the header, and row d (1 = Monday
		// through 7 = Sunday) holds the day label at index 4d and its morning, afternoon and
		// evening cells at 4d+1 to 4d+3.
		dataList.add(new CZModel("星期/时段"));
		dataList.add(new CZModel("上午"));
		dataList.add(new CZModel("下午"));
		dataList.add(new CZModel("晚上"));
 
		dataList.add(new CZModel("周一"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		
		dataList.add(new CZModel("周二"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
 
		dataList.add(new CZModel("周三"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
 
		dataList.add(new CZModel("周四"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		
		dataList.add(new CZModel("周五"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		
		dataList.add(new CZModel("周六"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		
		dataList.add(new CZModel("周日"));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		dataList.add(new CZModel(""));
		
		// The blank grid is attached before parsing, so it still shows if the stored schedule is
		// rejected below.
		mzAdapter.setList(dataList);
		gridGv.setAdapter(mzAdapter);
		
		// Anything other than seven characters is reported as an error, and the grid stays empty.
		if(zzsjAll.length()!=7) {
			ToastUtils.showToast(R.string.zzsj_error);
		}else {
			// A space is prepended so that, after splitting into single characters, the loop reads
			// the weekday digits from index 1 to 7 and passes that index as the weekday. The
			// length check rejects any other split result.
			String [] zzsj = (" " + zzsjAll).split("");
			if(zzsj.length!=8) {
				ToastUtils.showToast(R.string.zzsj_error);
				return;
			}
			for(int i=1;i<zzsj.length;i++) {
				// Each digit goes through StringUtil's binary conversion and is again padded with
				// a space. Only a five-element result is used; a day with any other length is
				// skipped, leaving its slots blank.
				String[] dayzzsj = (" " + StringUtil.decimal2BinaryStr_Inte(zzsj[i])).split("");
				if(dayzzsj.length!=5) {
					continue;
				}
				detailData(i,dayzzsj);
			}
			// Re-attaching the adapter makes the grid show the cells just marked.
			mzAdapter.setList(dataList);
			gridGv.setAdapter(mzAdapter);
		}	
	}
	
	private void getTime(String time) {
		// Lines are joined with a newline; neither the first line nor an empty input adds a
		// separator.
		if(!this.time.equals("") && !time.equals("")) {
			this.time += "\n";
		}
		this.time += time;
	}
	
	/**
	 * 按二进制位标记某天的坐诊时段
	 * @param time 星期几（1-7）
	 * @param ampm 上午、下午、晚上的标记位
	 */
	private void detailData(int time,String[] ampm) {
		// Elements 2, 3 and 4 of ampm are the morning, afternoon and evening flags; a "1" marks
		// the matching cell as 坐诊 and appends the slot to the day's text. For time 3 with ampm[2]
		// and ampm[4] equal to "1", cells 13 and 15 are marked and 周三上午；晚上； is added.
		String time_col;
		if(time==1) {
			time_col = "周一";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(5).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(6).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(7).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			// The label alone is two characters, so a longer string means at least one slot was
			// added; days with no clinic produce no summary line.
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}else if(time==2) {
			time_col = "周二";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(9).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(10).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(11).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}else if(time==3) {
			time_col = "周三";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(13).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(14).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(15).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}else if(time==4) {
			time_col = "周四";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(17).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(18).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(19).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}else if(time==5) {
			time_col = "周五";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(21).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(22).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(23).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}else if(time==6) {
			time_col = "周六";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(25).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(26).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(27).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}else if(time==7) {
			time_col = "周日";
			for(int i=2;i<ampm.length;i++) {
				if(ampm[i].equals("1")) {
					if(i==2) {
						mzAdapter.mList.get(29).setName("坐诊");
						time_col+="上午；";
					}else if(i==3) {
						mzAdapter.mList.get(30).setName("坐诊");
						time_col+="下午；";
					}else if(i==4) {
						mzAdapter.mList.get(31).setName("坐诊");
						time_col+="晚上；";
					}
				}
			}
			if(time_col.length()>2) {
				getTime(time_col);
			}
		}
	
	}
	
	/**
	 * Reads the grid back into the stored format: each empty cell gives 0 and each 坐诊 cell gives
	 * 1, while header and day labels add nothing, leaving 21 bits, three per day from Monday on.
	 * Each group of three is read as a binary number, e.g. Monday morning and evening give 101 =
	 * 5, and the seven decimal digits are concatenated. substring needs all 21 slot cells to be
	 * either empty or 坐诊.
	 */
	private String getChangeTime() {
		String timeString= "";
		for(int i =0;i<mzAdapter.getCount();i++) {
			CZModel model =  mzAdapter.mList.get(i) ;
			if(TextUtils.isEmpty(model.getName())) {
				timeString += "0";
			}else if(model.getName().equals("坐诊")) {
				timeString += "1";
			}
		}
		String timeSecond = "";
		for(int j=0;j<7;j++) {
			String tt = timeString.substring(3*j, 3*j+3);
			BigInteger intTen = new BigInteger(tt, 2);
			timeSecond+=intTen;
		}
		
		return timeSecond;
	}
	
	private void ChangeTime() {
		// If the packed grid equals the stored schedule, nothing is sent and the screen just
		// closes.
		changeTime = getChangeTime();
		if(changeTime.equals(user.getZzsj())){
			ToastUtils.showToast(R.string.zzsj_same);
			finish();
		}else {
			manager.setData(new SysDocBean(user.getDocId().intValue(),changeTime));
			manager.doRequest();
			// The waiting dialog is closed at the start of onBack, whatever the result.
			waittingDialog.show();
		}
	}
	
	/**
	 * Copies the user's new schedule into the first cached user-list entry whose docId matches,
	 * then stores the list back. It must run after user.setZzsj so that it copies the new value.
	 */
	private void changeYyyyList() {
		List<YyghYyysVo> list = mainApplication.getUserList();
		for(int i=0;i<list.size();i++) {
			if(list.get(i).getDocId()==user.getDocId()) {
				list.get(i).setZzsj(user.getZzsj());
				break;
			}
		}
		mainApplication.setUserList(list);
	}

	@Override
	protected void OnItemClick(int id) {
		switch (id) {
		// bar_btn_tv saves the grid, while time_send_btn returns the summary in time and refuses
		// an empty one.
		case R.id.bar_btn_tv:
			ChangeTime();
			break;
		case R.id.time_send_btn:
			if (TextUtils.isEmpty(time)) {
				ToastUtils.showToast(R.string.mzsj_error);
			} else {
				mainApplication.time = time;
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void back() {
		// With unsaved edits, sureDialog asks first: onConfirm saves, and onCancel closes without
		// saving.
		if(!isChange) {
			finish();
		}else {
			sureDialog.show();
		}
	}

	@Override
	public void onChange(boolean obj) {
		// Edits only count in edit mode; in picker mode the save button never appears.
		if(TextUtils.isEmpty(send)) {
			showRightvBtn(R.string.phone_save);
			isChange = true;
		}
	}

	@Override
	public void onConfirm(Object obj) {
		ChangeTime();
	}

	@Override
	public void onCancel(Object obj) {
		finish();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		waittingDialog.dismiss();
		switch (what) {
		case 100:
			ToastUtils.showToast(R.string.zzsj_change_complete);
			// The user is updated only here, after the server has accepted changeTime, and before
			// changeYyyyList, which reads it.
			user.setZzsj(changeTime);
			mainApplication.setUser(user);
			changeYyyyList();
			finish();
			break;

		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		case 102:
			// Code 102 carries the server message in the result object; 110 is a failed request.
			ToastUtils.showToast(((ModifyDoctorAppointmentData)obj).msg);
			failuer();
			break;
		default:
			break;
		}
	}
}

/*
 * Collects a new patient's name, phone, sex and optional group, then passes them as an AddPatBean
 * to SupplyPatientInfoActivity without sending anything itself. Name and phone can be filled from
 * a contact chosen in the system contacts picker. Groups are chosen in a MoveGroupingDialog. Its
 * list comes from the group list cached in mainApplication, or, when that is null, from a
 * groupManager.setData_See request whose reply arrives in onBack with code 11. The dialog calls
 * back through DialogInterface: onConfirm sends a string to groupManager.setData, whose reply with
 * code 5 appends a group, and onCancel records the chosen GroupBean. Each request shows
 * dialogLoding, and onBack dismisses it first on every reply.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.AddPatientDataManager;
import com.pellevo.hospital.net.manage.GroupManager;
import com.pellevo.hospital.net.parameters.request.AddPatBean;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.account.AddPatientData;
import com.pellevo.hospital.net.source.group.GroupData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.MoveGroupingDialog;

import java.util.List;

public class AddPatientPhoneActivity extends ActionBarTile implements View.OnClickListener, DialogInterface{
	private TextView patient_group_tv, patient_sex_detail_tv;
	private EditText phone_num_et, patient_name_et;
	private Button sure_btn;
	private LoingUserBean user;
	private GroupManager groupManager;
	private Dialog dialogLoding;
	/**
	 * Group picked in the dialog; while null, the bean is built without a group id.
	 */
	private GroupBean groupBean;
	/**
	 * Created on first use in SeeGroup and reused for later openings.
	 */
	private MoveGroupingDialog groupDialog;
	private AddPatientDataManager addPatientManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_patient);
		initData();
		findView();
		initTitleView();
		initListener();
	}

	private void findView() {
		sure_btn = (Button) this.findViewById(R.id.btn_sure);
		phone_num_et = (EditText) this.findViewById(R.id.phone_num_et);
		patient_group_tv = (TextView) this.findViewById(R.id.patient_group_tv);
		patient_sex_detail_tv = (TextView) this.findViewById(R.id.patient_sex_detail_tv);
		patient_name_et = (EditText) this.findViewById(R.id.patient_name_et);
		this.findViewById(R.id.phone_num_iv).setOnClickListener(this);
		this.patient_sex_detail_tv.setOnClickListener(this);
		this.patient_group_tv.setOnClickListener(this);
	}

	private void initData() {
		dialogLoding = DialogUtils.createWaitingDialog(this);
		user = mainApplication.getLoginUser();
		groupManager = new GroupManager(this);
		addPatientManager = new AddPatientDataManager(this);
	}

	private void initListener() {
		sure_btn.setOnClickListener(this);
	}

	private void initTitleView() {
		setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		setTitleText(R.string.add_patient_phone_title);
		setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddPatientPhoneActivity.this.finish();
			}
		});
	}

	// 查看分组
	private void SeeGroup() {
		// A null cache triggers a fetch instead of opening the dialog; onBack code 11 stores the
		// returned list.
		if (mainApplication.getGroupList() == null) {
			dialogLoding.show();
			groupManager.setData_See("" + user.getDid(), "" + user.getDocId(), user.getHosId());
		} else {
			if (groupDialog == null) {
				// This activity is passed as the listener, so the dialog's choices come back
				// through onConfirm and onCancel.
				groupDialog = DialogUtils.GroupingDialog(this, this, null);
			}
			groupDialog.show();
			// Reset and refilled from the cache on every opening, so groups added in between (code
			// 5) appear.
			groupDialog.showInit();
			groupDialog.setData(mainApplication.getGroupList());
		}
	}
	
	private void createDialog(){
		// Item order fixes the index: 0 is "男", 1 is "女". The chosen label goes into the sex text
		// view, which the submit check reads back.
		final CharSequence[] items={"男","女"};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(android.content.DialogInterface dialog, int item) {
				patient_sex_detail_tv.setText(items[item]);
				dialog.cancel();
			}
		});
		AlertDialog alert= builder.create();
		alert.show();
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		switch (id) {
		case R.id.btn_sure:
			String name = patient_name_et.getText().toString();
			String phone = phone_num_et.getText().toString();
			String sex = patient_sex_detail_tv.getText().toString();
			// Checks run in order, and the first failure shows its toast and returns. Only the
			// length of the phone is checked, so any 11 characters pass. The sex must be exactly
			// one of the two picker labels.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
				ToastUtils.showToast(R.string.patient_add_content);
				return;
			}
			if (phone.length() != 11) {
				ToastUtils.showToast(R.string.phone_num_error);
				return;
			}
			if (TextUtils.isEmpty(sex) || !(sex.equals("男") || sex.equals("女"))) {
				ToastUtils.showToast(R.string.patient_sex_hint);
				return;
			}
			AddPatBean bean = new AddPatBean();
			if (groupBean != null) {
				bean.setGroupId("" + groupBean.getGroupId());
			}
			bean.setYhxm(name);
			bean.setYhxb(sex);
			bean.setSjhm(phone);
			// Because putExtra takes this object, AddPatBean must be Serializable or Parcelable;
			// the next screen reads it under "AddPatBean".
			startActivity(new Intent(this, SupplyPatientInfoActivity.class).putExtra("AddPatBean", bean));

			break;
		case R.id.phone_num_iv:
			Intent i = new Intent();
			i.setAction(Intent.ACTION_PICK);
			i.setData(ContactsContract.Contacts.CONTENT_URI);
			// Request code 0 is the value onActivityResult matches to handle the picked contact.
			startActivityForResult(i, 0);
			break;
		case R.id.patient_sex_detail_tv:
			this.createDialog();
			break;
		case R.id.patient_group_tv:
			SeeGroup();
			break;
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialogLoding.dismiss();
		switch (what) {
		case 100:
			ToastUtils.showToast(R.string.essay_add_title_success);
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
			// task rather than stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 5:// 新增分组
			GroupData dataListNew = (GroupData) obj;
			List<GroupBean> temp = dataListNew.data;
			// The cached list is changed in place and stored again, and the static groupIsChange
			// flag is set. SeeGroup then reopens the dialog with the new group included.
			List<GroupBean> list = mainApplication.getGroupList();
			list.add(temp.get(0));
			mainApplication.setGroupList(list);
			MainApplication.groupIsChange = true;
			ToastUtils.showToast(R.string.grouping_add_item_complete);
			SeeGroup();
			break;
		case 11:
			GroupData dataList = (GroupData) obj;
			// An open dialog is refreshed in place; the fetched list is then cached for later
			// SeeGroup calls.
			if (groupDialog != null && groupDialog.isShowing()) {
				groupDialog.setData(dataList.data);
			}
			if (groupDialog == null) {
				patient_group_tv.performClick();
			}
			mainApplication.setGroupList(dataList.data);
			break;
		case 102:
			AddPatientData addatafailed = (AddPatientData) obj;
			ToastUtils.showToast(addatafailed.msg);
			break;
		// Codes 6, 8 and 12 share handling: they show the server message when a GroupData is
		// attached, and the generic reload tip otherwise.
		case 6:
		case 8:
		case 12:
			if (obj != null) {
				GroupData datafailed = (GroupData) obj;
				ToastUtils.showToast(datafailed.msg);
			} else {
				ToastUtils.showToast(R.string.common_reload_tip);
			}
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker, goes straight to super
		// without touching the fields.
		switch (resultCode) {
		case Activity.RESULT_OK:

			switch (requestCode) {
			case 0:
				String phoneNumber = null;
				String phoneName = null;

				// A null intent or a null contact URI returns early and leaves both fields as they
				// were.
				if (data == null) {
					return;
				}

				// 获得点击的通讯录的联系人ID
				Uri contactData = data.getData();

				// 查询该联系人ID下的所有电话信息
				Cursor cursor = null;
				if (contactData != null) {
					cursor = managedQuery(contactData, null, null, null, null);
				} else {
					return;
				}

				String hasPhone = "";
				String contactId = "";
				// An empty cursor skips the lookup, so both values stay null. HAS_PHONE_NUMBER "1"
				// is turned into "true" and any other value into "false" before it is parsed.
				if (cursor.moveToFirst()) {
					// 获得DATA表中的联系人ID和是否具有电话号
					hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// 手机上有些联系人没电话号，要在下面的循环中进行判断
					if (hasPhone.equalsIgnoreCase("1")) {
						hasPhone = "true";
					} else {
						hasPhone = "false";
					}
					if (Boolean.parseBoolean(hasPhone)) {

						// Phone rows are matched by contact id. Each row overwrites both values,
						// so the last row wins.
						Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
						while (phones.moveToNext()) {
							phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							phoneName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						}
						phones.close();

					}

				}

				// When no phone was found, both values are null and setText(null) clears the name
				// and phone fields.
				phone_num_et.setText(phoneNumber);
				patient_name_et.setText(phoneName);

				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onConfirm(Object obj) {
		// The reply arrives in onBack, either as code 5 with the new group or as a failure code
		// with its toast.
		dialogLoding.show();
		groupManager.setData("" + user.getDid(), "" + user.getDocId(), user.getHosId(), (String) obj);
	}

	@Override
	public void onCancel(Object obj) {
		// The dialog's object is cast to GroupBean; it is stored for the submit step, and its name
		// is shown as the chosen group.
		groupBean = (GroupBean) obj;
		patient_group_tv.setText(groupBean.getGroupName());
	}

}

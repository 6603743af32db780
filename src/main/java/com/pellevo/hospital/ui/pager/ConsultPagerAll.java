/*
 * Lists patient consultations of one kind, chosen by type 1–5, in a pull-to-refresh XListView fed
 * page by page from MsgDataManager. The isRequest flag keeps pushes and reloads from starting a
 * reload while one is still unanswered; onBack clears it. For type 5, the adapter calls OnClick to
 * claim a consultation through MsgRobDataManager, using the stored index. The result codes 3 and 4
 * in onBack update that row and open a dialog. The dialog's buttons report back through
 * onFloorBack.
 */
package com.pellevo.hospital.ui.pager;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.MsgDataManager;
import com.pellevo.hospital.net.manage.MsgRobDataManager;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.net.source.msg.MsgListData;
import com.pellevo.hospital.net.source.msg.MsgRobData;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.adapter.AdapterInterface;
import com.pellevo.hospital.ui.adapter.ConsultAdapter;
import com.pellevo.hospital.ui.pager.main.MainPagerConsult;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.NotificationManage;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;
import com.pellevo.hospital.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息Fragment
 * 
 */
public class ConsultPagerAll extends BasePager implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener,AdapterInterface{

	private NormalDialog normalDialog;
	private XListView message;
	private ConsultAdapter consultAdapter;
	private MsgDataManager msgData;
	private boolean isRequest;
	private TextView emptyMsgTv;

	private int type;
	private View mBaseView;
	private Dialog dialog;
	private MsgRobDataManager msgRobDataManager;
	private int index;
	private boolean isRobOk;

	private MainPagerConsult.OnFloorBack onFloorBack;
	/**
	 * nofityId is 4 for types 2 and 3 and 8 for type 5. It stays 0 for the other types. It is the
	 * notification cancelled after each successful page load.
	 */
	private int nofityId;
	/** 是否初始化请求成功了 **/
	private boolean isInitialize;
	
	public ConsultPagerAll(BaseActivity activity,int type) {
		super(activity);
		isLodingShow(true);
		this.type=type;
		
		
		switch (type) {
		case 1:
			break;
		case 2:
		case 3:
			nofityId=4;
			break;
		case 4:
			break;
		case 5:
			nofityId=8;
			break;

		}
		
	}
	
	public void setOnFloorBack(MainPagerConsult.OnFloorBack onFloorBack) {
		this.onFloorBack = onFloorBack;
	}
	
	/**
	 * This constructor leaves type at 0 and does not enable the loading overlay. requestData then
	 * matches no case and only calls setReload.
	 */
	public ConsultPagerAll(BaseActivity activity) {
		super(activity);
	}
	
	@SuppressWarnings("unused")
	@Override
	public View onCreateView() {

		mBaseView = LayoutInflater.from(activity).inflate(
				R.layout.consult_pager_all, null);

		msgData = new MsgDataManager(this);

		message = (XListView) mBaseView.findViewById(R.id.message);
		emptyMsgTv = (TextView) mBaseView.findViewById(R.id.null_text);

		consultAdapter = new ConsultAdapter(activity,type);
		
		
		message.setAdapter(consultAdapter);
		message.setXListViewListener(this);
		message.setOnItemClickListener(this);

		dialog = DialogUtils.createWaitingDialog(activity);
		requestData();
		isInitialize=true;
		return mBaseView;
	}

	/**
	 * Builds the query from the logged-in user. Types 1 and 4 both use setDataMe, with an empty
	 * department or the user's department. Types 2 and 3 use setDataBack with "0" or "1". Type 5
	 * also registers this pager as the adapter callback.
	 */
	private void requestData() {
		LoingUserBean user = mainApplication.getLoginUser();
		switch (type) {
		case 1:
			msgData.setDataMe(user.getDid() + "", user.getDocId() + "",
					user.getHosId(), "");
			emptyMsgTv.setText("你目前还未收到来自患者的咨询！");
			break;
		case 2:
			msgData.setDataBack(user.getDid() + "", user.getDocId() + "",
					user.getHosId(), "0");
			emptyMsgTv.setText("你目前没有待回复的患者咨询！");
			break;
		case 3:
			msgData.setDataBack(user.getDid() + "", user.getDocId() + "",
					user.getHosId(), "1");
			emptyMsgTv.setText("你目前没有已回复的患者咨询！");
			break;
		case 4:
			msgData.setDataMe(user.getDid() + "", user.getDocId() + "",
					user.getHosId(), user.getDeptId());
			emptyMsgTv.setText("你目前没有收到相关的科室咨询！");
			break;
		case 5:
			msgData.setData(user.getDid() + "", user.getDocId() + "",
					user.getHosId(), user.getDeptId(), "YW");
			consultAdapter.setAdapterInterface(this);
			emptyMsgTv.setText("空空如也！");
			break;

		}
		
		setReload();

	}

	@Override
	public void setReload() {
		// Runs only when no request is outstanding. Note that onRefresh and onLoadMore call
		// msgData directly and skip this flag.
		if(!isRequest){
			isRequest=true;
			msgData.resetPage();
		}
		
	}
	
	@Override
	public void onRefresh() {
		msgData.resetPage();
	}

	@Override
	public void onLoadMore() {
		msgData.nextPage();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so row 1 maps to mList index 0. Items whose consultId is
		// not positive are not opened. A successful claim in onBack case 3 gives the row a real
		// id.
		int intex = position - 1;
		if (intex >= 0 && intex < consultAdapter.mList.size()) {
			UserConsultForm bean = consultAdapter.mList.get(intex);
			
			if (bean.getConsultId()>0) {
				ActivityUtile.consultDetails(bean, activity);
			}

		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		// The waiting dialog, the request flag and the pull-refresh state are reset for every
		// result code, before the switch.
		dialog.dismiss();
		isRequest=false;
		message.onStopRefresh();
		switch (what) {
		case 1:
			MsgListData data = (MsgListData) obj;
			List<UserConsultForm> list = data.list;
			if (list == null) {
				list = new ArrayList<UserConsultForm>();
			}
			// Type 5 keeps only receive status "0" or "2". For example, a page of 10 rows with 3
			// rows at status "1" shows 7.
			if (type == 5) {
				ArrayList<UserConsultForm> tempList = new ArrayList<UserConsultForm>();
				for (int i = 0; i < list.size(); i++) {
					UserConsultForm tempBean = list.get(i);
					String state = tempBean.getReceiveStatus();
					if ("0".equals(state) || "2".equals(state)) {
						tempList.add(tempBean);
					}
				}
				list = tempList;
			}
			// The first page replaces the list and later pages append. Load-more stays enabled
			// only while msgData reports another page.
			if(msgData.isFirstPage()){
				consultAdapter.setList(list);
			}else{
				consultAdapter.appendToList(list);
			}
			if (!msgData.isNextPage()) {
				message.setPullLoadEnable(false);
			} else {
				message.setPullLoadEnable(true);
			}

			// The empty hint depends on the whole adapter list, not just this page, so an empty
			// later page keeps earlier rows visible.
			if (consultAdapter.mList.size() == 0) {
				emptyMsgTv.setVisibility(View.VISIBLE);
			} else {
				emptyMsgTv.setVisibility(View.GONE);
			}
			NotificationManage.cancleNofication(activity, nofityId);
			isLodingShow(false);
			break;
		case 2:
			if(obj!=null){
				ToastUtils.showToast(((MsgListData) obj).msg);
			}
			// After a failed page, nextPageBack is called before failuer shows the reload overlay.
			msgData.nextPageBack();
			failuer();
			break;
		case 3:

			isRobOk = true;
			MsgRobData msgRobData = (MsgRobData) obj;
			Long id = msgRobData.userConsult.getConsultId();
			// index was stored by OnClick before the claim request. The claimed row becomes status
			// "2" with the returned consultId, so clicking it now opens details.
			UserConsultForm robBen = consultAdapter.mList.get(index);
			robBen.setReceiveStatus("2");
			robBen.setConsultId(id);
			consultAdapter.notifyDataSetChanged();

			// normalDialog is always non-null here, because OnClick creates it before sending the
			// claim request.
			normalDialog.show();
			normalDialog.setBtn(R.string.consult_rob_dlg_ok_left,
					R.string.consult_rob_dlg_ok_right);
			normalDialog.setMsg("", R.string.consult_rob_dlg_ok_msg, true);
			break;

		case 4:

			isRobOk = false;
			normalDialog.show();
			normalDialog.setBtn(R.string.consult_rob_dlg_fail_left,
					R.string.consult_rob_dlg_fail_right);
			normalDialog.setMsg("", R.string.consult_rob_dlg_fail_msg, false);
			// A failed claim removes the row that was clicked.
			consultAdapter.clearItme(index);
			break;

		}

	}

	@Override
	public void lodingData(boolean isPush) {
		// Reacts only to pushes, and only once onCreateView has run and no request is in flight.
		if(isPush&&!isRequest&&isInitialize){
			setReload();
		}
	}

	@Override
	public void lodingData(UserConsultForm userConsultForm, int index) {
		if (consultAdapter!= null) {

			// Index values 0, 2 and 3 update the matching item and 1 removes it; other values are
			// ignored. Nothing happens before the view is created.
			if (index == 0) {
				consultAdapter.changeBean(userConsultForm);
			}
			if (index == 1) {
				consultAdapter.deleteBean(userConsultForm);
			}
			if (index == 2) {
				consultAdapter.changeBean(userConsultForm);
			}
			if (index == 3) {
				consultAdapter.changeBean(userConsultForm);
			}
		}
	}
	
	@Override
	public boolean onPush(int currentIndex) {
		// Returns false until onCreateView has created msgData. Otherwise it rebuilds the query
		// and also resets the empty-hint text.
		if (msgData == null) {
			return false;
		}
		requestData();
		return true;
	};
	
	@Override
	public void OnClick(int index) {
		this.index = index;

		// The claim manager and the result dialog are each created once and reused for later
		// claims.
		if (msgRobDataManager == null) {
			msgRobDataManager = new MsgRobDataManager(this);
			LoingUserBean user = mainApplication.getLoginUser();
			msgRobDataManager.setData(user.getDid(), user.getLongDocId());
		}

		if (normalDialog == null) {
			normalDialog = DialogUtils.normalDialog(activity,
					new OnDialogCick());
			normalDialog.init(View.GONE, View.VISIBLE, R.drawable.rob_success);
			normalDialog.setCanceledOnTouchOutside(false);
		}

		UserConsultForm bean = consultAdapter.mList.get(index);
		msgRobDataManager.setData(bean.getConsultMasterId());
		msgRobDataManager.doRequest();
		dialog.show();

	}
	
	class OnDialogCick implements DialogInterface {

		@Override
		public void onConfirm(Object obj) {

			// Only a successful claim changes anything. The row is marked consult type "2" and
			// reported with false. Its details are then opened through onItemClick with index + 1,
			// to undo that method's offset.
			if (isRobOk) {
				UserConsultForm bean = consultAdapter.mList.get(index);
				bean.setConsultType("2");
				onFloorBack.onFloorBack(false, 0, bean);
				onItemClick(null, null, index + 1, 0);
			}

		}

		@Override
		public void onCancel(Object obj) {
			UserConsultForm bean =null;
			// Cancel always reports with true. The bean is null when the claim failed. onFloorBack
			// must be set through setOnFloorBack before either button is used.
			if (isRobOk) {
				bean = consultAdapter.mList.get(index);
				bean.setConsultType("2");
			}
			onFloorBack.onFloorBack(true, 0, bean);

		}

	}

}

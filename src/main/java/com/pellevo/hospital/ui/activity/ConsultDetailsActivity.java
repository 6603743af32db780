package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.ConsultDetailDataManager;
import com.pellevo.hospital.net.manage.ConsultReplyDataManager;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.net.source.consult.ConsultDetailData;
import com.pellevo.hospital.net.source.consult.ConsultMsgVo;
import com.pellevo.hospital.net.source.consult.ConsultReplyData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.List;

/**
 * 咨询详情：消息列表与回复；回复后把新的咨询单放到 mainApplication.userConsultForm
 */
public class ConsultDetailsActivity extends ActionBarCommonrTitle {
	private UserConsultForm bean;
	private String did;
	private ArrayAdapter<String> adapter;
	private EditText replyEt;
	private ConsultDetailDataManager detailManager;
	private ConsultReplyDataManager replyManager;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showWait(true);
		super.onCreate(savedInstanceState);
		bean = (UserConsultForm) getIntent().getSerializableExtra("bean");
		if (bean == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_consult_details);
		setActionTtitle("咨询详情");
		showBack();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.consult_details_lv)).setAdapter(adapter);
		replyEt = (EditText) findViewById(R.id.consult_details_reply_et);
		findViewById(R.id.consult_details_reply_btn).setOnClickListener(this);
		dialog = DialogUtils.createWaitingDialog(this);
		did = mainApplication.getLoginUser().getDid() + "";
		detailManager = new ConsultDetailDataManager(this);
		replyManager = new ConsultReplyDataManager(this);
		setReload();
	}

	@Override
	protected void setReload() {
		detailManager.setData(did, bean.getConsultId());
		detailManager.doRequest();
	}

	private void addMsg(ConsultMsgVo msg) {
		String who = "D".equals(msg.fromType) ? "我" : msg.name;
		String time = msg.time == null ? "" : DateUtil.getTimeYMDHMS(msg.time);
		adapter.add(who + "  " + time + "\n" + msg.content);
	}

	@Override
	protected void OnItemClick(int id) {
		if (id == R.id.consult_details_reply_btn) {
			String content = replyEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(R.string.toast_send_empty_error);
				return;
			}
			dialog.show();
			replyManager.setData(did, bean.getConsultId(), content);
			replyManager.doRequest();
		}
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		dialog.dismiss();
		switch (what) {
		case 1:
			List<ConsultMsgVo> list = ((ConsultDetailData) obj).list;
			adapter.clear();
			if (list != null) {
				for (ConsultMsgVo msg : list)
					addMsg(msg);
			}
			showWait(false);
			break;
		case 2:
			ToastUtils.showToast(obj != null ? ((ConsultDetailData) obj).msg : getString(R.string.common_reload_tip));
			failuer();
			break;
		case 3:
			ConsultReplyData data = (ConsultReplyData) obj;
			replyEt.setText("");
			if (data.reply != null)
				addMsg(data.reply);
			if (data.obj != null) {
				bean = data.obj;
				mainApplication.userConsultForm = bean;
			}
			break;
		case 4:
			ToastUtils.showToast(obj != null ? ((ConsultReplyData) obj).msg : getString(R.string.common_reload_tip));
			break;
		default:
			break;
		}
	}
}

/*
 * Shows one patient post and its replies. It needs a DocPatPostVo extra, whose fid and postId are
 * sent to PatientPostDetailDataManager by setReload, both at creation and on retries from the base
 * class. On 100 onBack writes the post's title, author and time, and content into header views and
 * puts the replies into the list. On 102 or 110 it shows a message and calls failuer().
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.PatientPostDetailDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatPostVo;
import com.pellevo.hospital.net.source.post.PatientPostDetailData;
import com.pellevo.hospital.net.source.post.PatientPostListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.TextRowAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 患友圈帖子详情，Bundle "DocPatPostVo"（fid、postId）
 */
public class PatientFriendsDetailActivity extends ActionBarCommonrTitle {

	private DocPatPostVo vo;
	private TextRowAdapter<PatientPostListData.Reply> adapter;
	private PatientPostDetailDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vo = (DocPatPostVo) getIntent().getSerializableExtra("DocPatPostVo");
		// Without the extra the screen closes before its layout is set. The return keeps setReload
		// from reading a null vo.
		if (vo == null) {
			finish();
			return;
		}
		showWait(true);
		setContentView(R.layout.activity_patient_friends_detail);
		setActionTtitle("帖子详情");
		showBack();
		// Each reply row shows the name, time and content.
		adapter = new TextRowAdapter<PatientPostListData.Reply>(this) {
			@Override
			protected String[] getTexts(PatientPostListData.Reply bean) {
				return new String[] { bean.name, bean.time, bean.content };
			}
		};
		((ListView) findViewById(R.id.list_lv)).setAdapter(adapter);
		manager = new PatientPostDetailDataManager(this);
		setReload();
	}

	@Override
	protected void setReload() {
		// Both ids come from the extra read in onCreate.
		manager.setData(vo.getFid(), vo.getPostId());
		manager.doRequest();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			PatientPostDetailData data = (PatientPostDetailData) obj;
			// The header views are filled only on success, so until then they show their layout
			// defaults.
			PatientPostListData.Post post = data.post;
			((TextView) findViewById(R.id.post_title_tv)).setText(post.title);
			((TextView) findViewById(R.id.post_info_tv)).setText(post.patName + "    " + post.time);
			((TextView) findViewById(R.id.post_content_tv)).setText(post.content);
			// Replies replace the adapter list; this list has no empty view, so no replies shows a
			// blank area.
			adapter.setList(data.replyList);
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((PatientPostDetailData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}

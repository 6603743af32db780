/*
 * Shows the posts from patients linked to the logged-in doctor and opens a detail screen for a
 * tapped post. setReload requests the list with the doctor id, both at creation and on retries
 * from the base class. onBack fills the adapter on 100, or shows a message and calls failuer() on
 * 102 and 110. A tap copies the post's fid and postId into a DocPatPostVo, which
 * PatientFriendsDetailActivity needs in order to load the post.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.PatientPostListDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatPostVo;
import com.pellevo.hospital.net.source.post.PatientPostListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.TextRowAdapter;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

/**
 * 患友圈：患者的帖子
 */
public class PatientFriendsActivity extends ActionBarCommonrTitle {

	private TextRowAdapter<PatientPostListData.Post> adapter;
	private PatientPostListDataManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWait(true);
		setContentView(R.layout.activity_patient_friends);
		setActionTtitle("患友圈");
		showBack();
		adapter = new TextRowAdapter<PatientPostListData.Post>(this) {
			@Override
			protected String[] getTexts(PatientPostListData.Post bean) {
				// The middle row line joins author, time and reply count with four spaces: "Li",
				// "10:00" and 3 replies give "Li    10:00    回复 3".
				return new String[] { bean.title, bean.patName + "    " + bean.time + "    回复 " + bean.replyCount,
						bean.content };
			}
		};
		ListView dataLv = (ListView) findViewById(R.id.list_lv);
		dataLv.setEmptyView(findViewById(R.id.empty_tv));
		dataLv.setAdapter(adapter);
		dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's own list, so a row maps to the post it shows.
				PatientPostListData.Post post = adapter.mList.get(position);
				// Only fid and postId are copied, because the detail screen reloads everything
				// else from these two ids.
				DocPatPostVo vo = new DocPatPostVo();
				vo.setFid(post.fid);
				vo.setPostId(post.postId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DocPatPostVo", vo);
				ActivityUtile.startActivityCommon(PatientFriendsDetailActivity.class, bundle);
			}
		});
		manager = new PatientPostListDataManager(this);
		setReload();
	}

	@Override
	protected void setReload() {
		// The doctor id is read again on each reload, so a retry uses the current login user.
		manager.setData(mainApplication.getLoginUser().getDid());
		manager.doRequest();
	}

	@Override
	public void onBack(int what, int arg1, int arg2, Object obj) {
		switch (what) {
		case 100:
			// The whole list is replaced on each success.
			adapter.setList(((PatientPostListData) obj).list);
			showWait(false);
			break;
		case 102:
			ToastUtils.showToast(((PatientPostListData) obj).msg);
			failuer();
			break;
		case 110:
			ToastUtils.showToast(R.string.common_reload_tip);
			failuer();
			break;
		}
	}
}

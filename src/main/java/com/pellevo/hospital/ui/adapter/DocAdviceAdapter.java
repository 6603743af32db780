/*
 * Lists saved advice texts in one of three modes, chosen on every bind. With a listener set, rows
 * show edit and delete actions. Otherwise, when send is non-empty, tapping a row toggles its
 * selection in the selectedCb map kept on MainApplication, keyed by adviceId. Otherwise rows are
 * plain text. changeBean and deleteBean keep mList in step after an advice is edited or removed
 * elsewhere.
 */
package com.pellevo.hospital.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.EditAdviceActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;

import java.util.Map;

/**常用医嘱列表；send 不为空时点击行勾选（mainApplication.selectedCb，按 adviceId）
 *
 */
public class DocAdviceAdapter extends AdapterBase<AdviceResult> {
	protected BaseActivity activity;
	private String send;
	/** 不为空时为编辑模式：显示编辑、删除 */
	protected AdapterInterface listener;

	public DocAdviceAdapter(BaseActivity activity, String send) {
		this.activity = activity;
		this.send = send;
	}

	/** 按 adviceId 替换，没有则加在最后 */
	public void changeBean(AdviceResult bean) {
		// equals is called on the stored row's adviceId, so stored rows need a non-null id. A bean
		// with no match is passed to appentToList instead.
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getAdviceId().equals(bean.getAdviceId())) {
				mList.set(i, bean);
				notifyDataSetChanged();
				return;
			}
		}
		appentToList(bean);
	}

	public void deleteBean(AdviceResult bean) {
		// List.remove(Object) matches by AdviceResult's equals, unlike changeBean, which matches
		// by adviceId.
		mList.remove(bean);
		notifyDataSetChanged();
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_doc_advice, parent, false);
		}
		final AdviceResult bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.advice_content_tv)).setText(bean.getAdviceContent());
		View editTv = convertView.findViewById(R.id.advice_edit_tv);
		View deleteTv = convertView.findViewById(R.id.advice_delete_tv);
		CheckBox checkCb = (CheckBox) convertView.findViewById(R.id.advice_check_cb);
		// Edit mode returns early, so the selection click handler below is never attached to these
		// rows.
		if (listener != null) {
			checkCb.setVisibility(View.GONE);
			editTv.setVisibility(View.VISIBLE);
			deleteTv.setVisibility(View.VISIBLE);
			editTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, EditAdviceActivity.class);
					// The edit screen gets the row's bean under the key "bean". putExtra with an
					// object requires AdviceResult to be Serializable or Parcelable.
					intent.putExtra("bean", bean);
					activity.startActivity(intent);
				}
			});
			deleteTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.OnClick(position);
				}
			});
			return convertView;
		}
		editTv.setVisibility(View.GONE);
		deleteTv.setVisibility(View.GONE);
		if (TextUtils.isEmpty(send)) {
			checkCb.setVisibility(View.GONE);
			return convertView;
		}
		// The checked state is read from the map on every bind, so a selection survives scrolling
		// and view recycling.
		final Map<String, AdviceResult> selectedCb = ((MainApplication) activity.getApplication()).selectedCb;
		checkCb.setVisibility(View.VISIBLE);
		checkCb.setChecked(selectedCb.containsKey(bean.getAdviceId()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns null when the id was not selected, so a single call both
				// unselects and detects when to add. Tapping an unselected row puts it in the map;
				// tapping it again removes it.
				if (selectedCb.remove(bean.getAdviceId()) == null) {
					selectedCb.put(bean.getAdviceId(), bean);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}
}

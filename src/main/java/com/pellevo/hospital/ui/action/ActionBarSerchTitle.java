/*
 * Activity base whose init shows the search variant of the action bar, wires its back button and
 * feeds each text change in the search field to onSearch with isEt false. Subclasses override
 * onSearch to filter as the user types.
 */
package com.pellevo.hospital.ui.action;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

public class ActionBarSerchTitle extends ActionBar implements OnClickListener {
	private TextView backTv, rightIvTv;
	private EditText et;

	@Override
	protected void init() {
		findViewById(R.id.title_search_rl).setVisibility(View.VISIBLE);
		backTv = (TextView) findViewById(R.id.search_bar_back_tv);
		rightIvTv = (TextView) findViewById(R.id.search_bar_btn_ivtv);
		et = (EditText) findViewById(R.id.search_title_et);
		backTv.setOnClickListener(this);
		rightIvTv.setOnClickListener(this);
		et.addTextChangedListener(new Et());
	}
	protected void showBack() {
		backTv.setVisibility(View.VISIBLE);
	}
	protected void showSearch() {
		et.setVisibility(View.VISIBLE);
	}
	protected void onSearch(String tag, boolean isEt) {

	}
	protected void showRightvView(int drawableId, int txt) {
		// A non-positive id leaves the current icon. The text is always set, but unlike the common
		// title bar this does not make the view visible.
		if (drawableId > 0) {
			Drawable drawable = this.getResources().getDrawable(drawableId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rightIvTv.setCompoundDrawables(drawable, null, null, null);
			rightIvTv.setCompoundDrawablePadding(10);
		}
		rightIvTv.setText(txt);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_bar_back_tv:
			back();
			break;

		default:
			break;
		}
	}

	protected void back() {
		super.onBackPressed();
	}

	class Et implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			// Called on every change, including deletions, so an empty string reaches onSearch
			// when the field is cleared.
			onSearch(text.toString(), false);
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	}

}

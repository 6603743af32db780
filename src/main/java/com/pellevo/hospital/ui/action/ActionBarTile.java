package com.pellevo.hospital.ui.action;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

/**
 * Title bar variant (title_tile_rl in action_bar): left button, title, two title tabs and a
 * right button.
 */
public class ActionBarTile extends ActionBar {
	private View btnLeft, titleTabs, titleLeft, titleRight;
	private TextView titleTv, btnRight;

	@Override
	protected void init() {
		findViewById(R.id.title_tile_rl).setVisibility(View.VISIBLE);
		btnLeft = findViewById(R.id.title_btn_left);
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTabs = findViewById(R.id.title_tab_ll);
		titleLeft = findViewById(R.id.constact_group);
		titleRight = findViewById(R.id.constact_all);
		btnRight = (TextView) findViewById(R.id.title_btn_right);
	}

	/** 左按钮、标题、标题切换、右按钮的显示状态 */
	protected void setCommonTitle(int left, int title, int tabs, int right) {
		btnLeft.setVisibility(left);
		titleTv.setVisibility(title);
		titleTabs.setVisibility(tabs);
		btnRight.setVisibility(right);
	}

	protected void setTitleText(int resId) {
		titleTv.setText(resId);
	}

	protected void setBtnLeftOnclickListener(View.OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	protected void setBtnRightTitle(int resId) {
		btnRight.setText(resId);
	}

	protected void setBtnRight(int drawableRes, String text) {
		Drawable drawable = getResources().getDrawable(drawableRes);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnRight.setCompoundDrawables(drawable, null, null, null);
		btnRight.setText(text);
	}

	protected View getBtnLeft() {
		return btnLeft;
	}

	protected View getButtonLeft() {
		return btnLeft;
	}

	protected View getButtonRight() {
		return btnRight;
	}

	protected View getTitleLeft() {
		return titleLeft;
	}

	protected View getTitleRight() {
		return titleRight;
	}
}

/*
 * Activity base whose init, run after setContentView, reveals the standard title row of the action
 * bar. It looks up the back, title and right-side controls and registers itself as their click
 * listener. Back clicks and a first, non-repeated hardware back press both go through back(), and
 * clicks on any other registered control reach OnItemClick with the view id. The show and set
 * methods only change visibility, text or icons of those views, so they need setContentView to
 * have run first.
 */
package com.pellevo.hospital.ui.action;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

public class ActionBarCommonrTitle extends ActionBar implements OnClickListener {
	private View shadow;
	private TextView backTv, rightTv, titleTv,rightIvTv;
	private ImageView rightIv;
	private View view;
	private View action_bar_view;

	@Override
	protected void init() {
		view = findViewById(R.id.title_one_rl);
		view.setVisibility(View.VISIBLE);
		backTv = (TextView) findViewById(R.id.bar_back_tv);
		rightTv = (TextView) findViewById(R.id.bar_btn_tv);
		rightIv = (ImageView) findViewById(R.id.bar_btn_iv);
		titleTv = (TextView) findViewById(R.id.bar_title_tv);
		rightIvTv = (TextView) findViewById(R.id.bar_btn_ivtv);
		shadow = findViewById(R.id.shadow_view);
		action_bar_view = findViewById(R.id.action_bar_view);
		rightTv.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		rightIvTv.setOnClickListener(this);
		backTv.setOnClickListener(this);
	}

	protected void showViewLineGone() {
		action_bar_view.setVisibility(View.GONE);
	}

	protected void showViewGone() {
		view.setVisibility(View.GONE);
	}

	protected void showBack() {
		backTv.setVisibility(View.VISIBLE);
	}

	protected void showBack(int tv) {
		backTv.setVisibility(View.VISIBLE);
		backTv.setText(tv);
	}

	protected void showRightvView() {
		rightTv.setVisibility(View.VISIBLE);
	}

	protected void showRightvBtn(int str) {
		rightTv.setText(str);
		rightTv.setVisibility(View.VISIBLE);
	}
	protected void showRightvView(int icon) {
		rightIv.setImageResource(icon);
		rightIv.setVisibility(View.VISIBLE);
	}
	protected void ISshowRightView(boolean isshow) {
		if(isshow)
		rightIv.setVisibility(View.VISIBLE);
		else
			rightIv.setVisibility(View.GONE);
	}
	protected void showRightvView(int drawableId, int txt) {
		Drawable drawable = this.getResources().getDrawable(drawableId);
		// setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
		// size first; the icon sits left of the text with 10 px spacing.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rightIvTv.setCompoundDrawables(drawable, null, null, null);
		rightIvTv.setCompoundDrawablePadding(10);
		rightIvTv.setText(txt);
		rightIvTv.setVisibility(View.VISIBLE);
	}
	protected void showShadowView() {
		shadow.setVisibility(View.VISIBLE);
	}
	protected void setActionTtitle(int title) {
		titleTv.setText(title);
	}

	protected void setActionTtitle(String title) {
		titleTv.setText(title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.bar_back_tv:
			back();
			break;

		default:
			OnItemClick(id);
			break;
		}
	}

	/**
	 * Overriding back changes both the title-bar back button and the hardware back key.
	 */
	protected void back() {
		super.onBackPressed();
	}

	protected void OnItemClick(int id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first key-down of the back key is handled; repeats while it is held, and other
		// keys, keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
/**
 * activity样式
 */
	public void windowDeploy() {
		// Window animation, dialog theme and a full-width, content-height window make the screen
		// look like a dialog. Then the shadow is shown, and the waiting shadow too if the overlay
		// is on.
		getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		// 设置aativity的样式使activity看起来像对话框一样
		setTheme(R.style.DialogTransparent);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); // 设置window的大小
		showShadowView();
		showShadowWaiting();
	}
 }

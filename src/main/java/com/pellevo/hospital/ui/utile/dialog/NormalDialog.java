/*
 * A two-button prompt. Callers set it up after construction through init, setBtn and setMsg, and
 * the last call that sets the icon's visibility decides it.
 */
package com.pellevo.hospital.ui.utile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

/** 提示对话框：左键 onCancel，右键 onConfirm，按下后关闭 */
public class NormalDialog extends Dialog implements View.OnClickListener {

	private DialogInterface dialogInterface;
	private ImageView iconIv;
	private TextView titleTv;
	private TextView msgTv;
	private TextView leftBtn;
	private TextView rightBtn;

	public NormalDialog(Context context, DialogInterface dialogInterface) {
		super(context, R.style.DialogTransparent);
		this.dialogInterface = dialogInterface;
		setContentView(R.layout.dialog_normal);
		iconIv = (ImageView) findViewById(R.id.dialog_normal_icon_iv);
		titleTv = (TextView) findViewById(R.id.dialog_normal_title_tv);
		msgTv = (TextView) findViewById(R.id.dialog_normal_msg_tv);
		leftBtn = (TextView) findViewById(R.id.dialog_normal_left_btn);
		rightBtn = (TextView) findViewById(R.id.dialog_normal_right_btn);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	/** 标题的可见性、图标的可见性、图标 */
	public void init(int titleVisibility, int iconVisibility, int iconRes) {
		titleTv.setVisibility(titleVisibility);
		iconIv.setVisibility(iconVisibility);
		// The icon image is set even when iconVisibility hides it.
		iconIv.setImageResource(iconRes);
	}

	public void setBtn(int leftRes, int rightRes) {
		leftBtn.setText(leftRes);
		rightBtn.setText(rightRes);
	}

	/** isIcon：是否显示图标 */
	public void setMsg(String title, int msgRes, boolean isIcon) {
		titleTv.setText(title);
		msgTv.setText(msgRes);
		// This overrides the icon visibility set by init, so init must be called after setMsg for
		// its value to hold.
		iconIv.setVisibility(isIcon ? View.VISIBLE : View.GONE);
	}

	/**
	 * Package-private, so plain-text messages can only be set from this package, as DialogUtils
	 * does.
	 */
	void setMsg(CharSequence msg) {
		msgTv.setText(msg);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the callback runs with the dialog already closed and may open
		// another one.
		dismiss();
		if (v.getId() == R.id.dialog_normal_right_btn) {
			dialogInterface.onConfirm(null);
		} else {
			dialogInterface.onCancel(null);
		}
	}
}

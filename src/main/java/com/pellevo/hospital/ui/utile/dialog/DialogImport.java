/*
 * A plain Dialog built with the DialogTransparent style, with no content or behaviour of its own.
 */
package com.pellevo.hospital.ui.utile.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.hztywl.ddysys.htzx.R;

/** 输入对话框（只作字段类型使用） */
public class DialogImport extends Dialog {

	public DialogImport(Context context) {
		super(context, R.style.DialogTransparent);
	}
}

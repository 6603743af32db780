/*
 * Builds the app's dialogs without showing them, so callers call show() themselves. The waiting
 * dialog uses the dialog_waiting layout and ignores taps outside it. The other methods return a
 * NormalDialog, MoveGroupingDialog or GroupingDialog, set up with a message or a group list first.
 */
package com.pellevo.hospital.ui.utile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.parameters.result.GroupBean;

import java.util.List;

public class DialogUtils {

	/** 等待对话框 */
	public static Dialog createWaitingDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.DialogTransparent);
		dialog.setContentView(R.layout.dialog_waiting);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static Dialog createWaitingDialog(Context context, int msgRes) {
		Dialog dialog = createWaitingDialog(context);
		((TextView) dialog.findViewById(R.id.dialog_waiting_tv)).setText(msgRes);
		return dialog;
	}

	public static NormalDialog normalDialog(Activity activity, DialogInterface dialogInterface) {
		return new NormalDialog(activity, dialogInterface);
	}

	public static NormalDialog normalDialog(Activity activity, String msg,
			DialogInterface dialogInterface) {
		NormalDialog dialog = new NormalDialog(activity, dialogInterface);
		dialog.setMsg(msg);
		return dialog;
	}

	public static NormalDialog normalDialog(Activity activity, int msgRes,
			DialogInterface dialogInterface) {
		// The resource is turned into text here and passed to the String overload.
		return normalDialog(activity, activity.getString(msgRes), dialogInterface);
	}

	/** 选择分组（或新建），list 可为 null */
	public static MoveGroupingDialog GroupingDialog(Activity activity,
			DialogInterface dialogInterface, List<GroupBean> list) {
		// Both GroupingDialog overloads share one name: the one that takes a list returns the
		// group picker, and the one that takes resource ids returns the plain name input.
		MoveGroupingDialog dialog = new MoveGroupingDialog(activity, dialogInterface);
		dialog.setData(list);
		return dialog;
	}

	/** 新建分组 */
	public static GroupingDialog GroupingDialog(Activity activity, int titleRes, int confirmRes,
			int cancelRes, DialogInterface dialogInterface) {
		return new GroupingDialog(activity, titleRes, confirmRes, cancelRes, dialogInterface);
	}
}

/*
 * Confirm and cancel callbacks; each dialog decides what the Object argument carries.
 */
package com.pellevo.hospital.ui.utile.dialog;

/** 对话框回调 */
public interface DialogInterface {

	void onConfirm(Object obj);

	void onCancel(Object obj);
}

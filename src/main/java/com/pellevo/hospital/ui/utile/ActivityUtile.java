/*
 * Starts the app's screens and the phone dialer through Intents. Methods without an Activity
 * argument build the Intent from MainApplication.mainContext and add FLAG_ACTIVITY_NEW_TASK; the
 * others start from the given Activity, inside its task. Data travels as extras under fixed keys
 * ("did", "bean", "index", "url", "sex", "list"), which the target screens must read back under
 * the same names.
 */
package com.pellevo.hospital.ui.utile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.ConsultDetailsActivity;
import com.pellevo.hospital.ui.activity.ImageNormalActivity;
import com.pellevo.hospital.ui.activity.MassMessageNewActivity;
import com.pellevo.hospital.ui.activity.PatientDetailsActiivty;
import com.pellevo.hospital.ui.activity.RecordChatActivity;
import com.pellevo.hospital.ui.activity.ScheduleDetailsActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.activity.register.PapersActivity;

import java.util.ArrayList;

/** 界面跳转（没有 Activity 参数的从 MainApplication.mainContext 以新任务启动） */
public class ActivityUtile {

	public static void startActivityCommon(Class<?> cls) {
		// A null bundle means the screen starts with no extras.
		startActivityCommon(cls, null);
	}

	public static void startActivityCommon(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(MainApplication.mainContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or the
		// platform refuses the start.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainApplication.mainContext.startActivity(intent);
	}

	/** 证件上传 */
	public static void papers(String did) {
		Bundle bundle = new Bundle();
		bundle.putString("did", did);
		startActivityCommon(PapersActivity.class, bundle);
	}

	/** 患者病历/聊天/日程，index 为打开的页 */
	public static void recordChat(DocPatientVo bean, Activity activity, int index) {
		Intent intent = new Intent(activity, RecordChatActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("index", index);
		activity.startActivity(intent);
	}

	public static void patientDetails(DocPatientVo bean, Activity activity) {
		Intent intent = new Intent(activity, PatientDetailsActiivty.class);
		intent.putExtra("bean", bean);
		activity.startActivity(intent);
	}

	public static void consultDetails(UserConsultForm bean, BaseActivity activity) {
		Intent intent = new Intent(activity, ConsultDetailsActivity.class);
		intent.putExtra("bean", bean);
		activity.startActivity(intent);
	}

	public static void scheduleDetails(DocSchedule bean, BaseActivity activity) {
		Intent intent = new Intent(activity, ScheduleDetailsActivity.class);
		intent.putExtra("bean", bean);
		activity.startActivity(intent);
	}

	/** 查看大图，sex 用于默认头像 */
	public static void imageNormalActivity(Activity activity, String url, String sex) {
		Intent intent = new Intent(activity, ImageNormalActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("sex", sex);
		activity.startActivity(intent);
	}

	/** 群发消息 */
	public static void MassMessage(ArrayList<DocPatientVo> list, Activity activity) {
		Intent intent = new Intent(activity, MassMessageNewActivity.class);
		// The ArrayList goes as a Serializable extra, so every DocPatientVo in it must be
		// serializable as well.
		intent.putExtra("list", list);
		activity.startActivity(intent);
	}

	public static void callPhone(String number) {
		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MainApplication.mainContext.startActivity(intent);
	}

	/** 回到 cls（关闭其上的界面）并关闭当前界面 */
	public static void closeActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// If cls is already in the task, CLEAR_TOP finishes the screens above it and SINGLE_TOP
		// hands this Intent to the existing instance through onNewIntent instead of recreating it;
		// otherwise a new instance starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		// This also closes the current screen when CLEAR_TOP did not, for example when cls was not
		// in the task.
		activity.finish();
	}
}

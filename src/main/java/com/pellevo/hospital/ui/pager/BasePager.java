/*
 * Base class for pages hosted inside a BaseActivity. getView builds the page once: it wraps the
 * subclass's onCreateView result in a RelativeLayout. If isLodingShow(true) was called beforehand,
 * it also stacks a waiting overlay on top, with an animated progress image and a reload button.
 * Network results arrive through onBackCall, which handles the shared error and re-login codes and
 * then always forwards to onBack. The many empty hooks exist so that callers can address any page
 * through this one type.
 */
package com.pellevo.hospital.ui.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.hztywl.ddysys.htzx.R;

import com.common.net.able.DataManagerCallBack;
import com.common.piicmgr.ImageUtils;
import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.parameters.result.GhArticle;
import com.pellevo.hospital.net.parameters.result.HosAddres;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.LoginActivity;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.List;

/**
 * 页面基类
 * 
 * 
 */
public abstract class BasePager implements DataManagerCallBack {

	public static final String TAG = "BasePager";
	protected BaseActivity activity = null;
	protected MainApplication mainApplication;
	private RelativeLayout rootView = null;
	private View contentView = null;
	private View waitingView;
	private boolean isShow;
	private ImageView imgProgress;
	private int num = 0; // 显示内容的百分百
	private Bitmap bmp;
	private View reloadView;

	private InputMethodManager imm;

	/**
	 * Each message of what 1 advances num by one, wrapping from 100 back to 0, and redraws the
	 * rounded bitmap. It then posts itself again 5 ms later. The loop only stops when
	 * removeMessages(1) runs, in isLodingShow(false) or failuer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				num++;
				if (num > 100) {
					num = 0;
				}
				imgProgress.setImageBitmap(ImageUtils.getRoundedCornerBitmap(
						bmp, num));
				handler.sendEmptyMessageDelayed(1, 5);
				break;

			}
		}

	};

	public BasePager(BaseActivity activity) {

		this.activity = activity;
		mainApplication = (MainApplication) activity.getApplication();

	}

	/**
	 * 返回一个和页面相关的视图
	 * 
	 * @return
	 */
	public View getView() {

		// The layout is built only on the first call; later calls return the same rootView.
		if (rootView == null) {
			contentView = onCreateView();
			rootView = new RelativeLayout(activity);
			// The content is added first, so the waiting overlay added after it is drawn on top of
			// it.
			rootView.addView(contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// isShow is only read here, so isLodingShow(true) must be called before the first
			// getView for the overlay to exist at all.
			if (isShow) {
				waitingView = LayoutInflater.from(activity).inflate(
						R.layout.common_inner_waiting, null);
				imgProgress = (ImageView) waitingView
						.findViewById(R.id.img_progress);
				bmp = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.waiting_progress_true);
				reloadView=waitingView.findViewById(R.id.inner_reload);
				ImageView imageview = (ImageView)reloadView.findViewById(R.id.imageView1);
				imageview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The reload button hides itself, lets the subclass re-request through
						// setReload, and restarts the animation from 0.
						reloadView.setVisibility(View.GONE);
						setReload();
						num=0;
						handler.sendEmptyMessageDelayed(1, 0);
					}
				});
				rootView.addView(waitingView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				handler.sendEmptyMessageDelayed(1, 0);
			}
		}

		return rootView;

	}

	/**
	 * 跳转Activity
	 */
	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	/**
	 * 带Bundle 跳转Activity
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(activity, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		activity.startActivity(intent);
	}

	/** 初始化V视图 **/
	public abstract View onCreateView();

	/** 初始化数据 **/
	public void lodingData() {
	};

	/** 初始化数据 **/
	public void lodingData(boolean isPush) {
	};

	public void lodingData(boolean isPush, int index) {
	};

	public void lodingData(HosAddres data, int index) {
	};

	/** 修改状态 **/
	public void lodingData(AdviceResult advice) {
	};

	public void lodingData(UserConsultForm userConsultForm, int index) {
	};

	public void lodingData(DocPatientVo bean) {
	};

	public void lodingData(String name, String code) {
	};

	public void lodingData(String photo) {
	};

	public void lodingData(GhArticle docpat) {
	};

	/** onResume **/
	public void onResume() {
	};

	public void onSearchPat(String newText, boolean isRest) {
	};

	public void lodingData(DocSchedule docSchedule) {

	};
	
	public void lodingData(List<DocSchedule> docScheduleList) {

	};
	
	public void openMenu(boolean isOpen) {

	};

	public void handleMessage(int confirm, String id, Object object) {
	}

	public void setReload() {
	}

	public boolean isMass() {
		return false;
	}

	/**
	 * Passing true once the overlay exists does not make it visible again. Passing false hides it
	 * and stops the animation loop.
	 */
	public void isLodingShow(boolean isshow) {
		this.isShow = isshow;

		if (waitingView != null && !isshow) {
			waitingView.setVisibility(View.GONE);
			handler.removeMessages(1);
		}
	}

	/** 每个子Fragemnt 的失败处理 **/
	protected void failuer() {
		// The reload view only appears if the overlay was built and loading is still shown. After
		// isLodingShow(false), failures only stop the animation.
		if (reloadView!=null&& isShow ) {
			reloadView.setVisibility(View.VISIBLE);
			handler.removeMessages(1);
		}
		
	}

	@Override
	public void onBackCall(int what, int arg1, int arg2, Object obj, String msg) {
		// Codes -3, -2, 101, 110 and 120 toast the message when it is non-empty and then run
		// failuer. Code -1 sends the user to LoginActivity. onBack still receives every code,
		// including these.
		switch (what) {
		case -3:
		case -2:
		case 101:
		case 110:
		case 120:
			if (!TextUtils.isEmpty(msg)) {
				ToastUtils.showToast(msg);
			}
			failuer();
			break;
		case -1:
			ToastUtils.showToast("请重新登录");
			ActivityUtile.startActivityCommon(LoginActivity.class);
			break;
		}
		onBack(what, arg1, arg2, obj);
	}

	/** 请求数据返回数据 **/
	public void onBack(int what, int arg1, int arg2, Object obj) {

	}
	public void hideInput(View v) {
		if (v != null) {
			// The InputMethodManager is fetched lazily and shared with showInput. A null view does
			// nothing.
			if (imm == null) {
				imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void hideInput() {
	}

	// 显示软键盘
	protected void showInput(EditText view) {
		if (imm == null) {
			imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public boolean onPush(int currentIndex){
		return false;
	}

	public boolean onPushStrong(int currentIndex) {
		return false;
	}
	/** 通知更新 **/
	public boolean onPush(BasePushResult basePushResult ) {
		return false;
	}
}

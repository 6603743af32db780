/*
 * Base activity that wraps every layout set through setContentView in a vertical column with the
 * shared action bar above it, then calls the init hook for subclasses. If showWait(true) ran
 * before setContentView, a waiting overlay is laid over the content. A progress image is then
 * redrawn from a self-reposting handler message until showWait(false), failuer or onDestroy
 * removes it. Messages other than that frame go to uiHandleMessage.
 */
package com.pellevo.hospital.ui.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.ImageUtils;
import com.pellevo.hospital.ui.activity.base.BaseActivity;

public class ActionBar extends BaseActivity {
	protected View reloadView;
	protected View waitingView;
	protected View shadow_waiting;
	private ImageView imgProgress;
	private Bitmap bmp;
	private int num =0;
	/**
	 * Messages with this what are consumed by the animation and never reach uiHandleMessage.
	 */
	private final int LOADING = -1;
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING:
				// num counts 1 to 100 and then wraps to 0. The frame reposts itself every 5 ms
				// until LOADING messages are removed, at the latest in onDestroy.
				num++;
				if(num>100)
					num=0;
				imgProgress.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bmp, num));
				handler.sendEmptyMessageDelayed(LOADING, 5);
				break;
			default:
				uiHandleMessage(msg);
				break;
			}

		}
	};
	
	protected void uiHandleMessage(Message msg) {
		
	}
	
	/**
	 * Defaults to false, so no overlay is built unless showWait(true) is called before
	 * setContentView.
	 */
	private boolean isShow;

	@Override
	public void setContentView(int layoutResID) {
		// init runs only after the wrapped view is attached, so subclass lookups with findViewById
		// succeed.
		super.setContentView(getView(LayoutInflater.from(ActionBar.this).inflate(layoutResID, null)));
		init();
	}

	protected void init() {

	}

	private View getView(View view) {
		LinearLayout linearView = new LinearLayout(ActionBar.this);
		linearView.setOrientation(LinearLayout.VERTICAL);
		View barView = LayoutInflater.from(ActionBar.this).inflate(R.layout.action_bar, null);
		linearView.addView(barView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout relativeView = new RelativeLayout(ActionBar.this);
		// The content fills a RelativeLayout so the waiting view added after it stacks on top.
		relativeView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (isShow) { // 等待view
			waitingView = LayoutInflater.from(ActionBar.this).inflate(R.layout.common_inner_waiting, null);
			imgProgress = (ImageView)waitingView.findViewById(R.id.img_progress);
			bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.waiting_progress_true);
			reloadView = waitingView.findViewById(R.id.inner_reload);
			shadow_waiting = waitingView.findViewById(R.id.shadow_waitview);
			ImageView imageview = (ImageView) reloadView.findViewById(R.id.imageView1);
			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					reloadView.setVisibility(View.GONE);
					// Retry: the reload view hides, subclasses reload through setReload, and the
					// animation restarts from 0.
					setReload();
					num=0;
					handler.sendEmptyMessageDelayed(LOADING, 0);
				}
			});
			relativeView.addView(waitingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			handler.sendEmptyMessageDelayed(LOADING, 0);
		}
		linearView.addView(relativeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return linearView;
	}

	protected void setReload() {

	}

	/** 显示等待界面 */
	protected void showWait(boolean show) {
		this.isShow = show;
		// Before the overlay exists, only the flag is stored; showing again changes visibility but
		// does not restart the animation.
		if (waitingView != null) {
			if (!show) {
				waitingView.setVisibility(View.GONE);
				handler.removeMessages(LOADING);
			} else
				waitingView.setVisibility(View.VISIBLE);
		}
	}
		/** 显示等待界面 */
	protected void showShadowWaiting() {
		if (isShow && shadow_waiting != null){
			shadow_waiting.setVisibility(View.VISIBLE);	
		}
	}
	@Override
	public void failuer() {
		// The reload button appears only when the overlay was built; the animation stops either
		// way.
		if (reloadView != null && isShow)
			reloadView.setVisibility(View.VISIBLE);
		if (handler != null) {
			handler.removeMessages(LOADING);
		}
	}

	public void restData() {

	}

	@Override
	protected void onDestroy() {
		// The progress animation reposts itself, so it is stopped with the screen.
		handler.removeMessages(LOADING);
		super.onDestroy();
	}

}

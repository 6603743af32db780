/*
 * startTimer disables the button and updates it once a second through a Handler. The text shown
 * before the first start is kept in normalText and restored when the count ends.
 */
package com.pellevo.hospital.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Captcha button: after startTimer it counts down 60 seconds, disabled, then shows its text again.
 */
public class TimeButton extends Button {
	private static final int SECONDS = 60;
	private final Handler handler = new Handler();
	private CharSequence normalText;
	private int left;
	private final Runnable tick = new Runnable() {

		@Override
		public void run() {
			if (left > 0) {
				setText(left + "秒后重新获取");
				left--;
				handler.postDelayed(this, 1000);
			} else {
				setText(normalText);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context) {
		super(context);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startTimer() {
		if (normalText == null) {
			normalText = getText();
		}
		// Drops any pending tick so a restart never runs two countdowns at once.
		handler.removeCallbacks(tick);
		left = SECONDS;
		setEnabled(false);
		// Runs the first tick at once: the text counts from 60 down to 1, then goes back to the
		// original.
		tick.run();
	}

	public void onDestroy() {
		handler.removeCallbacks(tick);
	}
}

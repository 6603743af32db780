/*
 * Records AMR voice clips while the view is held. Touch down starts a MediaRecorder writing a
 * timestamped file in the voice cache folder. Moves update the hint and the cancel flag. Up or
 * cancel stops the recording. Cancelled clips, clips under one second and clips whose stop fails
 * are deleted. Otherwise the path and length go to the handler, which must be set with setHandler
 * before a recording completes.
 */
package com.pellevo.hospital.ui.chat.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pellevo.hospital.ui.utile.FileUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.io.File;

/**
 * Press and hold to record a voice message. On release the handler gets VOICE_RECORDED with
 * obj = file path and arg1 = seconds; sliding up out of the view cancels.
 */
public class SayTextViewNew extends TextView {
	public static final int VOICE_RECORDED = 8;
	private Handler handler;
	private View voiceView;
	private MediaRecorder recorder;
	private File file;
	private long startTime;
	private boolean cancel;
	private CharSequence normalText;

	public SayTextViewNew(Context context) {
		this(context, null);
	}

	public SayTextViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Text from the layout becomes the idle label. If there is none, the default prompt is
		// used.
		normalText = getText().length() > 0 ? getText() : "按住 说话";
		setText(normalText);
	}

	public void setView(View voiceView) {
		this.voiceView = voiceView;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start();
			break;
		case MotionEvent.ACTION_MOVE:
			// A negative y means the finger is above the view's top edge. The flag is recomputed
			// on every move, so sliding back down undoes the cancel.
			cancel = event.getY() < 0;
			setText(cancel ? "松开手指，取消发送" : "松开 结束");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stop(event.getAction() == MotionEvent.ACTION_CANCEL || cancel);
			break;
		}
		// Consuming every event keeps MOVE and UP arriving after DOWN.
		return true;
	}

	private void start() {
		File dir = new File(FileUtil.getVoiceCacheFilePath());
		dir.mkdirs();
		file = new File(dir, System.currentTimeMillis() + ".amr");
		// Reset so that a cancel from the previous gesture does not carry over.
		cancel = false;
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getPath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			// A null recorder makes the following stop() only restore the label and hide
			// voiceView.
			recorder = null;
			ToastUtils.showToast("录音失败");
			return;
		}
		startTime = System.currentTimeMillis();
		setText("松开 结束");
		if (voiceView != null) {
			voiceView.setVisibility(View.VISIBLE);
		}
	}

	private void stop(boolean isCancel) {
		setText(normalText);
		if (voiceView != null) {
			voiceView.setVisibility(View.GONE);
		}
		if (recorder == null) {
			return;
		}
		boolean ok = true;
		try {
			// MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
			// as on a very quick release. That case is handled as a failed recording.
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		// Integer division truncates. For example, 1.9 s gives 1 and is kept, while 0.8 s gives 0
		// and is discarded.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (!ok || isCancel || seconds < 1) {
			file.delete();
			// A user cancel ends silently. A failed stop and a short clip both show the too-short
			// toast.
			if (!isCancel) {
				ToastUtils.showToast("录音时间太短");
			}
			return;
		}
		handler.obtainMessage(VOICE_RECORDED, seconds, 0, file.getPath()).sendToTarget();
	}
}

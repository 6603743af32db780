/*
 * Adds a pull-down header and an optional load-more footer to a ListView. Touch moves grow the
 * header only while the list is at its top. Releasing past dp(REFRESH_HEIGHT) sets refreshing and
 * calls onRefresh, and a release with the last row showing may call onLoadMore. The host must call
 * onStopRefresh after either callback, because it is the only place that clears both busy flags
 * and collapses the header.
 */
package com.pellevo.hospital.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header that calls onRefresh and a footer ("加载更多") that calls
 * onLoadMore while loading more is enabled. The header is always list position 0.
 */
public class XListView extends ListView {
	private static final int REFRESH_HEIGHT = 60;
	private TextView headerTv, footerTv;
	private IXListViewListener listener;
	private boolean pullLoad, refreshing, loading;
	/**
	 * -1 means no gesture is in progress; DOWN sets it and every action other than DOWN or MOVE
	 * resets it.
	 */
	private float lastY = -1;
	/**
	 * Current header height in pixels, never negative; a release compares it with the threshold.
	 */
	private int headerHeight;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerTv = new TextView(context);
		headerTv.setGravity(Gravity.CENTER);
		// A height of 0 keeps the header hidden until a pull; setHeaderHeight resizes this
		// TextView through these layout params.
		header.addView(headerTv, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		addHeaderView(header, null, false);
		footerTv = new TextView(context);
		footerTv.setGravity(Gravity.CENTER);
		footerTv.setPadding(0, dp(12), 0, dp(12));
		footerTv.setText("加载更多");
		footerTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		// The guard stops the footer from being added twice or removed when it is absent.
		if (enable == pullLoad) {
			return;
		}
		pullLoad = enable;
		if (enable) {
			addFooterView(footerTv, null, false);
		} else {
			removeFooterView(footerTv);
		}
	}

	/** 结束刷新和加载 */
	public void onStopRefresh() {
		refreshing = false;
		loading = false;
		footerTv.setText("加载更多");
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(height, 0);
		headerTv.getLayoutParams().height = headerHeight;
		headerTv.requestLayout();
		// While refreshing, the refresh label must stay, so only idle pulls switch between the
		// pull and release hints.
		if (!refreshing) {
			headerTv.setText(headerHeight > dp(REFRESH_HEIGHT) ? "松开刷新" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footerTv.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: DOWN at y 0 and MOVE at y 900 give deltaY 900, so the header grows by
			// 900/1.8 = 500 px, which passes dp(60) at any density up to 8.3.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Upward moves give a negative delta, which shrinks an open header; setHeaderHeight
			// clamps the height at 0.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / 1.8f));
				// Keeps the header row in view and consumes the move, so the list itself does not
				// scroll during the pull.
				setSelection(0);
				return true;
			}
			break;
		default:
			lastY = -1;
			// UP, CANCEL and any other action end the pull: past the threshold the header settles
			// at threshold height and refreshes, otherwise it collapses.
			if (!refreshing && headerHeight > dp(REFRESH_HEIGHT) && listener != null) {
				// This is set before setHeaderHeight so that the refresh label below is not
				// overwritten by the hint.
				refreshing = true;
				setHeaderHeight(dp(REFRESH_HEIGHT));
				headerTv.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}

/*
 * ListView with a pull-down header that starts a page load and reports touches to a ListTouchEvent
 * owner. The header is hidden by negative top padding equal to its measured height. While loading
 * is enabled, dragging down at the top reveals it, and releasing it fully revealed sends what 19
 * on the owner's Handler. The owner then calls loadComplete; OutItemHandler slides the header away
 * and calls onRenovationData. If no listener is set, touches go straight to ListView.
 */
package com.pellevo.hospital.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

public class NewChatListView extends ListView implements AbsListView.OnScrollListener {
	private int firstVisibleItem,headHeight;
	private boolean isLoad,beingLoad;
	private View listHead;
	private long startTime;
	private int headHige;
	private float startY;
	private OutItemHandler outItemHandler = new  OutItemHandler();
	private ListTouchEvent listTouchEvent;
	private Handler handler;
	/** 表示滑动状态 如果处于临界状态本身可以处理本身 不需要回传*/
	private boolean isChanged;
	public NewChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public NewChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewChatListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The header is measured before it is laid out, so its height can hide it from the start.
		listHead = LayoutInflater.from(context).inflate(R.layout.list_chat_head, null);
		measureView(listHead);
		headHeight = listHead.getMeasuredHeight();
		listHead.setPadding(0, headHeight * -1, 0, 0);
		listHead.invalidate();
		setOnScrollListener(this);
		addHeaderView(listHead);
	}
	
	private void removeView() {
		listHead.setPadding(0, headHeight * -1, 0, 0);
		beingLoad=false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener, neither pull loading nor touch reporting runs.
		if(listTouchEvent==null){
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:// 按下触发事件
			listTouchEvent.onTouchEvent(1);
			startY=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:// 移动触发事件
			move(ev);
			break;
		case MotionEvent.ACTION_UP:// 离开触发事件
			float endY=ev.getY();
			int count = getCount();
			//判断是否为滑动事件
			if(count==0&&(startY-endY)>100){
				listTouchEvent.onTouchEvent(2);
			}else{
				isChanged=true;
			}
			
			up();
			// A release that started no load snaps the header back out of sight.
			if(beingLoad==false){
				removeView();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setListTouchEvent(ListTouchEvent listTouchEvent) {
		this.listTouchEvent = listTouchEvent;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}
	
	public void loadComplete() {
		// The header stays shown for at least 2000 ms. A load that took 500 ms hides it after 1500
		// ms more, and one over 2000 ms hides it at once.
		if(beingLoad==true){
			long endTime = System.currentTimeMillis();
			long time = endTime-startTime;
			time=2000-time;
			if(time<=0){
				outItemHandler.sendEmptyMessage(1);
			}else{
				outItemHandler.sendEmptyMessageDelayed(1, time);
			}
		}
	}

	private void move(MotionEvent ev) {
		int tempY = (int) ev.getY();
		if(isLoad){
			if(firstVisibleItem==0){
				// The drag distance is clamped to 0..headHeight, so the header never goes past
				// fully shown.
				float move=tempY-startY;
				if(move<0){
					move=0;
				}
				if(move>headHeight){
					move=headHeight;
				}
				listHead.setPadding(0, (headHeight*-1)+(int)move, 0, 0);
			}
		}
	}
	private void up() {
		int temp = listHead.getHeight();
		// The header reaches full height only when dragged the whole way. setHandler must have
		// been called, because this posts what 19.
		if(firstVisibleItem==0&&temp==headHeight){
			if(beingLoad==false){
				beingLoad=true;
				startTime=System.currentTimeMillis();
				handler.sendEmptyMessage(19);
			}
		}
	}
	
	@SuppressLint("NewApi")
	@Override   //限制最大纵向越界距离为500
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		// The vertical overscroll limit is fixed at 500 px, whatever the caller passes.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, 500, isTouchEvent);
	}
	
	@Override    //纵向滚动超过450时回传
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires once for each arming, after a release that was not the empty-list swipe.
		if(t>450&&listTouchEvent!=null&&isChanged){
			isChanged=false;
			listTouchEvent.onTouchEvent(2);
		}
	}
	
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed layout height is used exactly; otherwise the view measures to its content.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	class OutItemHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The header moves up 10 px every 10 ms; with headHeight 60 it goes -10, -20 and
				// so on to -60, then what 3 follows.
				headHige=-10;
				listHead.setPadding(0, headHige, 0, 0);
				sendEmptyMessageDelayed(2, 10);
				break;
			case 2:		
				headHige-=10;
				if(-headHige>=headHeight){
					headHige=-headHeight;
				}
				listHead.setPadding(0, headHige, 0, 0);
				if(-headHige==headHeight){
					sendEmptyMessage(3);
				}else{
					sendEmptyMessageDelayed(2, 10);
				}
				break;
			case 3:
				// Clearing beingLoad allows the next pull, and the owner then adds the waiting
				// page.
				beingLoad=false;
				listTouchEvent.onRenovationData();
				break;
				
			}
		}
	}
	
	public static interface ListTouchEvent {
		public void onTouchEvent(int type);
		public void onRenovationData();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

}

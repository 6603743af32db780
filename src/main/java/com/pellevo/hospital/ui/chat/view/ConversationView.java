/*
 * Builds and runs a chat screen's input area around a pull-to-load message list, turning user
 * actions into Messages on a shared Handler (what 1 text, 9 voice, 10 image; 2 and 4 to 7 for the
 * tool entries). setHandler must run before getView, because getView passes the handler to the
 * adapter, the list and the hold-to-talk view. getView must run before every other method, since
 * it creates the list and adapter. A layout listener records up to four distinct list heights and
 * uses the one that matches to decide whether to reopen the tool panel or jump to the newest
 * message.
 */
package com.pellevo.hospital.ui.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.ImageUtils;
import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.ui.chat.adapter.ChatMsgAdapter;
import com.pellevo.hospital.ui.utile.FileUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.List;

public class ConversationView implements View.OnClickListener,NewChatListView.ListTouchEvent,View.OnLongClickListener{
	private Handler handler;
	
	private Context context;
	private View selectVoiceRl, selectCharacterRl,sendTv,pullIv;
	private LinearLayout chatTypeLl;
	private NewChatListView listData;
	private EditText msgEt;
	private InputMethodManager imm;
	/**
	 * Chooses the tool entries in initSendType: 0 wires all five, 1 hides the third one, and any
	 * other value wires none.
	 */
	private int type;
	private ChatMsgAdapter adapter;
	/**列表高度*/
	private int viewHight;
	/** 标记当前位置  4位  0 为工具框 1 为listview 2为输入框 3键盘*/
	private int[] hights = new int[4];
	/** 当前列表是否在底部 */
	private boolean  isStick;
	/** 是否显示功能选择框*/
	private boolean isTypeShow;
	/**
	 * A page other than the first waits here until the list has finished hiding its header and
	 * onRenovationData adds it; null when nothing is waiting.
	 */
	private List<UserMessageVo> addList;
	private int[] ids = new int[] { R.id.chat_pic_tviv,
			R.id.chat_cztime_tviv, R.id.chat_templet_tviv,
			R.id.chat_essay_tviv, R.id.chat_advice_tviv };
	/**
	 * Slot of hights that matched the last changed list height, -1 until the first match. A height
	 * that matches no slot leaves it unchanged.
	 */
	private int index=-1;
	public ConversationView(Context context,int type){
		this.context=context;
		this.type=type;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * Each call inflates a new layout and replaces the list, adapter and listeners held in the
	 * fields.
	 */
	public View getView(){
		View view = LayoutInflater.from(context).inflate(R.layout.view_conversation, null);
		View chatVoiceDialod = view.findViewById(R.id.chat_voice_il);
		listData = (NewChatListView) view.findViewById(R.id.chat_data_lv);
		listData.setListTouchEvent(this);
		adapter = new ChatMsgAdapter(context,handler);
		listData.setAdapter(adapter);
		listData.setHandler(handler);
		//切换显示
		selectCharacterRl = view.findViewById(R.id.chat_select_character_rl);
		selectVoiceRl = view.findViewById(R.id.chat_select_voice_rl);
		view.findViewById(R.id.chat_voice_iv).setOnClickListener(this);
		view.findViewById(R.id.chat_key_iv).setOnClickListener(this);
		//按住说话
		SayTextViewNew sayTv = (SayTextViewNew) view.findViewById(R.id.chat_say_tv);
		sayTv.setView(chatVoiceDialod);
		sayTv.setHandler(handler);
		//编辑框
		msgEt = (EditText) view.findViewById(R.id.chat_send_msg_et);
		// Two separate watcher instances are made, so the isFocus flag exists only in the focus
		// listener.
		msgEt.addTextChangedListener(new TextChangeWatcher());
		msgEt.setOnFocusChangeListener(new TextChangeWatcher());
		msgEt.setOnClickListener(this);
		msgEt.setOnLongClickListener(this);
		pullIv = view.findViewById(R.id.chat_pull_iv);
		sendTv = view.findViewById(R.id.chat_send_tv);
		pullIv.setOnClickListener(this);
		sendTv.setOnClickListener(this);
		//底部隐藏
		chatTypeLl = (LinearLayout) view.findViewById(R.id.chat_type_ll);
		
		initSendType(view);
		
		// Opens in keyboard mode, with the voice overlay and the tool panel hidden.
		chatVoiceDialod.setVisibility(View.GONE);
		selectVoiceRl.setVisibility(View.GONE);
		chatTypeLl.setVisibility(View.GONE);
		//监听高度变化
		listData.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutChange());
		return view;
	}
  private void initSendType(View view){
	  switch (type) {		
	  case 0:
		  // Type 0 makes all five tool entries clickable.
		  for (int i = 0; i < ids.length; i++) {
				view.findViewById(ids[i]).setOnClickListener(this);
			}
		  break;
	  case 1://隐藏模板入口
		  for (int i = 0; i < ids.length; i++) {
				// Type 1 hides the template entry with its spacer and leaves it without a
				// listener.
				if(i==2){
					view.findViewById(ids[i]).setVisibility(View.GONE);
					view.findViewById(R.id.chat_empty_tv).setVisibility(View.GONE);
				}else{
					view.findViewById(ids[i]).setOnClickListener(this);
				}
		  }
		  break;
	  default:
		  break;
	  }

  }
  
	
	
	@Override
	public void onTouchEvent(int type) {// "触发监听"
		// Type 1 arrives on every press on the list and closes both the tool panel and the
		// keyboard.
		if(type==1){
			isTypeShow=false;
			chatTypeLl.setVisibility(View.GONE);
			inputHide(msgEt);
		}
		// Type 2 arrives from an upward swipe on an empty list or a scroll past 450 px. The
		// keyboard is not raised while index is 2 or voice mode is showing. isStick makes the next
		// height change scroll to the newest message.
		if(index!=2&&selectVoiceRl.getVisibility()!=View.VISIBLE){
			if(type==2){
				msgEt.requestFocus();
				inputShow(msgEt);
				isStick=true;
			}
		}
		
		
	}

	@Override
	public void onRenovationData() {//"下拉刷新事件"
		// Pages after the first reach the adapter only here, once the header has slid away.
		if(addList!=null){
			adapter.addDataAll(addList);
			listData.setSelection(addList.size()+1);
			addList=null;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so the text box's default handling
		// still runs.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}

	protected void onClick(int id) {
		switch (id) {
		case R.id.chat_voice_iv:// 切换到按住说话界面//切换成语音输入
			selectVoiceRl.setVisibility(View.VISIBLE);
			selectCharacterRl.setVisibility(View.GONE);
			chatTypeLl.setVisibility(View.GONE);
			isTypeShow=false;
			break;
		case R.id.chat_key_iv:// 切换到软键盘界面//切换成键盘输入
			selectCharacterRl.setVisibility(View.VISIBLE);
			selectVoiceRl.setVisibility(View.GONE);
			break;
		case R.id.chat_pull_iv:
			if(chatTypeLl.getVisibility()==View.VISIBLE){
				isTypeShow=false;
				chatTypeLl.setVisibility(View.GONE);
			}else{
				isTypeShow=true;
				// The list counts as at the bottom when the visible children reach the item count;
				// for example, 8 children from position 12 give 20, which sticks with 20 messages.
				int last=listData.getChildCount()+listData.getFirstVisiblePosition();
				isStick=last<adapter.getCount()?false:true;
				// With index 2 the keyboard is only hidden and the panel is not shown yet.
				// isTypeShow stays true, so analyze shows the panel when the height next matches
				// slot 0.
				if(index==2){
					inputHide(msgEt);
					break;
				}
				chatTypeLl.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.chat_send_tv://发送消息
			String msg = msgEt.getText().toString().trim();
			// Text that is empty after trimming shows a toast and is left in the box.
			if(TextUtils.isEmpty(msg)){
				ToastUtils.showToast(R.string.toast_send_empty_error);
				break;
			}
			sendCharacter(msg);
			//发送完毕  清空
			msgEt.setText("");
			break;
			
		case R.id.chat_send_msg_et://点击聊天输入框
			int last=listData.getChildCount()+listData.getFirstVisiblePosition();
			isStick=last<adapter.getCount()?false:true;
			isTypeShow=false;
			chatTypeLl.setVisibility(View.GONE);
		
			break;
		
		case R.id.chat_pic_tviv://选择图片发送		
			handler.sendEmptyMessage(2);
			break;
		case R.id.chat_cztime_tviv://选择常用时段
			handler.sendEmptyMessage(4);
			break;
		case R.id.chat_templet_tviv://选择快捷模板
			handler.sendEmptyMessage(5);
			break;
		case R.id.chat_essay_tviv://选择在线评估
			handler.sendEmptyMessage(6);
			break;
		case R.id.chat_advice_tviv://选择调至科诊病历	
			handler.sendEmptyMessage(7);
			break;
		default:
			break;
		}		
	}
	/**发送文字*/
	public void sendCharacter(String msg){	
		// The message is posted as what 1 carrying the bean, and the list then jumps to its last
		// row.
		UserMessageVo bean = adapter.getSendMsg("T", msg, 0);
		Message message = handler.obtainMessage();
		message.what=1;
		message.obj=bean;
		handler.sendMessage(message);	
		setSelect();
	}
	/**发送图片*/
	public void sendImage(String imageSdPath) {
		// The picture is scaled down and saved under the current millisecond count. The handler
		// gets the saved path as what 10, not the bean.
		Bitmap bitmap=ImageUtils.getSmallBitmap(imageSdPath);
		String path = FileUtil.saveBitmap(bitmap, System.currentTimeMillis()+"");
		adapter.getSendMsg("P", path, 0);
		Message message = handler.obtainMessage();
		message.what=10;
		message.obj=path;
		handler.sendMessage(message);	
		setSelect();
	}
	/**发送语音*/
	public void sendVoice(String voiceSdPath,int time){
		// Voice goes out as what 9, with the bean built from the file path and its duration.
		UserMessageVo bean = adapter.getSendMsg("A", voiceSdPath, time);
		Message message = handler.obtainMessage();
		message.what=9;
		message.obj=bean;
		handler.sendMessage(message);	
		setSelect();
	}
	
	class TextChangeWatcher implements TextWatcher,View.OnFocusChangeListener{
		private boolean isFocus;
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The send button shows only while the box holds text; otherwise the pull button
			// shows.
			if(!TextUtils.isEmpty(s)){
				sendTv.setVisibility(View.VISIBLE);
				pullIv.setVisibility(View.GONE);
			}else{
				pullIv.setVisibility(View.VISIBLE);
				sendTv.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus always hides the keyboard.
			if(!hasFocus){
				//隐藏键盘
				inputHide(msgEt);
			}
			// The tool panel closes only on the change from unfocused to focused, not on repeated
			// focus callbacks.
			if(hasFocus&&!isFocus){
				isTypeShow=false;
				chatTypeLl.setVisibility(View.GONE);
			}
			isFocus=hasFocus;
		}
		
	}
	/**高度变化*/
	class GlobalLayoutChange implements ViewTreeObserver.OnGlobalLayoutListener{
		@SuppressLint("NewApi")
		@Override
		public void onGlobalLayout() {
			
			// The first nonzero height becomes the baseline. tempHight stays 0 while the list is
			// unmeasured, and analyze runs only when the height differs from the last one seen.
			if(viewHight==0){
				viewHight=listData.getHeight();
			}
			int tempHight=0;
			if(viewHight!=0){
				tempHight=listData.getHeight();
			}
			estimateHight(tempHight);
			if(tempHight!=viewHight){
				analyze(tempHight);
				viewHight=tempHight;
			}
		}
		
	}
	private void analyze(int hight){
		// The loop keeps the last matching slot. If nothing matches, the previous index stays.
		for (int i = 0; i < hights.length; i++) {
			if(hight==hights[i]){
				index=i;
			}
		}
		switch (index) {
		// Slot 0 reopens the tool panel that was asked for before the keyboard closed.
		case 0:
			if(isTypeShow){
				chatTypeLl.setVisibility(View.VISIBLE);
			}
			break;
		// Slots 1 and 2 scroll to the newest message if a bottom jump is pending; slot 3 does
		// nothing.
		case 1:
			if(isStick){
				setSelect();
			}
			break;
		case 2:
			if(isStick){
				setSelect();
			}
			break;
		
		}
	}
	public void loadComplete() {
		listData.loadComplete();
	}

	public void isLoad(boolean isLoad) {
		listData.setLoad(isLoad);
	}

	public void setListData(List<UserMessageVo> list, int pageNo) {
		// Page 0 replaces the data and jumps to the bottom. Later pages are held until the
		// pull-down header finishes hiding.
		if (pageNo == 0) {
			adapter.setData(list);
			setSelect();
		} else {
			addList = list;
		}
	}
	public void setLoad(boolean isLoad){
		listData.setLoad(isLoad);
	}
	
	public void setSelect() {
		// Selects position count - 1 when there are rows, and always clears the pending bottom
		// jump.
		int count = adapter.getCount();
		if (count > 0) {
			listData.setSelection(count - 1);
		}
		isStick=false;
	}
	public void up7NError(String par){
		// The failure paths pass par with status 2 to the adapter. The success path below uses 0
		// and stores the returned bean under patId.
		adapter.changeStairBean(par, 2);
	}
	public void upServeError(String par){
		adapter.changeSecondBean(par, 2);
	}
	public void upServeSucceed(String par,String patId){
		UserMessageVo bean = adapter.changeSecondBean(par, 0);
		ChatMessageDao.addVertical(bean, patId);
	}
	public UserMessageVo getBean(String chartUrl,String localUrl){
		UserMessageVo bean = adapter.getBean(chartUrl, localUrl);
		return bean;
	}
	/**
	 * 尝试测量高度
	 */
	private void estimateHight(int hight) {
		// Example: the first height 800 fills slot 0; with the panel closed, 500 fills slot 2,
		// then 600, being larger than 500, fills slot 1, and 300 then fills slot 3.
		boolean isExist = false;
		for (int i = 0; i < hights.length; i++) {
			if(hights[i]==hight){
				isExist=true;
				break;
			}
		}

		if (!isExist) {
			if (hights[0] == 0) {// 0为工具栏
				hights[0] = hight;
			} else if (hights[1] == 0&&hights[2] == 0&&isTypeShow){// 先测发送框
				hights[1] = hight;
			} else if(hights[1] != 0&&hights[2] == 0&&!isTypeShow){
				hights[2] = hight;
			} else if (hights[1] != 0&&hights[2] != 0&&hights[3] == 0){// 测键盘
				hights[3] = hight;
			}else if(hights[1] != 0&&hights[3] == 0&&isTypeShow){// 测键盘
				hights[3] = hight;
			}else if (hights[1] == 0&&hights[2] == 0) {// 后测发送视频框
				hights[2] = hight;
			}else if (hights[1] == 0&&hights[2] != 0&&hights[2] < hight) {// 后测发送视频框
				hights[1] = hight;
			}else if (hights[1] == 0&&hights[2] != 0&&hights[2] > hight) {// 后测发送视频框
				hights[3] = hight;
			}
		}
	}

	/**
	 * 隐藏输入法
	 */
	public void inputHide(EditText view) {
		if(view==null){
			return;
		}
		if(imm==null){
			// The input service is looked up on first use and cached.
			imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 显示输入法
	 */
	protected void inputShow(EditText view) {
		if(imm==null){
			imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// SHOW_FORCED raises the keyboard even if the focus came without a user tap.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}


}

/*
 * Chat page for one patient that hands view building and conversation loading to Manager and takes
 * its notifications through informManager. onCreateView creates the Manager, so setReload and
 * getHandler only work after it has run. Types 2 and 4 to 7 are forwarded to the constructor's
 * handler, type 20 marks failure, and type 21 hides the loading view.
 */
package com.pellevo.hospital.ui.pager.msg;

import android.os.Handler;
import android.view.View;

import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.chat.Manager;
import com.pellevo.hospital.ui.pager.BasePager;

/**
 * 主fragment中的消息页面-聊天
 */
public class MessagePagerNewChat extends BasePager implements Manager.NotificationObtain{
	private DocPatientVo bean;
	private Manager manager;
	private Handler handler;

	
	public MessagePagerNewChat(BaseActivity activity, DocPatientVo bean,Handler handler) {
		super(activity);
		this.bean = bean;
		this.handler = handler;
		isLodingShow(true);
	} 
	
	public MessagePagerNewChat(BaseActivity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		manager = new Manager(this, activity, 0);
		setReload();
		return manager.getView();
	}
	
	public Handler getHandler() {
		return manager.getHandler();
	}
	
	@Override
	public void setReload() {
		manager.getConversation("" + bean.getPatId(), 0);
	}
	
	@Override
	public void informManager(int type) {
		switch (type) {
		// 转发给页面的handler
		case 2:
		case 4:
		case 5:
		case 6:
		case 7:
			handler.sendEmptyMessage(type);
			break;
		case 20:
			failuer();
			break;
		case 21:
			isLodingShow(false);
			break;
		default:
			break;
		}
	}

}

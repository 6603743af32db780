/*
 * Drives one chat session around a ConversationView. The view posts user actions to the shared
 * handler. Text goes straight to ChatSendDataManager, while image and voice files are uploaded
 * first and then sent with their remote URL. That URL is matched back to the pending message by
 * its local path. History arrives page by page from ChatMsgListDataManager. The patId and page
 * fields hold the last request so that callbacks know which conversation and page they answer.
 */
package com.pellevo.hospital.ui.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.common.net.able.DataManagerCallBack;
import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.net.manage.ChatMsgListDataManager;
import com.pellevo.hospital.net.manage.ChatSendDataManager;
import com.pellevo.hospital.net.parameters.result.ImageBean;
import com.pellevo.hospital.net.parameters.result.UserMessageVo;
import com.pellevo.hospital.net.source.chat.ChatMsgListData;
import com.pellevo.hospital.net.uploading.UploadingImageMneger;
import com.pellevo.hospital.net.uploading.UploadingTask;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.chat.view.ConversationView;
import com.pellevo.hospital.ui.chat.view.SayTextViewNew;
import com.pellevo.hospital.ui.utile.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话控制：加载聊天记录（按页），发送文字、图片、语音（文件先上传），标记发送结果。
 * 通知宿主：20 加载失败，21 加载完成，2/4/5/6/7 面板入口
 */
public class Manager implements DataManagerCallBack, UploadingImageMneger.UploadingBack {
	/** 宿主要发送的文字（obj String） */
	public static final int SEND_TEXT = 30;
	/** 宿主要发送的图片（obj 本地路径） */
	public static final int SEND_IMAGE = 31;
	/** 聊天附件的上传类型 */
	private static final String UPLOAD_TYPE = "2";

	public static interface NotificationObtain {
		void informManager(int type);
	}

	private NotificationObtain obtain;
	private BaseActivity activity;
	private ConversationView conversationView;
	private View view;
	private ChatMsgListDataManager listManager;
	private UploadingImageMneger uploading;
	private String did;
	private String patId;
	private int page;

	/**
	 * new Handler() binds to the Looper of the constructing thread, so the Manager must be created
	 * on a thread that has one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 文字
				UserMessageVo text = (UserMessageVo) msg.obj;
				// The localUrl is the key the view uses to find the pending message when the send
				// result arrives. Text carries a voice length of 0.
				send(text.getLocalUrl(), "T", text.getMsgContent(), 0);
				break;
			case 9:// 语音，先上传
				// The local path is given to the uploader and comes back as the path argument of
				// OnUpLoadingBack, which links the result to its message.
				uploading.doRequest(((UserMessageVo) msg.obj).getLocalUrl(), UPLOAD_TYPE, UploadingTask.UPLODING_7N_IMAGE);
				break;
			case 10:// 图片，先上传
				uploading.doRequest((String) msg.obj, UPLOAD_TYPE, UploadingTask.UPLODING_7N_IMAGE);
				break;
			case SayTextViewNew.VOICE_RECORDED:
				conversationView.sendVoice((String) msg.obj, msg.arg1);
				break;
			case 19:// 更早的一页
				// Requests the next older page. page is raised here, and onBackCall lowers it
				// again if the request fails.
				getConversation(patId, page + 1);
				break;
			case SEND_TEXT:
				conversationView.sendCharacter((String) msg.obj);
				break;
			case SEND_IMAGE:
				conversationView.sendImage((String) msg.obj);
				break;
			case 2:
			case 4:
			case 5:
			case 6:
			case 7:
				// These panel entry codes go to the host unchanged.
				obtain.informManager(msg.what);
				break;
			default:
				break;
			}
		}
	};

	public Manager(NotificationObtain obtain, BaseActivity activity, int type) {
		this.obtain = obtain;
		this.activity = activity;
		conversationView = new ConversationView(activity, type);
		conversationView.setHandler(handler);
		view = conversationView.getView();
		listManager = new ChatMsgListDataManager(this);
		uploading = new UploadingImageMneger(this);
		// Captured once, so every later request in this session uses this login's id.
		did = ((MainApplication) activity.getApplication()).getLoginUser().getDid() + "";
	}

	public View getView() {
		return view;
	}

	public Handler getHandler() {
		return handler;
	}

	/** page 0 为最新一页 */
	public void getConversation(String patId, int page) {
		// patId and page are stored before the request because both callbacks read them to decide
		// what the response belongs to.
		this.patId = patId;
		this.page = page;
		listManager.setData(did, patId, page);
		listManager.doRequest();
	}

	/** par：消息的 localUrl */
	private void send(final String par, String type, String content, int voiceTime) {
		// A separate callback for each send captures par, so every response updates only its own
		// message even when several sends overlap.
		ChatSendDataManager manager = new ChatSendDataManager(new DataManagerCallBack() {
			@Override
			public void onBackCall(int what, int arg1, int arg2, Object obj, String msg) {
				// Only 3 counts as success. Every other value marks the message failed and reports
				// the reason.
				if (what == 3) {
					conversationView.upServeSucceed(par, patId);
				} else {
					conversationView.upServeError(par);
					toast(what, msg);
				}
			}
		});
		manager.setData(did, patId, type, content, voiceTime);
		manager.doRequest();
	}

	@Override
	public void OnUpLoadingBack(int what, String path, Object obj) {
		// On 55, getBean stores the uploaded file path as the message content. The message is then
		// sent with its own type and voice length. If no pending message matches, nothing is sent.
		if (what == 55) {
			UserMessageVo bean = conversationView.getBean(((ImageBean) obj).getFilePath(), path);
			if (bean != null)
				send(path, bean.getMsgType(), bean.getMsgContent(), bean.getVoiceTime());
		} else {
			conversationView.up7NError(path);
			// 58 with a payload shows the server's message. 57 shows the reload tip. Anything else
			// shows the generic error.
			if (what == 58 && obj != null)
				ToastUtils.showToast(((ImageBean) obj).getMsg());
			else
				ToastUtils.showToast(what == 57 ? R.string.common_reload_tip : R.string.common_error);
		}
	}

	@Override
	public void onBackCall(int what, int arg1, int arg2, Object obj, String msg) {
		switch (what) {
		case 1:
			List<UserMessageVo> list = ((ChatMsgListData) obj).list;
			// A null list is treated as empty, so the view still updates and paging stops.
			if (list == null)
				list = new ArrayList<UserMessageVo>();
			conversationView.setListData(list, page);
			if (page == 0) {
				if (list.size() > 0)
					ChatMessageDao.addVertical(list.get(list.size() - 1), patId);
				obtain.informManager(21);
			} else {
				conversationView.loadComplete();
			}
			// A full page (size at least PAGE_SIZE) may have older pages behind it, so loading
			// more stays enabled. A shorter page ends it.
			conversationView.isLoad(list.size() >= ChatMsgListDataManager.PAGE_SIZE);
			break;
		default:
			toast(what, msg);
			if (page == 0) {
				obtain.informManager(20);
			} else {
				// Rolling page back means the next older-page request retries the same page
				// instead of skipping it.
				page--;
				conversationView.loadComplete();
			}
			break;
		}
	}

	/** -1 交给页面重新登录，其余提示原因或网络错误 */
	private void toast(int what, String msg) {
		if (what == -1)
			activity.onBackCall(what, 0, 0, null, msg);
		else
			ToastUtils.showToast(TextUtils.isEmpty(msg) ? activity.getString(R.string.common_reload_tip) : msg);
	}
}

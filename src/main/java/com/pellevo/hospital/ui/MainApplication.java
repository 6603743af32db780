/*
 * Holds process-wide state for the app: onCreate publishes the instance and context as statics,
 * seeds notification defaults, installs the crash handler and configures the image loader. The
 * logged-in user, user type, user list and group list are cached in fields and persisted through
 * DataSave, and each getter reloads its field from storage when it is null after a restart.
 * Patient rows live in PatientListDao, while group counts are adjusted in memory and then
 * rewritten. Static change flags tell other screens to refresh. Logout helpers drop tokens, caches
 * and push, and uploadingPushId sends the stored push client id under the current token.
 */
package com.pellevo.hospital.ui;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;

import com.common.constants.ClientInfo;
import com.common.constants.Constants;
import com.common.exception.AppException;
import com.common.net.NetSourceListener;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.parameters.request.AppregisterBean;
import com.pellevo.hospital.net.parameters.request.ResetPatientListBean;
import com.pellevo.hospital.net.parameters.result.AdviceResult;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.net.parameters.result.DocPatPostVo;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.GhArticle;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.net.parameters.result.HosAddres;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.parameters.result.UserConsultForm;
import com.pellevo.hospital.net.parameters.result.UserMedicalInfoVo;
import com.pellevo.hospital.net.parameters.result.Village;
import com.pellevo.hospital.net.parameters.result.YyghYyysVo;
import com.pellevo.hospital.net.source.push.PushData;
import com.pellevo.hospital.net.source.push.PushNetsouce;
import com.pellevo.hospital.ui.activity.base.BaseActivity;
import com.pellevo.hospital.ui.utile.DLog;
import com.pellevo.hospital.ui.utile.DataSave;
import com.pellevo.hospital.ui.utile.FileUtil;
import com.pellevo.hospital.ui.utile.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainApplication extends Application {

	/**
	 * Set in onCreate, so these statics hold values only once the application object exists; they
	 * give code without a Context access to the app.
	 */
	public static Context mainContext;
	public static MainApplication mainApplication;

	private LoingUserBean user;
	private String type;
	private List<YyghYyysVo> userList;
	/**
	 * Static flags raised here after patient rows or group counts change; this class never resets
	 * them.
	 */
	public static boolean patientListIsChange = false;
	public static boolean groupIsChange = false;
	public boolean isVillageChange;
	public UserConsultForm userConsultForm;
	public UserMedicalInfoVo userMedicalInfoVo;
	public List<Village> village;


	public Village vill;
	public ResetPatientListBean patientbean;
	public AppregisterBean AppregisterBean;
	public GhArticle ghArticle;
	public AdviceResult advice;
	public boolean isadviceChange;
	public List<GroupBean> groupList;
	public int addPlus = 0;
	public Map<String, AdviceResult> selectedCb = new HashMap<String, AdviceResult>();
	public HosAddres allAddNum;
	public String time;
	public DocPatPostVo docPatPostVo;
	public BaseActivity baseActivity;
	public static Map<String, Long> map;
	public boolean massmessage = false;
	public boolean patientFriendListIsChange = false;
	public String cid;
	public BasePushResult basePushResult;

	@Override
	public void onCreate() {
		super.onCreate();
		// Statics are assigned first so that anything started later in onCreate, or any class
		// reading mainApplication, already sees them.
		mainContext = getApplicationContext();
		mainApplication = this;
		ClientInfo.getInstance();
		initData();
		// 初始化 Bmob SDK
		Bmob.initialize(this, "YOUR_BMOB_APP_ID");
		// From here on, uncaught exceptions from any thread without its own handler go to
		// AppException.
		Thread.setDefaultUncaughtExceptionHandler(AppException.getInstance());
		// The image loader must be initialised before any screen asks it to display an image,
		// which is why this happens at application start.
		initImageLoader(MainApplication.this);
	}

	private void initData() {
		// An empty stored value marks a first run, and only then are the new-message, voice and
		// GET_ZD switches turned on, so later user choices are not overwritten.
		if(DataSave.readData(DataSave.GET_NEWMESSAGE).equals("")){
			DataSave.saveData(DataSave.GET_NEWMESSAGE, "true");
			DataSave.saveData(DataSave.GET_VIOCE, "true");
			DataSave.saveData(DataSave.GET_ZD, "true");
		}
		// Quiet hours default to 21:00 to 07:00, a range that crosses midnight, and are written
		// only when no start time is stored.
		if(DataSave.readData(DataSave.TIME_FREE_START).equals("")){
			DataSave.saveData(DataSave.TIME_FREE_START, "21:00");
			DataSave.saveData(DataSave.TIME_FREE_END, "07:00");		
		}
		
	}
	public void setUser(LoingUserBean user) {
		this.user = user;
		
		// A doctor id different from the stored one means another account logged in: the cached
		// group list and the patient, schedule and chat tables are wiped before the new id is
		// recorded. The same id keeps everything.
		if(!(user.getDocId()+"").equals(DataSave.readData(DataSave.DOCTOR_ID))){
			setGroupList(null);
			PatientListDao.deltePatient();
			ScheduleDao.delteSchedule();
			ChatMessageDao.delte();
			DataSave.saveData(DataSave.DOCTOR_ID, user.getDocId()+"");
		}
		// The user is persisted on every call, even when the id is unchanged, so getLoginUser can
		// restore it after the process restarts.
		DataSave.saveObjToData(user, "user");
	}

	public LoingUserBean getLoginUser() {
		// Lazy restore: a null field after a process restart is refilled from storage, and this
		// still returns null if nothing was ever saved.
		if (user == null)
			user = (LoingUserBean) DataSave.getObjectFromData("user");
		return user;
	}


	public List<YyghYyysVo> getUserList() {
		if (userList == null)
			userList = (List<YyghYyysVo>) DataSave.getObjectFromData("userList");
		return userList;
	}

	public void setUserList(List<YyghYyysVo> userList) {
		this.userList = userList;
		DataSave.saveObjToData(userList, "userList");
	}

	public String getType() {
		if (type == null)
			type = (String) DataSave.getObjectFromData("userType");
		return type;
	}

	public void setType(String type) {
		this.type = type;
		DataSave.saveObjToData(type, "userType");
	}

	public void setChangePatientList(List<DocPatientVo> list) {
		// An empty list is ignored and does not raise the change flag; otherwise rows are updated
		// in the DAO and screens are told to reload.
		if (list.size() != 0) {
			PatientListDao.updataPatient(list);
			patientListIsChange = true;
		}
	}

	public List<DocPatientVo> getPatientList(String GroupId) {
		// GroupId is parsed with a default of 0, and only patients with status "1" whose group id
		// equals it are returned; for GroupId "3", a patient in group 3 with status "0" is
		// skipped.
		int ids = NumberUtils.getIntDefault(GroupId, 0);
		List<DocPatientVo> allList = PatientListDao.getList();
		List<DocPatientVo> groupList = new ArrayList<DocPatientVo>();
		for (int i = 0; i < allList.size(); i++) {
			DocPatientVo temp = allList.get(i);
			if (temp.getStatus().equals("1")) {
				long id = NumberUtils.getLong(temp.getGroupId());
				if (ids == id)
					groupList.add(temp);
			}
		}
		return groupList;
	}

	public void setChangeGroup(String groupIds, boolean isDele, int num, String groupName) {
		// -1 stands for no group id; if no group matches, nothing changes, but the list is still
		// saved and groupIsChange is raised.
		long ids = -1L;
		if (!TextUtils.isEmpty(groupIds)) {
			ids = NumberUtils.getInt(groupIds);
		}
		List<GroupBean> genList = getGroupList();
		// With no cached groups the method returns before saving or raising groupIsChange.
		if (genList == null || genList.size() == 0)
			return;
		int weiPatientNum = 0;
		for (int i = 0; i < genList.size(); i++) {
			GroupBean temGroup = genList.get(i);
			long id = NumberUtils.getLong(temGroup.getGroupId());
			// Deleting remembers the group's patient count and removes the group. Editing lowers
			// the count by num and renames the group, e.g. count "10" with num 2 becomes "8", and
			// a negative num raises it. Only the first match is handled.
			if (id == ids && isDele) {
				weiPatientNum = NumberUtils.getIntDefault(temGroup.getPatCount(), 0);
				genList.remove(i);
				break;
			} else if (id == ids) {
				int size = NumberUtils.getInt(temGroup.getPatCount());
				temGroup.setPatCount((size - num) + "");
				temGroup.setGroupName(groupName);
				break;
			}
		}

		// Patients of a deleted group are added to the group whose id is null or 0: deleting a
		// group of 4 patients raises that group's count from 2 to 6.
		if (isDele && weiPatientNum != 0) {
			for (int i = 0; i < genList.size(); i++) {
				GroupBean temGroup = genList.get(i);
				if (temGroup.getGroupId() == null || temGroup.getGroupId() == 0) {
					int size = NumberUtils.getIntDefault(temGroup.getPatCount(), 0);
					temGroup.setPatCount((size + weiPatientNum) + "");
					break;
				}
			}
		}
		setGroupList(genList);
		groupIsChange = true;
	}

	/**
	 * Moves one patient between two groups: the first loses one from its count and the second
	 * gains one. Ids are compared as text, so a null group id matches "null", and equal ids cancel
	 * out.
	 */
	public void setChangeGroup(String removeGroup, String addGroup) {
		List<GroupBean> genList = getGroupList();
		for (int i = 0; i < genList.size(); i++) {
			GroupBean temGroup = genList.get(i);
			String id = temGroup.getGroupId() + "";
			if (id.equals(removeGroup)) {
				int size = NumberUtils.getInt(temGroup.getPatCount());
				temGroup.setPatCount((size - 1) + "");
			}
			if (id.equals(addGroup)) {
				int size = NumberUtils.getInt(temGroup.getPatCount());
				temGroup.setPatCount((size + 1) + "");
			}
		}
		setGroupList(genList);
		groupIsChange = true;
	}

	public void setGroupList(List<GroupBean> list) {
		this.groupList = list;
		DataSave.saveObjToData(list, "group_list");
	}
	public List<GroupBean> getGroupList() {
		if (groupList == null)
			groupList = (List<GroupBean>) DataSave.getObjectFromData("group_list");
		return groupList;
	}
	/**
	 * Ids are compared in string form, so a null GroupId matches a group whose id is null; returns
	 * null when no group matches.
	 */
	public GroupBean getGroup(Long GroupId) {
		groupList = getGroupList();
		for (int i = 0; i < groupList.size(); i++) {
			GroupBean temGroup = groupList.get(i);
			if (("" + GroupId).equals(temGroup.getGroupId() + "")) {
				return temGroup;
			}
		}
		return null;
	}

	public boolean isPatientFriendListIsChange() {
		return patientFriendListIsChange;
	}

	public void setPatientFriendListIsChange(boolean patientFriendListIsChange) {
		this.patientFriendListIsChange = patientFriendListIsChange;
	}
	/**
	 * 上传推送id
	 */
	public void uploadingPushId() {
		// Nothing is sent until a push client id has been stored in cid.
		if (!TextUtils.isEmpty(cid)) {
			PushNetsouce pushNetsouce = new PushNetsouce();
			// Both callbacks only log; the three-argument one treats code 100 as success and
			// anything else as failure.
			pushNetsouce.setListener(new NetSourceListener<PushData>() {

				@Override
				public void sendMessage(int what, PushData data) {
					DLog.e("推送id上传成功：" + what, cid + "");
				}

				@Override
				public void sendMessage(int what, PushData data, String msg) {
					DLog.e((what == 100 ? "推送id上传成功：" : "推送id上传失败：") + what, cid + "");
				}

			});
			// The AID token wins when set and the doctor token is the fallback; with neither, the
			// request is not made.
			if (!TextUtils.isEmpty(Constants.getTOKEN_AID()))
				pushNetsouce.token = Constants.getTOKEN_AID();
			else
				pushNetsouce.token = Constants.getTOKEN_DOC();
			pushNetsouce.pushId = cid;
			if (!TextUtils.isEmpty(pushNetsouce.token))
				pushNetsouce.doRequest();
		}
	}
	public void clearToken() {
		// Both tokens are emptied, then caches are removed and push is turned off for this device.
		Constants.setTOKEN_AID("");
		Constants.setTOKEN_DOC("");
		clearCache();
		PushManager.getInstance().turnOffPush(getApplicationContext());
	}
	/** 清除缓存 */
	public void clearCache() {
		// 清除缓存目录
		File file = getApplicationContext().getCacheDir();
		// Only the contents are removed, because deleteAll keeps a non-empty top directory itself.
		if (file != null && file.exists() && file.isDirectory()) {
			deleteAll(file);
		}
		// 清除数据库缓存
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");
	}
	public void deleteFile() {
		// Each of the three cache paths is cleared only when it exists as a directory.
		File tem = new File(FileUtil.getImageCachePathPrivate());
		if (tem != null && tem.exists() && tem.isDirectory()) {
			deleteAll(tem);
		}
		tem = new File(FileUtil.getImageCachePathPublic());
		if (tem != null && tem.exists() && tem.isDirectory()) {
			deleteAll(tem);
		}
		tem = new File(FileUtil.getVoiceCacheFilePath());
		if (tem != null && tem.exists() && tem.isDirectory()) {
			deleteAll(tem);
		}
	}
	public static void deleteAll(File directory) {
		// Files and empty directories are deleted directly. For a non-empty directory, each child
		// is cleared recursively and then deleted, but the directory passed in stays. For
		// cache/a/b.txt, b.txt is removed, then a, leaving cache.
		if (directory.isFile() || directory.list().length == 0) {
			directory.delete();
		} else {
			File[] files = directory.listFiles();
			for (File file : files) {
				deleteAll(file);
				file.delete();
			}
		}
	}
	public static void initImageLoader(Context context) {
		// Worker threads run two steps below normal priority, and only one decoded size per image
		// is kept in memory. Disk cache names are MD5 hashes, and LIFO order loads the most
		// recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

}

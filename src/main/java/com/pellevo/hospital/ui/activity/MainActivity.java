/*
 * Runs the four-tab home screen: a ViewPager of home, patient, consult and settings pagers, with a
 * TabPageIndicator whose titles and icons follow the same order. Selecting a tab reconfigures the
 * action bar and loads that pager, unless a pending patient push makes the patient pager reload
 * instead. While the screen runs, push events arrive through onPush; on resume, pushData applies
 * one stored push and jumps to its tab. Three flags choose the new-message tab icons, and
 * onNewIntent with a newlogin extra rebuilds all pagers.
 */
package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.hztywl.ddysys.htzx.R;

import com.igexin.sdk.PushManager;
import com.pellevo.hospital.net.parameters.result.BasePushResult;
import com.pellevo.hospital.ui.action.MainActionBar;
import com.pellevo.hospital.ui.adapter.MainViewPagerAdapter;
import com.pellevo.hospital.ui.pager.BasePager;
import com.pellevo.hospital.ui.pager.main.MainPagerConsult;
import com.pellevo.hospital.ui.pager.main.MainPagerHome;
import com.pellevo.hospital.ui.pager.main.MainPagerPatient;
import com.pellevo.hospital.ui.pager.main.MainPagerSetting;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.SaveUtile;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class MainActivity extends MainActionBar implements MainPagerPatient.OnGoActivity {

	/**
	 * ViewPager
	 */
	private ViewPager pager;
	/**
	 * ViewPager适配器
	 */
	private MainViewPagerAdapter adapter;
	/**
	 * 上面tab的控件
	 */
	private TabPageIndicator indicator;

	/**
	 * Indexed by page position; setPatNumber rewrites entry 1.
	 */
	private String[] titles = { "首页", "患者", "咨询", "我的" };
	
	/**
	 * The tab last selected through the listener; onResume reloads and resumes the pager at this
	 * index.
	 */
	private int indexTab;
	/**
	 * tab图标是否显示新消息
	 */
	private boolean isNewAll,isNewMsg,isNewPat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		
		setActionTtitle(titles[0]);

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		// 初始化viewpager适配器
		adapter = new MainViewPagerAdapter(getView(), getIcon());

		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// 监听viewpager的变化
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				setActionTtitle(titles[index]);
				if(index==0){//首页
					setAction(View.VISIBLE);
					setAddDisease(true);
					setSearch(false);
					// On the home tab, setCut gets true when the user list is missing or has one
					// entry; a list of three, for example, gives false.
					if(mainApplication.getUserList()!=null){
						setCut( (mainApplication.getUserList().size()==1)?true:false);
					}else {
						setCut(true);
					}
					setSamllHend();
					setLine(false);
				}else {
					setAction(View.VISIBLE);
					setCut( true);
					setAddDisease(false);
					if(index==1){//患者
						setSearch(true);
					}else {
						setSearch(false);
					}
					if(index==2){
						setLine( true);
					}else{
						setLine(false);
					}
				}
				// An open search box is closed on any tab change.
				if(isShowEdit){
					setSearchEdit(false);
				}
				
				indexTab = index;
				
				// forcePush has a side effect: when the patient push flag is set, it reloads the
				// patient pager, and the selected tab's own load is skipped.
				if(!forcePush()){//如果是推送消息就不加载
					adapter.listPager.get(index).lodingData();
				}
			}
		});
		
		
		// With no user list stored, the screen hands control to LoginActivity and finishes; push
		// setup runs only when a list exists.
		if(mainApplication.getUserList() == null){
			ActivityUtile.startActivityCommon( LoginActivity.class);
			finish();
		}else {
			setCut(mainApplication.getUserList().size() == 1 );
			initPopupMenu();
			mainApplication.uploadingPushId();
			PushManager.getInstance().turnOnPush(getApplicationContext());
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adapter!=null){
			adapter.listPager.get(indexTab).lodingData();
			adapter.listPager.get(indexTab).onResume();
			// A pending patient push takes priority; otherwise any stored push result is applied.
			if(!forcePush()){
				pushData();
			}
		}
	}
	
	private boolean forcePush() {
		boolean isRenovation = SaveUtile.getPushState(BasePushResult.newPatient);
		if(isRenovation){
			adapter.listPager.get(1).lodingData(isRenovation);
		}
		return isRenovation;
	}
	
	private ArrayList<BasePager> getView() {
		ArrayList<BasePager> listPager = new ArrayList<BasePager>();
		listPager.add(new MainPagerHome(this));
		listPager.add(new MainPagerPatient(this,this));
		listPager.add(new MainPagerConsult(this));
		listPager.add(new MainPagerSetting(this));
		return listPager;
	}
	
	private ArrayList<Integer> getIcon() {
		ArrayList<Integer> listIcon = new ArrayList<Integer>();
		listIcon.add(R.drawable.main_select_home);
		listIcon.add(R.drawable.main_select_patient);
		listIcon.add(R.drawable.main_select_consult);
		listIcon.add(R.drawable.main_select_setting);
		return listIcon;
	}
	
	/**
	 * Rebuilds the whole icon list from the three flags, so each call reflects all of them; the
	 * settings icon never changes.
	 */
	private void IconRenovation() {
		ArrayList<Integer> listIcon = new ArrayList<Integer>();
		if(isNewAll){
			listIcon.add(R.drawable.main_new_select_home);
		}else {
			listIcon.add(R.drawable.main_select_home);
		}
		if(isNewPat){
			listIcon.add(R.drawable.main_new_select_patient);
		}else {
			listIcon.add(R.drawable.main_select_patient);
		}
		if(isNewMsg){
			listIcon.add(R.drawable.main_new_select_consult);
		}else {
			listIcon.add(R.drawable.main_select_consult);
		}
		listIcon.add(R.drawable.main_select_setting);
		adapter.setIcon(listIcon);
		indicator.notifyDataSetChanged();
	}
	
	/**
	 * 首页图标改变
	 * @param isNew
	 */
	public void IconRenovationNewAll(boolean isNew) {
		//当相同的状态将不用改变
		if((isNewAll && isNew) || (!isNewAll && !isNew)){
			return;
		}
		isNewAll = isNew;
		IconRenovation() ;
	}
	/**
	 * 患者图标改变
	 * @param isNew
	 */
	public void IconRenovationNewPat(boolean isNew) {
		//当相同的状态将不用改变
		if((isNewPat && isNew) || (!isNewPat && !isNew)){
			return;
		}
		isNewPat = isNew;
		IconRenovation() ;
	}
	/**
	 * 咨询图标改变
	 * @param isNew
	 */
	public void IconRenovationNewMsg(boolean isNew) {
		//当相同的状态将不用改变
		if((isNewMsg && isNew) || (!isNewMsg && !isNew)){
			return;
		}
		isNewMsg = isNew;
		IconRenovation();
	}
	
	@Override
	public void onBackPressed() {
		//搜索框显示时先关闭搜索框
		if(isShowEdit){
			setSearchEdit(false);
		}else {
			moveTaskToBack(true);  
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any non-empty newlogin extra refreshes the small head image and replaces every pager.
		String newlogin = intent.getStringExtra("newlogin");
		if(!TextUtils.isEmpty(newlogin)){
			setSamllHend();
			restData();
		}
	}
	
	@Override
	public void restData() {
		// New pager instances replace the old ones, so their loaded data starts over; the
		// indicator is then told to redraw its tabs.
		adapter = new MainViewPagerAdapter(getView(), getIcon());
		pager.setAdapter(adapter);
		indicator.notifyDataSetChanged();
	}
	
	@Override
	protected void onSearch(String key) {
		// Search keys go only to the patient pager, and only while it is the visible page.
		if(adapter!=null && pager!=null && pager.getCurrentItem()==1){
			adapter.listPager.get(1).onSearchPat(key,true);
		}
	}
	
	@Override
	public boolean onPush(BasePushResult result) {
		boolean isConsume = false;
		// Returns true when the event is handled here: always for id 2, never for id 3, and for
		// ids 4, 5 and 8 only if the consult tab is showing and its pager accepts the event.
		switch (result.nofityId) {
		case 2://患者新消息
			adapter.listPager.get(1).setReload();
			isConsume = true;
			break;
		case 3://放号新消息
			adapter.listPager.get(0).onResume();
			break;
		case 4://医生回复
		case 5://图文
		case 8://问卷
			if(pager.getCurrentItem()==2){//咨询
				isConsume = adapter.listPager.get(2).onPush(result);
			}
			break;
		default:
			break;
		}
		return isConsume;
	}
	
	private void pushData() {
		// The stored push is read once and cleared at the end, so a later resume does not repeat
		// the jump. The checks are independent, so more than one of them can apply.
		BasePushResult result = mainApplication.basePushResult;
		if(result!=null ){
			String type = result.getType();
			if(BasePushResult.newPatient.equals(type)){//患者
				pager.setCurrentItem(1);
				adapter.listPager.get(1).setReload();
			}
			if(BasePushResult.newReply3.equals(type)){//图文
				pager.setCurrentItem(2);
				adapter.listPager.get(2).lodingData(true,1);
			}
			if(BasePushResult.newReply4.equals(type)){//回复
				pager.setCurrentItem(2);
				adapter.listPager.get(2).lodingData(true,2);
			}
			if(8 == result.nofityId){//问卷
				pager.setCurrentItem(2);
				adapter.listPager.get(2).lodingData(true,3);
			}
			mainApplication.basePushResult = null;
		}
	}
	
	//更新患者个数
	@Override
	public void setPatNumber(int num) {
			// The title list keeps the count for later tab selections; 5, for example, gives
			// 患者(5). The bar title changes at once only if the patient tab is showing.
			titles[1] = "患者"+"("+num+")";
			if(pager.getCurrentItem()==1){
				setActionTtitle(titles[1]);
			}
	}

}

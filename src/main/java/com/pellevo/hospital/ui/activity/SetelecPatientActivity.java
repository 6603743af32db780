/*
 * Loads the doctor's patient list, shows it with a checkbox per row and passes the selected
 * patients to the mass-message screen. The request bean starts empty and is replaced in onResume
 * when mainApplication.patientbean holds one, after which the list reloads. The header checkbox
 * and the per-row toggles share selectCount, which equals the list size exactly when every row is
 * selected, so allCb stays in step with the rows. Each fresh load starts with all rows selected.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.PatientListDataManager;
import com.pellevo.hospital.net.parameters.request.ResetPatientListBean;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.source.relation.PatientListData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.activity.dialogactivity.FilterActivity;
import com.pellevo.hospital.ui.adapter.SelectPeopleAllAdapter;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群发患者
 */
public class SetelecPatientActivity extends ActionBarCommonrTitle implements AdapterView.OnItemClickListener{

    private CheckBox allCb;
    private ListView selectDataLv;

    private SelectPeopleAllAdapter adapter;
    private PatientListDataManager patientListDataManager;

    private int selectCount;
    private ResetPatientListBean bean=new ResetPatientListBean();
    private Dialog dialog;
    private Dialog waitingdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showWait(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_people_pager_all);
        showBack();
        setActionTtitle(R.string.mass_message_title);
        showRightvBtn(R.string.filter_text);
        findView();
        // setData has to follow findView, because findView is where patientListDataManager is
        // created.
        patientListDataManager.setData(bean);
        setReload();
    }

    private void findView() {
        selectDataLv= (ListView) findViewById(R.id.select_people_listview);
        findViewById(R.id.all_check_next).setOnClickListener(this);
        findViewById(R.id.check_all_rl).setOnClickListener(this);

        allCb= (CheckBox) findViewById(R.id.all_check_lv);

        selectDataLv.setOnItemClickListener(this);

        // Two waiting dialogs: dialog wraps getData, and waitingdialog covers a reload started
        // from onResume and is dismissed in onBack.
        dialog= DialogUtils.createWaitingDialog(this);
        patientListDataManager=new PatientListDataManager(this);
        adapter=new SelectPeopleAllAdapter(this);
        selectDataLv.setAdapter(adapter);
        waitingdialog= DialogUtils.createWaitingDialog(this);
    }

    private void initData(List<DocPatientVo> liist) {
        adapter.setList(liist);
        selectCount=liist.size();
        allCb.setChecked(false);
        // Running the check-all branch while allCb is unchecked selects every row and sets
        // selectCount to the size, so each load starts fully selected; e.g. 5 patients give
        // selectCount 5 and a checked allCb.
        OnItemClick(R.id.check_all_rl);
    }

    @Override
    public void setReload() {
        patientListDataManager.doRequest();
    }

    /**
     * Collects the rows whose isSelect is true, in list order; with nothing selected it returns an
     * empty list.
     */
    private ArrayList<DocPatientVo> getData()
    {
        ArrayList<DocPatientVo> list=new ArrayList<DocPatientVo>();
        dialog.show();
        List<DocPatientVo> childList=adapter.mList;
        for(int i=0;i<childList.size();i++)
        {
            if(childList.get(i).isSelect())
            {
                list.add(childList.get(i));
            }
        }
        dialog.dismiss();
        return list;
    }
    @Override
    protected void OnItemClick(int id) {
        switch (id) {
            case R.id.bar_btn_tv:
                //添加群发弹窗筛选
                ActivityUtile.startActivityCommon(FilterActivity.class);
                break;
            // Check-all flips every row; selectCount is the list size plus one per unselected row.
            case R.id.check_all_rl:
                boolean isAll=allCb.isChecked();
                allCb.setChecked(!isAll);
                adapter.setSelectAll(!isAll);
                // Example with 4 rows: unchecking all gives 4*2 = 8, and each row selected
                // afterwards lowers the count by one until it reaches 4 and allCb is checked
                // again.
                selectCount=adapter.mList.size()*(isAll?2:1);
                break;
            case R.id.all_check_next:
                ArrayList<DocPatientVo> list=this.getData();
                // With no selection only the toast is shown and the mass-message screen is not
                // opened.
                if(list.size()==0)
                {
                    ToastUtils.showToast( "请选择需要群发的患者");
                    break;
                }
                ActivityUtile.MassMessage(list,this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        DocPatientVo bean=adapter.mList.get(arg2);
        boolean isSelect=bean.isSelect();
        bean.setSelect(!isSelect);
        // Selecting a row lowers the count and deselecting raises it; e.g. 3 rows all selected
        // give 3, deselecting one gives 4 and allCb is unchecked.
        if(!isSelect)
            selectCount--;
        else
            selectCount++;
        adapter.notifyDataSetChanged();
        if(selectCount==adapter.mList.size())
        {
            allCb.setChecked(true);
        }
        else
        {
            allCb.setChecked(false);
        }
    }

    @Override
    public void onBack(int what, int reslutCode, int requestCode, Object obj) {
        waitingdialog.dismiss();
        switch(what)
        {
            case 100:
            {
                List<DocPatientVo> list = ((PatientListData) obj).docPatientVoList;
                // A null list from the server is treated as empty, so initData and the adapter
                // never receive null.
                if(list==null)
                {
                    list=new ArrayList<DocPatientVo>();
                }
                initData(list);
                showWait(false);
                break;
            }
        	case 102:
        		ToastUtils.showToast(((PatientListData) obj).msg);
        		failuer();
        		break;
            case 110:
        		ToastUtils.showToast(R.string.common_reload_tip);
        		failuer();
                break;
           
        }
       
    }

    @Override
    protected void onResume() {
        super.onResume();
        // patientbean is consumed once: it is cleared after use, so later resumes do not repeat
        // the request. onResume also runs right after onCreate, where a bean already set would
        // start a second load.
        if(mainApplication.patientbean!=null)
        {
            bean=mainApplication.patientbean;
            patientListDataManager.setData(bean);
            setReload();
            waitingdialog.show();
            mainApplication.patientbean=null;
        }
    }
}

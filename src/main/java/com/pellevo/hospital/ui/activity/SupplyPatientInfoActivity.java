/*
 * Collects remarks, a compliance rating and an optional group for a patient passed in as the
 * "AddPatBean" extra, submits it, and stores the returned patient in the local patient table.
 * Groups come from mainApplication's cached list or, when none is cached, from GroupManager. The
 * tag layout always ends with a "  +  " entry that opens a dialog for creating a group. Every
 * network result, for groups and for the patient, arrives in onBack, which switches on the result
 * code. The tag listener keeps the chosen group in groupBean, which is read only when saving.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.AddPatientDataManager;
import com.pellevo.hospital.net.manage.GroupManager;
import com.pellevo.hospital.net.parameters.request.AddPatBean;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.account.AddPatientData;
import com.pellevo.hospital.net.source.group.GroupData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.GroupingDialog;
import com.pellevo.hospital.ui.view.taglayout.FlowLayout;
import com.pellevo.hospital.ui.view.taglayout.TagAdapter;
import com.pellevo.hospital.ui.view.taglayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SupplyPatientInfoActivity extends ActionBarCommonrTitle implements View.OnClickListener, DialogInterface {

    private EditText patient_remarks_et;
    private RatingBar order_by_ratingbar;
    private TagFlowLayout tagFlowLayout;
    private GroupManager groupManager;
    private AddPatientDataManager addPatientManager;
    private GroupingDialog groupingDialog;
    private LoingUserBean user;
    private TagItemAdapter tagItemAdapter;
    private Dialog dialogLoding;
    private AddPatBean bean;
    private GroupBean groupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showWait(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_patient_info);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // Without the extra there is nothing to complete, so the screen closes before any managers
        // or views are set up.
        bean = (AddPatBean) intent.getSerializableExtra("AddPatBean");
        if (null == bean) {
            finish();
            return;
        }
        // initData has to run before findView, because findView reads user and groupManager when
        // no group list is cached.
        initData();
        initTitleView();
        findView();

    }

    private void findView() {
        patient_remarks_et = (EditText) findViewById(R.id.patient_remarks_et);
        order_by_ratingbar = (RatingBar) findViewById(R.id.order_by_ratingbar);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.people_group_fl);
        // The last tag is the "  +  " entry, which is left out of selection, and at most one group
        // can be chosen.
        tagFlowLayout.setIgnoreLast(true);
        tagFlowLayout.setMaxSelectCount(1);
        // The wait view is hidden here only for a cached list; otherwise it stays until case 11 in
        // onBack caches the returned list and builds the tags.
        if (mainApplication.getGroupList() != null) {
            tagItemAdapter = new TagItemAdapter(setAddNewGroup(mainApplication.getGroupList()));
            tagFlowLayout.setAdapter(tagItemAdapter);
            showWait(false);
        } else {
            groupManager.setData_See(user.getDid() + "", user.getDocId() + "", user.getHosId());
        }


        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The loop leaves groupBean on the last position in the set. With only one
                // selection allowed, that is the chosen group; an empty set clears it.
                groupBean = null;
                Iterator<Integer> it = selectPosSet.iterator();
                while (it.hasNext()) {
                    int pos = it.next();
                    groupBean = tagItemAdapter.getItem(pos);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        dialogLoding = DialogUtils.createWaitingDialog(this);
        user = mainApplication.getLoginUser();
        groupManager = new GroupManager(this);
        addPatientManager = new AddPatientDataManager(this);
    }

    private void initTitleView() {
        showBack();
        setActionTtitle(R.string.add_patient_phone_title);
        showRightvBtn(R.string.my_advice_save);
    }

    @Override
    protected void OnItemClick(int id) {
        switch (id) {
            case R.id.bar_btn_tv:
                String remarks = patient_remarks_et.getText().toString();
                Float compliance = order_by_ratingbar.getRating();
                // An untouched rating bar reads 0, so it becomes 3 stars; a fractional rating is
                // cut by intValue, e.g. 3.5 becomes 3.
                if (compliance == 0f) {
                    //默认就是3星
                    compliance = 3f;
                }
                // With no group chosen, the bean keeps whatever group id it arrived with.
                if (null != groupBean) {
                    bean.setGroupId(groupBean.getGroupId() + "");
                }
                bean.setRemarks(remarks);
                bean.setCompliance(compliance.intValue());
                addPatientManager.setData(bean);
                addPatientManager.doRequest();

                dialogLoding.show();
                break;
        }
    }

    @Override
    public void onBack(int what, int reslutCode, int requestCode, Object obj) {
        dialogLoding.dismiss();
        switch (what) {
            case 11: {
                GroupData dataList = (GroupData) obj;
                // The fetched list is cached in mainApplication, so on a later visit findView
                // builds the tags without a request.
                mainApplication.setGroupList(dataList.data);

                tagItemAdapter = new TagItemAdapter(setAddNewGroup(dataList.data));
                tagFlowLayout.setAdapter(tagItemAdapter);

                showWait(false);
                break;
            }
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                break;
            case 5: {
                GroupData dataListNew = (GroupData) obj;
                List<GroupBean> temp = dataListNew.data;
                // The first element of the returned data is appended to the cached list, which is
                // created when absent, and the static groupIsChange flag is set.
                List<GroupBean> list = mainApplication.getGroupList();
                if (list == null)
                    list = new ArrayList<GroupBean>();
                list.add(temp.get(0));
                mainApplication.setGroupList(list);
                MainApplication.groupIsChange = true;
                ToastUtils.showToast(R.string.grouping_add_item_complete);

                // A new adapter is built so the tags are redrawn with the new group placed before
                // the "  +  " entry.
                tagItemAdapter = new TagItemAdapter(setAddNewGroup(list));
                tagFlowLayout.setAdapter(tagItemAdapter);
                break;
            }
            case 6:
            case 8:
            case 12:
                // These codes may arrive without a result object, in which case the generic reload
                // tip is shown instead of a server message.
                if (null != obj) {
                    GroupData datafailed = (GroupData) obj;
                    ToastUtils.showToast(datafailed.msg);
                } else {
                    ToastUtils.showToast(R.string.common_reload_tip);
                }

                break;

            case 100:

                AddPatientData data = (AddPatientData) obj;
                DocPatientVo patbean = data.data;
                // A bean that already carries a patient id updates the stored row; otherwise the
                // returned patient is inserted as a one-element list.
                if (null != bean.getPatId()) {
                    PatientListDao.updataPatient(patbean);
                } else {
                    List<DocPatientVo> patientList = new ArrayList<DocPatientVo>();
                    patientList.add(patbean);
                    PatientListDao.addPatientList(patientList, false);
                }
                ToastUtils.showToast(R.string.essay_add_title_success);
                // On success the activities above MainActivity are closed through ActivityUtile.
                ActivityUtile.closeActivity(this,MainActivity.class);
                break;

            case 102:
                //添加患者失败
                AddPatientData addatafailed = (AddPatientData) obj;
                ToastUtils.showToast(addatafailed.msg);
                break;
        }

    }

    @Override
    public void onConfirm(Object obj) {

        String name = (String) obj;
        // The scan covers every tag, including the "  +  " entry, with an exact, case-sensitive
        // match; a duplicate returns early and leaves the dialog open.
        for (int i = 0; i < tagItemAdapter.getCount(); i++) {
            GroupBean bean = tagItemAdapter.getItem(i);

            if (bean.getGroupName().equals(name)) {
                ToastUtils.showToast(R.string.grouping_dialog_et_repetition);
                return;
            }
        }

        groupingDialog.dismiss();
        dialogLoding.show();
        // The name is sent with the doctor's ids; the group dialog is already closed, and
        // dialogLoding stays up until onBack dismisses it.
        groupManager.setData(user.getDid() + "", user.getDocId() + "", user.getHosId(), name);
    }


    @Override
    public void onCancel(Object obj) {

    }

    /**
     * Copies the list so the "  +  " entry never enters the cached group list; e.g. two groups
     * give three tags, and a null list gives only the "+" tag.
     */
    private List<GroupBean> setAddNewGroup(List<GroupBean> list) {
        List<GroupBean> beans=new ArrayList<GroupBean>();
        if(list!=null){
            beans.addAll(list);
        }
        GroupBean add=new GroupBean();
        add.setGroupName("  +  ");
        beans.add(add);
        return beans;
    }

    class TagItemAdapter extends TagAdapter<GroupBean> {

        public TagItemAdapter(List<GroupBean> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, final int position, GroupBean s) {
            TextView tv = (TextView) LayoutInflater.from(SupplyPatientInfoActivity.this).inflate(R.layout.tag_tv,
                    tagFlowLayout, false);
            tv.setText(s.getGroupName());
            // Only the last tag, the "  +  " entry, gets a click listener; the group dialog is
            // created on the first tap and reused afterwards.
            if (position == mTagDatas.size() - 1) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (groupingDialog == null) {
                            groupingDialog = DialogUtils.GroupingDialog(SupplyPatientInfoActivity.this,
                                    R.string.grouping_add_item, R.string.grouping_dialog_confirm,
                                    R.string.grouping_dialog_cancel, SupplyPatientInfoActivity.this);
                        }
                        groupingDialog.show();
                    }
                });
            }
            return tv;
        }
    }
}

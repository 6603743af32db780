/*
 * Lists pending patient requests from the local patient table (status "0") and lets the doctor
 * accept or refuse each one. The adapter calls OnClick with a row index and action type. Accepting
 * sends at once, while refusing first asks through a confirmation dialog whose onConfirm sends the
 * request. index and bean keep the row in progress for onBack. On success onBack writes the new
 * status to the local table, drops the row and, for an acceptance, opens the patient's details.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.PatientRequestDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.relation.PatientRequestData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.AdapterInterfaceWithType;
import com.pellevo.hospital.ui.adapter.PatientAddAdapter;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;

import java.util.List;

public class PatientAddActiivty extends ActionBarCommonrTitle implements AdapterInterfaceWithType, DialogInterface {
    private PatientAddAdapter adapter;
    private Dialog dialog;
    private PatientRequestDataManager dataManager;
    /**
     * Row position and record of the request in flight. OnClick sets them and onConfirm and onBack
     * read them, so a second tap before the reply overwrites them.
     */
    private int index;
    private DocPatientVo bean;
    private NormalDialog normalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_add);
        setActionTtitle(R.string.patient_add);
        showBack();
        dataManager = new PatientRequestDataManager(this);

        dialog = DialogUtils.createWaitingDialog(this);

        LoingUserBean user = ((MainApplication) getApplication()).getLoginUser();
        // The login user's ids are set once here; each action later adds only the patient id and
        // status via setPat.
        dataManager.setData(user.getHosId(), user.getDid() + "", user.getDocId() + "");

        ListView dataLv = (ListView) findViewById(R.id.data_lv);

        adapter = new PatientAddAdapter(this, this);
        dataLv.setAdapter(adapter);
        adapter.setData(getData());
    }

    private List<DocPatientVo> getData() {
        return PatientListDao.getList("status", "0");
    }

    private void changeList() {
        // Removes by the index saved in OnClick, so the list must not have shifted since the
        // request was sent.
        adapter.list.remove(index);
        adapter.notifyDataSetChanged();
        // Set only after a successful reply, since changeList is called from the 100 branch alone.
        MainApplication.patientListIsChange = true;
    }

    @Override
    public void OnClick(int index, int type) {
        this.index = index;
        bean = adapter.list.get(index);

        if (type == 1) {
            // The status is written into the bean before the request so onBack can tell which
            // action succeeded.
            bean.setStatus("1");
            dataManager.setPat(bean.getPatId() + "", "1", "", "");
            dialog.show();
            dataManager.doRequest();
        } else if (type == 2) {
            if (normalDialog == null)
                normalDialog = DialogUtils.normalDialog(this, "确定拒绝？", this);
            normalDialog.show();
        }
    }

    @Override
    public void onBack(int what, int ext, int chlnum, Object result) {
        dialog.dismiss();
        switch (what) {
            case 100:
                ToastUtils.showToast(R.string.common_success);

                PatientListDao.updataPatient(bean);
                changeList();

                // 1.同意  2.拒绝
                if ("1".equals(bean.getStatus())) {
                    ActivityUtile.patientDetails(bean, this);
                }
                break;
            case 102:
                PatientRequestData data = (PatientRequestData) result;
                ToastUtils.showToast(data.msg);
                break;
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfirm(Object obj) {
        bean.setStatus("2");
        dataManager.setPat(bean.getPatId() + "", "2", "", "");
        dialog.show();
        dataManager.doRequest();
    }

    @Override
    public void onCancel(Object obj) {

    }
}

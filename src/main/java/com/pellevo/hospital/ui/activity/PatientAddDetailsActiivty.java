/*
 * Shows one pending patient request, passed in as a serialized "bean" extra, and lets the doctor
 * accept or refuse it. onCreate closes the screen when the intent or bean is missing. Otherwise it
 * fills the profile views from the bean and prepares the request manager with the login user's
 * ids. Either button writes the chosen status into the bean and sends it. On success onBack saves
 * the bean to the local patient table, sets addPlus, opens the details screen for an acceptance
 * and closes this one.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.PatientRequestDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.relation.PatientRequestData;
import com.pellevo.hospital.ui.MainApplication;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogImport;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

public class PatientAddDetailsActiivty extends ActionBarCommonrTitle implements DialogInterface {
    private PatientRequestDataManager dataManager;

    private Dialog dialog;
    private DocPatientVo bean;
    private TextView nameTv;
    private TextView doctorTv;
    private TextView ageTv;
    private TextView locationTv;
    private ImageView headIv;
    private ImageView sexIv;
    private DialogImport dialogImport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_add_details);

        Intent it = getIntent();
        if (it == null) {
            finish();
        } else {
            bean = (DocPatientVo) it.getSerializableExtra("bean");
            // Without a bean nothing below can be shown and neither the manager nor the dialog is
            // created, so the screen finishes straight away.
            if (bean == null) {
                finish();
            } else {
                setActionTtitle(getString(R.string.patient_add_details_title, bean.getRemarkName()));
                showBack();

                headIv = (ImageView) findViewById(R.id.patient_icon_iv);
                sexIv = (ImageView) findViewById(R.id.patient_sex_iv);
                nameTv = (TextView) findViewById(R.id.patient_name_tv);
                ageTv = (TextView) findViewById(R.id.patient_age_tv);
                locationTv = (TextView) findViewById(R.id.patient_location_tv);
                doctorTv = (TextView) findViewById(R.id.patient_add_details_up_doctor_tv);

                findViewById(R.id.patient_add_details_confirm_btn).setOnClickListener(this);
                findViewById(R.id.patient_add_details_cancel_btn).setOnClickListener(this);

                setData();

                dataManager = new PatientRequestDataManager(this);
                dialog = DialogUtils.createWaitingDialog(this);
                LoingUserBean user = ((MainApplication) getApplication()).getLoginUser();
                // Only the user ids are set here; the patient id and status are added on each
                // button press through setPat.
                dataManager.setData(user.getHosId(), user.getDid() + "", user.getDocId() + "");
            }
        }
    }

    private void setData() {
        // Sex decides both the small icon and the fallback head image. Empty hides the icon and
        // keeps the male default, "女" shows the female icon and head, and any other value shows
        // the male icon.
        String sex = bean.getYhxb();
        // 默认男
        int patHead = R.drawable.default_head_pat_man;
        if (TextUtils.isEmpty(sex)) {
            sexIv.setVisibility(View.GONE);
        } else {
            if (sex.equals("女")) {
                sexIv.setImageResource(R.drawable.sex_woman);
                // 默认女
                patHead = R.drawable.default_head_pat_woman;
            } else {
                sexIv.setImageResource(R.drawable.sex_man);
            }
        }
        // Age is shown with the 岁 suffix appended, e.g. 45 becomes "45岁".
        ageTv.setText(bean.getPatAge() + "岁");
        nameTv.setText(bean.getRemarkName());
        locationTv.setText(getString(R.string.patient_details_add_time, bean.getRegInfo()));
        // Registration time is optional; when it is null, the doctor text view keeps its layout
        // default.
        if (bean.getRegTime() != null) {
            doctorTv.setText(DateUtil.getTimeYMD(bean.getRegTime()));
        }
        // patHead, chosen above from the sex, is passed as the fallback image for the face URL.
        BitmapMgr.loadSmallBitmap(headIv, bean.getFaceUrl(), patHead);
    }

    @Override
    protected void OnItemClick(int id) {
        switch (id) {
            case R.id.patient_add_details_confirm_btn:
                // The status is set before the request so onBack can tell an acceptance from a
                // refusal.
                bean.setStatus("1");
                dataManager.setPat(bean.getPatId() + "", "1", "", "");
                dialog.show();
                dataManager.doRequest();

                break;
            case R.id.patient_add_details_cancel_btn:
                bean.setStatus("2");
                dataManager.setPat(bean.getPatId() + "", "2", "", "");
                dialog.show();
                dataManager.doRequest();
                break;

        }
    }

    @Override
    public void onBack(int what, int ext, int chlnum, Object result) {
        dialog.dismiss();
        switch (what) {
            case 100:
                ToastUtils.showToast(R.string.common_success);

                PatientListDao.updataPatient(bean);

                // Set only in the success branch, after the local table has been updated.
                mainApplication.addPlus = 1;

                // 1.同意  2.拒绝
                if ("1".equals(bean.getStatus())) {
                    ActivityUtile.patientDetails(bean, this);
                }

                // Finishes even after starting the details screen, so back navigation skips this
                // request page.
                finish();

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
        // Refuses with obj, cast to String, as the third request parameter; any other type makes
        // the cast throw.
        dataManager.setPat(bean.getPatId() + "", "2", (String) obj, "");
        dialog.show();
        dataManager.doRequest();
    }

    @Override
    public void onCancel(Object obj) {

    }
}

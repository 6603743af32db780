/*
 * Shows a patient's basic details from the DocPatientVo passed as "bean", and lets the doctor edit
 * them only when getDlsj is null. In that mode the sex row opens a two-item picker, and the avatar
 * row starts the pick-and-crop flow from GetImageBaseActivity. The area row opens
 * SelectAreaAllDialogActivity, whose result arrives through onNewIntent, and the right button
 * saves through EditBasicInfoDataManager. A cropped avatar is uploaded first by
 * UploadingImageMneger, and the returned URL is stored in the bean so the next save sends it. A
 * successful save updates the local patient record and closes the screen.
 */
package com.pellevo.hospital.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.net.AbstractNetData;
import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.net.manage.EditBasicInfoDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.ImageBean;
import com.pellevo.hospital.net.source.patient.EditBasicInfoData;
import com.pellevo.hospital.net.uploading.UploadingImageMneger;
import com.pellevo.hospital.net.uploading.UploadingTask;
import com.pellevo.hospital.ui.activity.base.GetImageBaseActivity;
import com.pellevo.hospital.ui.activity.dialogactivity.SelectAreaAllDialogActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.FileUtil;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.io.File;

public class EditBasicInfoActivity extends GetImageBaseActivity implements UploadingImageMneger.UploadingBack {


    private ImageView headIv;

    private TextView sexTv;

    private EditText ageTv;

    private EditText nameTv;

    private TextView locationTv;

    /**
     * The patient being edited; field edits, the uploaded avatar URL and the picked area are all
     * written into this object before it is sent.
     */
    private DocPatientVo bean;

    private EditBasicInfoDataManager dataManager;

    private UploadingImageMneger uploadingImageMneger;

    /**
     * One waiting dialog serves both the save request and the avatar upload, so onBack and
     * OnUpLoadingBack each dismiss it.
     */
    private Dialog dialog;
    private LinearLayout layout_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_basic_info);
        Intent it = getIntent();
        if (null == it) {
            finish();
        } else {
            bean = (DocPatientVo) it.getSerializableExtra("bean");
            if (null == bean) {
                finish();
            } else {
                showBack();
                initView();
                setData();
                
                // The dialog and managers are created only when a bean exists; on the finish
                // branches they are never built.
                dialog = DialogUtils.createWaitingDialog(this);
                uploadingImageMneger = new UploadingImageMneger(this);
                dataManager = new EditBasicInfoDataManager(this);
            }
        }
    }


    private void initView() {
        headIv = (ImageView) findViewById(R.id.patient_icon_iv);
        sexTv = (TextView) findViewById(R.id.patient_sex_tv);
        nameTv = (EditText) findViewById(R.id.patient_name_tv);
        ageTv = (EditText) findViewById(R.id.patient_age_tv);
        locationTv = (TextView) findViewById(R.id.patient_location_tv);
        layout_root = (LinearLayout)findViewById(R.id.layout_root);
        // A non-null getDlsj locks the name and age, and sets no save button and no row listeners,
        // so the screen is read-only; OnItemClick checks the same condition.
        if (null != bean.getDlsj()) {
            nameTv.setFocusable(false);
            nameTv.setEnabled(false);
            ageTv.setFocusable(false);
            ageTv.setEnabled(false);
            setActionTtitle(R.string.edit_basic_pat_info);
        } else {
            showRightvBtn(R.string.sure_add_patient);
            initSeteleView(layout_root, true, new int[]{300, 300});
            //性别
            findViewById(R.id.sex_lin).setOnClickListener(this);

            findViewById(R.id.setting_my_infor_lin).setOnClickListener(this);
            //地区
            findViewById(R.id.address_layout).setOnClickListener(this);

            setActionTtitle(R.string.edit_basic_Info_title);
        }
    }


    private void setData() {
        // The default avatar depends on sex: "女" chooses the woman image, and any other value,
        // including null, the man image.
        int patHead = R.drawable.default_head_pat_man;
        if ("女".equals(bean.getYhxb())) {
            patHead = R.drawable.default_head_pat_woman;
        }
        BitmapMgr.loadSmallBitmap(headIv, bean.getFaceUrl(),
                patHead);
        sexTv.setText(bean.getYhxb());
        ageTv.setText(bean.getPatAge() + "");
        nameTv.setText(bean.getHzxm());
        locationTv.setText(bean.getCityAreaName());
    }




    private void createDialog() {
        // Choosing an item only changes the text view; the bean takes the value when the save
        // button is pressed.
        final CharSequence[] items = {"男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int item) {
                sexTv.setText(items[item]);
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }





    @Override
    protected void OnItemClick(int id) {
        // Every click is ignored in read-only mode.
        if (null == bean.getDlsj()) {
            switch (id) {
                case R.id.setting_my_infor_lin:
                    getBitmap();
                    break;
                case R.id.sex_lin:
                    createDialog();
                    break;
                case R.id.address_layout:
                    //设置编辑信息字符串
                    Bundle bundle = new Bundle();
                    bundle.putString("mass", "changepatient");
                    ActivityUtile.startActivityCommon(
                            SelectAreaAllDialogActivity.class, bundle);
                    break;
                case R.id.bar_btn_tv:
                    // Name and sex are written to the bean first. If the age text does not parse,
                    // for example "3a" or an empty field, a toast is shown and no request is sent.
                    bean.setHzxm(nameTv.getText().toString());
                    bean.setYhxb(sexTv.getText().toString());
                    try {
                        bean.setPatAge(Long.parseLong(ageTv.getText().toString()));
                    } catch (NumberFormatException e) {
                        ToastUtils.showToast("请输入正确的年龄");
                        break;
                    }
                    // The ids and the age are sent as strings; the face URL is the one stored by
                    // the latest successful upload, or the original if none succeeded.
                    dataManager.setData(bean.getPatId() + "",
                            bean.getDocId() + "", bean.getHzxm(),
                            bean.getFaceUrl(), bean.getYhxb(),
                            bean.getPatAge() + "", bean.getCityAreaId());
                    dataManager.doRequest();
                    dialog.show();
                    break;
            }
        }

    }


    @Override
    public void onBack(int what, int arg1, int arg2, Object obj) {
        dialog.dismiss();
        switch (what) {
            case 100:
                // The server's copy replaces the bean and is written to the local patient table
                // before the screen closes.
                EditBasicInfoData data = (EditBasicInfoData) obj;
                bean = data.bean;
                PatientListDao.updataPatient(bean);
                finish();
                break;
            case 102:
                ToastUtils.showToast(((AbstractNetData) obj).msg);
                break;
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                break;
        }
    }


    @Override
    public void handleCrop(Bitmap photo) {
        if (photo == null) {
            ToastUtils.showToast("");
        } else {
            // The crop file is used when it exists; otherwise the bitmap is saved under the "hend"
            // name and that path is uploaded.
            String path = cropPath.getPath();
            File file = new File(path);
            if (!file.exists()) {
                path = FileUtil.saveBitmap(
                        photo, "hend");
            }
            // The preview changes at once, but the bean's face URL changes only when the upload
            // reports code 55.
            headIv.setImageBitmap(photo);
            dialog.show();
            uploadingImageMneger.doRequest(path, "1", UploadingTask.UPLODING_7N_IMAGE);

        }

    }

    private void getBitmap() {
        // The crop target is one fixed file name in the private image cache, so every pick reuses
        // the same path; cropPath is set before show because handleCrop reads it.
        String path = FileUtil.getImageCachePathPrivate()
                + File.separator + "hend" + "_crop" + ".png";
        cropPath = Uri.fromFile(new File(path));
        show();

    }

    /**
     * 上传 图片
     */
    @Override
    public void OnUpLoadingBack(int what, String path, Object obj) {
        dialog.dismiss();

        switch (what) {
            case 55:
                // Only the URL is stored here; it reaches the server with the next save.
                ImageBean imageBean = (ImageBean) obj;
                String imageUrl = imageBean.getFilePath();
                bean.setFaceUrl(imageUrl);
                break;
            case 56:
                ToastUtils.showToast(R.string.common_error);
                break;
            case 57:
                ToastUtils.showToast(R.string.common_reload_tip);
                break;
            case 58:
                // Code 58 shows the server's message when an ImageBean comes back, and a generic
                // error otherwise.
                if (null != obj) {
                    ToastUtils.showToast(((ImageBean) obj).getMsg());
                } else {
                    ToastUtils.showToast(R.string.common_error);
                }
                break;
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String data = intent.getStringExtra("result");
            String type = intent.getStringExtra("type");
            // Only results of type "area" are applied: the text goes to the label, and the cityId
            // extra goes into the bean, which the save sends as the area id.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("area")) { // 地区
                    locationTv.setText(data);
                    String cityId = intent.getStringExtra("cityId");
                    bean.setCityAreaId(cityId);
                }
            }
        }
    }

}

/*
 * Shows the patient passed in as the serializable "bean" extra and lets the doctor edit or act on
 * that patient. onCreate reads the bean, binds the views, fills them and creates the request
 * managers. OnItemClick routes each tapped view id either to an editing screen, which gets the
 * current value under "history", or to an action such as delete or star. Edited values come back
 * through onNewIntent as "type" and "result" extras and are sent as requests. Request outcomes
 * arrive in onBack as numeric codes, which update the bean, the local DAOs and the views; onResume
 * also reloads the bean from PatientListDao.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.piicmgr.BitmapMgr;
import com.pellevo.hospital.db.creation.chat.ChatMessageDao;
import com.pellevo.hospital.db.creation.patient.PatientListDao;
import com.pellevo.hospital.db.creation.schedule.ScheduleDao;
import com.pellevo.hospital.net.manage.EditPatientInfoDataManager;
import com.pellevo.hospital.net.manage.GroupManager;
import com.pellevo.hospital.net.manage.PatientDeleteDataManager;
import com.pellevo.hospital.net.manage.StarDataManager;
import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.DocSchedule;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.net.source.group.GroupData;
import com.pellevo.hospital.net.source.group.StarData;
import com.pellevo.hospital.net.source.patient.EditPatientInfoData;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.activity.callphone.PhoneActivity;
import com.pellevo.hospital.ui.utile.ActivityUtile;
import com.pellevo.hospital.ui.utile.DateUtil;
import com.pellevo.hospital.ui.utile.NumberUtils;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;

import java.util.Date;

/**
 * 患者详情信息
 *
 */
public class PatientDetailsActiivty extends ActionBarCommonrTitle implements
        DialogInterface {
    /**
     * The patient being shown; it is replaced by the returned record after a successful edit (code
     * 100) and by the database copy in onResume.
     */
    private DocPatientVo bean;
    /**
     * Waiting dialog shown before each request and dismissed first thing in onBack, whatever the
     * result code.
     */
    private Dialog dialogLoding;
    private LoingUserBean user;
    private PatientDeleteDataManager patientDeleteDataManager;
    private EditPatientInfoDataManager editPatientInfoDataManager;
    private GroupManager groupManager;
    /**
     * Created on the first star tap, not in onCreate, and keeps the user and patient ids it was
     * given then.
     */
    private StarDataManager starDataManager;
    /**
     * Built once on the first delete tap and reused on later taps.
     */
    private NormalDialog deleteDialog;

    private ImageView headIv;// 默认头图标
    private ImageView sexIv;// 患者性别
    private ImageView collectIv;// 收藏图标
    private TextView nameTv;// 患者名字
    private TextView phoneTv;// 手机号
    private TextView areaTv;// 服务区域
    private TextView ageTv;// 年龄
    private TextView remarkTv;// 备注
    private TextView groupingTv;// 分组
    private TextView timeTv;// 上次就诊时间
    private TextView peopleTypeTv;// 人群
    private TextView addressTv;
    private LinearLayout patient_item_agesex_ll;
    private RatingBar complianceRb;
    /**
     * Set when the delete icon is tapped; onConfirm sends the delete request only while this is
     * true.
     */
    private boolean isDelete;// 删除患者标识

    /**
     * The patient's group id before a move; it is captured in onNewIntent and passed with
     * addGroupId to mainApplication.setChangeGroup on success.
     */
    private String groupId;// 原始分组id
    /**
     * Target group id and name chosen in the grouping screen; onBack code 7 writes them into the
     * bean and the group label.
     */
    private String addGroupId;// 修改后分组id
    private String addGroupName;// 修改后分组名称

    /**
     * Finishes at once if there is no intent or no "bean" extra, so every later method can assume
     * bean is non-null. initView must run before setData and setEditInfo, because those write into
     * the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_details);
        setActionTtitle(R.string.patient_details_title);
        Intent it = getIntent();
        if (it == null) {
            finish();
            return;
        }
        bean = (DocPatientVo) it.getSerializableExtra("bean");
        if (bean == null) {
            finish();
            return;
        }
        showBack();
        showRightvView(R.drawable.person_delete);
        initView();
        setData();
        setEditInfo();
        dialogLoding = DialogUtils.createWaitingDialog(this);
        // The logged-in user supplies the did, docId and hosId values sent with every request on
        // this screen.
        user = mainApplication.getLoginUser();
        groupManager = new GroupManager(this);
        patientDeleteDataManager = new PatientDeleteDataManager(this);
        editPatientInfoDataManager = new EditPatientInfoDataManager(this);

    }

    /**
     * Looks up the views the data methods write into, and registers this screen as click listener
     * on every row whose id is a case in OnItemClick.
     */
    private void initView() {
        headIv = (ImageView) findViewById(R.id.patient_details_icon_iv);
        sexIv = (ImageView) findViewById(R.id.patient_details_sex_iv);
        collectIv = (ImageView) findViewById(R.id.patient_details_collect_iv);
        nameTv = (TextView) findViewById(R.id.patient_details_name_tv);
        addressTv = (TextView) findViewById(R.id.patient_details_address_tv_change);
        areaTv = (TextView) findViewById(R.id.patient_details_area_tv);
        ageTv = (TextView) findViewById(R.id.patient_details_age_tv);
        remarkTv = (TextView) findViewById(R.id.remarks_tv);
        groupingTv = (TextView) findViewById(R.id.patient_details_grouping_tv);
        phoneTv = (TextView) findViewById(R.id.patient_details_phone_tv_change);
        peopleTypeTv = (TextView) findViewById(R.id.patient_details_people_type_tv);
        timeTv = (TextView) findViewById(R.id.patient_details_time_tv);
        complianceRb = (RatingBar) findViewById(R.id.compliance_rb);
        patient_item_agesex_ll = (LinearLayout) findViewById(R.id.patient_item_agesex_ll);
        // 所在分组
        findViewById(R.id.patient_details_grouping_rl).setOnClickListener(this);
        // 上次就诊时间
        findViewById(R.id.patient_details_time_rl).setOnClickListener(this);
        findViewById(R.id.patient_details_phone_free_rl)
                .setOnClickListener(this);
        findViewById(R.id.patient_details_case_rl).setOnClickListener(this);
        // 手机
        findViewById(R.id.patient_details_phone_rl_change).setOnClickListener(
                this);
        // 家庭地址
        findViewById(R.id.patient_details_address_rl_change)
                .setOnClickListener(this);
        // 发消息
        findViewById(R.id.patient_details_send_tv).setOnClickListener(this);
        findViewById(R.id.patient_details_transfer_tv).setOnClickListener(this);
        // 依从性
        findViewById(R.id.order_by_layout).setOnClickListener(this);
        // 编辑基本信息
        findViewById(R.id.patient_details_head).setOnClickListener(this);
        // 备注
        findViewById(R.id.patient_details_remarks_rl).setOnClickListener(this);
        // 人群类型
        findViewById(R.id.patient_details_people_rl).setOnClickListener(this);
        // 编辑患者备注名称
        findViewById(R.id.edit_name).setOnClickListener(this);

        collectIv.setOnClickListener(this);
        headIv.setOnClickListener(this);
    }

    // 数据处理
    private void setData() {
        // Fills the header and info rows from bean; for example patAge 35 shows as "35岁".
        String sex = bean.getYhxb();
        setSex(sex);
        ageTv.setText(bean.getPatAge() + "岁");
        groupingTv.setText(bean.getGroupName());
        phoneTv.setText(bean.getSjhm());
        areaTv.setText(bean.getCityAreaName());
        // The last-visit time comes from the attached schedule; with no schedule or no time,
        // timeTv keeps its previous text.
        Date date = null;
        DocSchedule docSchedula = bean.getDocSchedula();
        if (docSchedula != null) {
            date = docSchedula.getScheduleTime();
        }
        if (date != null) {
            timeTv.setText(DateUtil.getTimeYMDHMS(date));
        }
        setStar();
        if (bean.getAgeGroup() != null) {
            peopleTypeTv.setText(bean.getAgeGroup());
        }
    }

    /**
     * An empty sex hides the sex icon. "女" selects the female icons and head, and any other
     * non-empty value selects the male ones. The head image is loaded in every case, with patHead
     * as the default image, which stays the male one unless the patient is female.
     */
    private void setSex(String sex) {
        int patHead = R.drawable.default_head_pat_man;
        if (TextUtils.isEmpty(sex)) {
            sexIv.setVisibility(View.GONE);
        } else {
            if (sex.equals("女")) {
                sexIv.setVisibility(View.VISIBLE);
                sexIv.setImageResource(R.drawable.sex_woman);
                patient_item_agesex_ll
                        .setBackgroundResource(R.drawable.patient_female_age_bg);
                patHead = R.drawable.default_head_pat_woman;
            } else {
                sexIv.setVisibility(View.VISIBLE);
                sexIv.setImageResource(R.drawable.sex_man);
                patient_item_agesex_ll
                        .setBackgroundResource(R.drawable.patient_male_age_bg);
            }
        }
        BitmapMgr.loadSmallBitmap(headIv, bean.getFaceUrl(), patHead);
    }

    // 设置收藏图标状态
    private void setStar() {
        // The icon follows bean.isStar(); it is called again after a successful star toggle (code
        // 15).
        if (!bean.isStar()) {
            collectIv.setImageResource(R.drawable.collect_off);
        } else {
            collectIv.setImageResource(R.drawable.collect_open);
        }
    }

    // 基本信息数据编辑处理
    private void setEditInfo() {
        // Remarks and age group are written only when non-null, so a null value leaves the earlier
        // text in place.
        nameTv.setText(bean.getRemarkName());
        if (bean.getRemarks() != null) {
            remarkTv.setText(bean.getRemarks());
        }
        if (bean.getAgeGroup() != null) {
            peopleTypeTv.setText(bean.getAgeGroup());
        }
        setAdress();
        setRating();
    }

    /**
     * One bundle is shared by all cases; the "history" key passes the current value to the editing
     * screen opened.
     */
    @Override
    protected void OnItemClick(int id) {
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.bar_btn_iv:
                // Marks the coming confirmation as a delete, so onConfirm knows to send the
                // request.
                isDelete = true;
                if (deleteDialog == null) {
                    deleteDialog = DialogUtils.normalDialog(
                            PatientDetailsActiivty.this, "删除这个患者？", this);
                }
                deleteDialog.show();
                break;
            case R.id.order_by_layout:
                // The rating is cut to an int before it is passed, so 3.5 stars is sent as "3".
                int num = (int) complianceRb.getRating();
                bundle.putString("history", num + "");
                ActivityUtile.startActivityCommon(OrderByActivity.class,
                        bundle);
                break;
            case R.id.patient_details_head:
                Bundle bl = new Bundle();
                bl.putSerializable("bean", bean);
                ActivityUtile.startActivityCommon(EditBasicInfoActivity.class,
                        bl);
                break;
            case R.id.patient_details_icon_iv:
                ActivityUtile.imageNormalActivity(this, bean.getFaceUrl(),
                        bean.getYhxb());
                break;
            case R.id.edit_name:
                bundle.putString("history", bean.getRemarkName());
                ActivityUtile.startActivityCommon(RemarkNameActivity.class,
                        bundle);
                break;
            case R.id.patient_details_send_tv:
                // Sending a message, viewing the case, transfer and the last-visit row all open
                // recordChat for this patient, with modes 1, 0, 2 and 2.
                ActivityUtile.recordChat(bean,
                        PatientDetailsActiivty.this, 1);
                break;
            case R.id.patient_details_phone_free_rl: {
                Bundle bundlep = new Bundle();
                bundlep.putSerializable("bean", bean);
                ActivityUtile.startActivityCommon(PhoneActivity.class,
                        bundlep);
                break;
            }
            case R.id.patient_details_case_rl:
                ActivityUtile.recordChat(bean,
                        PatientDetailsActiivty.this, 0);
                break;
            case R.id.patient_details_transfer_tv:
                ActivityUtile.recordChat(bean,
                        PatientDetailsActiivty.this, 2);
                break;
            case R.id.patient_details_grouping_rl:// 所在分组
                bundle.putString("history", groupingTv.getText().toString());
                ActivityUtile.startActivityCommon(
                        PatientGroupingListActiivty.class, bundle);
                break;
            case R.id.patient_details_people_rl:// 人群类型
                bundle.putString("history", peopleTypeTv.getText().toString());
                ActivityUtile.startActivityCommon(
                        PeopleTypeActivity.class, bundle);
                break;
            case R.id.patient_details_collect_iv: // 收藏
                // The star flag in bean is not flipped here; the request asks for "0" when the
                // patient is currently starred and "1" otherwise, and the flag changes only on
                // success (code 15).
                if (starDataManager == null) {
                    starDataManager = new StarDataManager(this);
                    starDataManager.setData(user.getDid(), user.getHosId(),
                            user.getDocId(), bean.getPatId());
                }
                dialogLoding.show();
                if (bean.isStar()) {
                    starDataManager.setData("0");
                } else {
                    starDataManager.setData("1");
                }
                break;
            case R.id.patient_details_remarks_rl:// 备注
                bundle.putString("history", bean.getRemarks());
                ActivityUtile.startActivityCommon(AddRemarkActivity.class,
                        bundle);
                break;
            case R.id.patient_details_phone_rl_change: // 电话
                // The number is read from the shown text, so an empty phone field gives an error
                // toast instead of a call.
                String phone = phoneTv.getText().toString();
                if (TextUtils.isEmpty(phone))
                    ToastUtils
                            .showToast(R.string.patient_details_get_phone_error);
                else
                    ActivityUtile.callPhone(phone);
                break;
            case R.id.patient_details_address_rl_change: // 地址
                // The address editor opens only when getDlsj() is null; otherwise the tap does
                // nothing. A fresh bundle carrying "str"="patDetail" replaces the shared one.
                if (bean.getDlsj() == null) { // 非下级患者
                    bundle = new Bundle();
                    bundle.putString("str", "patDetail");
                    ActivityUtile.startActivityCommon(
                            PrefectAddressActivity.class, bundle);
                }
                break;
            case R.id.patient_details_time_rl: // 上次就诊时间
                ActivityUtile.recordChat(bean,
                        PatientDetailsActiivty.this, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm(Object obj) {
        dialogLoding.show();
        if (isDelete) {// 解除随访
            patientDeleteDataManager.setData(user.getHosId(), user.getDid() + "",
                    user.getDocId() + "", bean.getPatId() + "");
            patientDeleteDataManager.doRequestRelieve();
        }
    }

    @Override
    public void onCancel(Object obj) {

    }

    @Override
    public void onBack(int what, int arg1, int arg2, Object obj) {
        dialogLoding.dismiss();
        switch (what) {
            case 1: // 删除患者
                // On delete the patient is kept locally with status "3", and the group change is
                // reported to mainApplication before this screen closes.
                bean.setStatus("3");
                PatientListDao.updataPatient(bean);
                mainApplication.setChangeGroup(bean.getGroupId() + "",
                        false, 1, bean.getGroupName());
                // The cached patient count is lowered by one and never goes below zero; a count of
                // 0 gives -1, which is clamped back to 0.
                int num = user.getPatientCount() - 1;
                if (num < 0)
                    num = 0;
                user.setPatientCount(num);
                mainApplication.setUser(user);
                // 删除该患者的排班与聊天记录
                ScheduleDao.delteSchedule("patId", bean.getPatId() + "");
                // Schedules and chat messages are removed by the "patId" column for this patient.
                ChatMessageDao.delMsg("patId", bean.getPatId() + "");
                ToastUtils.showToast(R.string.common_success);
                finish();
                break;
            case 2: // 删除患者失败
                ToastUtils.showToast(R.string.common_error);
                break;
            case 7: // 分组移动成功
                // The new group id string is turned into a long for the bean; for example "12"
                // becomes 12.
                bean.setGroupId(NumberUtils.getStringToLong(addGroupId));
                bean.setGroupName(addGroupName);
                PatientListDao.updataPatient(bean);
                mainApplication.setChangeGroup(groupId, addGroupId);
                groupingTv.setText(addGroupName);
                ToastUtils.showToast(R.string.patient_details_grouping_move);
                break;
            case 8: // 分组移动失败
                if (obj != null) {
                    GroupData datafailed = (GroupData) obj;
                    ToastUtils.showToast(datafailed.msg);
                } else
                    ToastUtils.showToast(R.string.common_reload_tip);
                break;
            case 15: // 收藏成功
                // Flips the local star flag only after the server accepts, then stores it and
                // redraws the icon.
                bean.setChnageStar();
                PatientListDao.updataPatient(bean);
                setStar();
                ToastUtils.showToast(R.string.common_success);
                break;
            case 16: // 收藏失败
                if (obj != null) {
                    StarData data = (StarData) obj;
                    ToastUtils.showToast(data.msg);
                } else
                    ToastUtils.showToast(R.string.common_reload_tip);
                break;
            case 100: { // 编辑基本信息
                // The edit response carries the updated patient; its name is also pushed into the
                // stored chat messages and schedules.
                EditPatientInfoData data = (EditPatientInfoData) obj;
                bean = data.bean;
                setEditInfo();
                PatientListDao.updataPatient(bean);
                ChatMessageDao.changeName(bean);
                ScheduleDao.changePatName(bean);
                break;
            }
            case 102:
                ToastUtils.showToast(((EditPatientInfoData) obj).msg);
                break;
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                break;
            default:
                break;
        }

    }


    /**
     * 按顺序拼接家庭地址字段
     */
    private void setAdress() {
        if (TextUtils.isEmpty(bean.getVillageName()) || bean.getVillageName() == null)
            return;
        String address = bean.getVillageName();

        if (TextUtils.isEmpty(bean.getBuild()) || bean.getBuild() == null)
            ;
        else {
            address += bean.getBuild() + "栋";
            if (TextUtils.isEmpty(bean.getUnit()) || bean.getUnit() == null)
                ;
            else {
                address += bean.getUnit() + "单元";
                if (TextUtils.isEmpty(bean.getRoom()) || bean.getRoom() == null)
                    ;
                else {
                    address += bean.getRoom();
                }
            }
        }
        addressTv.setText(address);
    }

    /**
     * A null compliance leaves the bar as it was and 0 hides it. Otherwise the star count and the
     * rating are both set to the value, so 4 shows four filled stars.
     */
    private void setRating() {
        if (bean.getCompliance() != null) {
            if (bean.getCompliance().intValue() == 0) {
                complianceRb.setVisibility(View.INVISIBLE);
            } else {
                complianceRb.setVisibility(View.VISIBLE);
                complianceRb.setNumStars(bean.getCompliance());
                complianceRb.setRating(bean.getCompliance());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String data = intent.getStringExtra("result"); // 编辑内容
            String type = intent.getStringExtra("type"); // 上传类型
            if (!TextUtils.isEmpty(type)) {//基本数据
                editPatientInfoDataManager.setMustNeedData(
                        user.getDid() + "", bean.getPatId() + "");
                if (type.equals("remarkName"))// 备注名
                    editPatientInfoDataManager.setRemarkName(data);
                if (type.equals("remark"))// 备注
                    editPatientInfoDataManager.setRemarkData(data);
                if (type.equals("compliance"))// 依从性
                    editPatientInfoDataManager.setComplianceData(data);
                if (type.equals("address")) {// 家庭地址
                    String villageId = intent.getStringExtra("villageId");
                    String build = intent.getStringExtra("build");
                    String unit = intent.getStringExtra("unit");
                    String room = intent.getStringExtra("room");
                    editPatientInfoDataManager.setAdressData(villageId, build, unit, room);
                }
                if (type.equals("peopleType"))
                    editPatientInfoDataManager.setPeopleType(data);
                // A group move is sent through GroupManager instead of the edit request. Onto the
                // same group, such as bean groupId 5 and chosen id 5 ("5" equals "5"), it only
                // shows a toast and sends nothing.
                if (type.equals("group")) { // 分组移动
                    GroupBean groupBean = (GroupBean) intent.getSerializableExtra("groupBean");
                    if (groupBean != null) {
                        addGroupId = groupBean.getGroupId() + "";
                        groupId = bean.getGroupId() + "";
                        if (addGroupId == null && groupId == null)
                            ToastUtils.showToast("在同一个组");
                        else if (addGroupId.equals("0")
                                && groupId.equals("0"))
                            ToastUtils.showToast("在同一个组");
                        else if (addGroupId == null ? false
                                : (addGroupId + "").equals(bean.getGroupId()
                                + ""))
                            ToastUtils.showToast("在同一个组");
                        else {
                            dialogLoding.show();
                            // The target name is kept so onBack code 7 can show it once the move
                            // succeeds.
                            addGroupName = groupBean.getGroupName();
                            groupManager.setData_Pat(user.getDid() + "",
                                    user.getDocId() + "", user.getHosId(), addGroupId
                                            + "", bean.getPatId() + "");
                        }
                    }
                } else {
                    // Every type except "group" goes through the shared edit request; its result
                    // arrives in onBack as 100, 102 or 110.
                    editPatientInfoDataManager.doRequest();
                    dialogLoding.show();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从本地数据库重新获取一次
        DocPatientVo tempBean = null;
        if (bean != null)
            tempBean = PatientListDao.getPatientChange(bean.getPatId() + "");
        if (tempBean != null) {// 本地数据库有更新后的信息
            bean = tempBean;
            setData();
        }
    }
}

/*
 * Screen for building a new schedule template: a name field plus a list of entries shown by
 * EditTempletAdapter, with a footer row that appends a blank entry. Saving can start from the
 * right title button, or from confirming the dialog that the left title button or the back key
 * opens. Either way it runs checkData, which requires a name, at least one entry and every entry
 * field filled, then passes the name, the doctor id and adapter.mList to
 * AddScheduleModelDataManager. The reply comes back through onBack, which closes the waiting
 * dialog and either finishes or shows a failure toast. Entry text edited on another screen returns
 * through onActivityResult.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.AddScheduleModelDataManager;
import com.pellevo.hospital.net.parameters.result.DocScheduleModleContent;
import com.pellevo.hospital.net.parameters.result.LoingUserBean;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.adapter.EditTempletAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogInterface;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;
import com.pellevo.hospital.ui.utile.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class CreateTempletActivity extends ActionBarTile implements View.OnClickListener, DialogInterface {


    /**
     * Confirmation dialog shared by the left title button and the back key; it is created on first
     * use and reused afterwards.
     */
    private NormalDialog dialog;

    //listview  列表 dataLv
    private ListView dataLv;
    //模版名称
    private EditText templetNameTv;
    //医生信息
    private LoingUserBean user;

    private EditTempletAdapter adapter;

    private AddScheduleModelDataManager manager;

    private Dialog waitting;


    /**
     * Starts empty and is handed to the adapter in initData, so the screen opens with no entries.
     */
    private List<DocScheduleModleContent> wang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_templet);
        // initData must run before findView, because findView gives the adapter built there to the
        // ListView.
        initData();
        findView();
        initTitleView();

    }

    private void initData() {
        user = mainApplication.getLoginUser();
        manager = new AddScheduleModelDataManager(this);
        waitting = DialogUtils.createWaitingDialog(this);

        wang = new ArrayList<DocScheduleModleContent>();

        adapter = new EditTempletAdapter(this);
        adapter.appendToList(wang);
    }

    private void initTitleView() {
        setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        setTitleText(R.string.create_for_templet);
        setBtnRightTitle(R.string.save_templet);
        getButtonLeft().setOnClickListener(this);
        getButtonRight().setOnClickListener(this);
    }

    /**
     * Inflates the footer holding the add row and attaches it to the list before the adapter is
     * set.
     */
    private void findView() {

        // 加载底部布局
        View footview = LayoutInflater.from(this).inflate(R.layout.edit_tem_list_footer, null);

        //根据id 获取组件
        footview.findViewById(R.id.add_sf_times_lin).setOnClickListener(this);

        // 获取 ListView id 组件
        dataLv = (ListView) findViewById(R.id.edit_tem_listview);

        //根据 id  获取 组件  templet_name_tv
        templetNameTv = (EditText) findViewById(R.id.templet_name_tv);

        //添加底部组件
        dataLv.addFooterView(footview);

        // 设置 适配器
        dataLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //返回
            case R.id.title_btn_left: {
                // Built only on the first press; later presses, and the back key in onKeyDown,
                // reuse the same dialog.
                if (null == dialog) {
                    dialog = DialogUtils.normalDialog(this, R.string.save_my_templet, this);
                }
                // 显示 dialog
                dialog.show();
                break;
            }
            case R.id.title_btn_right:
                checkData();
                break;
            case R.id.add_sf_times_lin: {
                // A new entry is numbered one past the current size: with 3 entries it gets
                // contentNo 4, range 2 and range type "W". Its content is empty, so checkData
                // rejects it until text is filled in.
                DocScheduleModleContent bean = new DocScheduleModleContent();
                bean.setContentNo(adapter.mList.size() + 1);
                bean.setModleRange(2);
                bean.setModleRangeType("W");
                bean.setModleContent("");
                adapter.appentToList(bean);

                // getCount includes the footer, so with 4 entries the selection index is 4, the
                // footer row just below the new entry.
                dataLv.setSelection(dataLv.getCount() - 1);
                break;
            }
        }
    }

    @Override
    public void onConfirm(Object object) {
        // Confirming closes the dialog and tries to save; if validation fails, the screen stays
        // open with a toast.
        dialog.dismiss();
        checkData();
    }

    @Override
    public void onCancel(Object object) {
        // Cancelling leaves the screen without saving.
        finish();
    }

    private void checkData() {
        //根据id 获取组件 text
        String title_name = templetNameTv.getText().toString();

        if (TextUtils.isEmpty(title_name)) {
            ToastUtils.showToast("请把信息填写完全");
            return;
        }
        if (adapter.mList.size() == 0) {
            ToastUtils.showToast("请添加随访次数");
            return;
        }
        // Every entry needs a number, content, range and range type; the first incomplete entry
        // stops the save with a toast.
        for (int i = 0; i < adapter.mList.size(); i++) {
            DocScheduleModleContent b = adapter.mList.get(i);
            if (null == b.getContentNo() || TextUtils.isEmpty(b.getModleContent()) || null == b.getModleRange() || TextUtils.isEmpty(b.getModleRangeType())) {
                ToastUtils.showToast("请把信息填写完全");
                return;
            }
        }

        manager.setData(user.getDid(), title_name, adapter.mList);
        manager.doRequest();
        // The waiting dialog is shown after the request is started and is closed in onBack for
        // either reply code.
        waitting.show();
    }

    @Override
    public void onBack(final int what, int arg1, int arg2, Object obj) {

        waitting.dismiss();
        switch (what) {
            case 27:
                ToastUtils.showToast("添加成功");
                finish();
                break;
            case 28:
                ToastUtils.showToast("添加失败");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first back-key event (repeat count 0) opens the save dialog and consumes the
        // key; repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null == dialog) {
                dialog = DialogUtils.normalDialog(this, R.string.save_my_templet, this);

            }
            dialog.show();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only when it is OK and carries data. requestCode is used as the
        // index into adapter.mList, so request code 0 writes the returned text into the first
        // entry.
        if (resultCode == RESULT_OK && null != data) {

            String msg = data.getExtras().getString("data");
            adapter.mList.get(requestCode).setModleContent(msg);
            adapter.notifyDataSetChanged();
        }
    }


}

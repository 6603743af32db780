/*
 * Shows the rows of one schedule template, passed in as the "bean" extra, and lets the doctor add
 * that template as their own. onCreate reads the extra and builds both network managers before any
 * view work, then loads the rows through setReload. Every network result, for the load and for the
 * add, arrives in onBack, which switches on the result code. The add button sends the adapter's
 * list filled by the load, so adding only carries rows after a successful load.
 */
package com.pellevo.hospital.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.AddScheduleModelDataManager;
import com.pellevo.hospital.net.manage.ScheduleModelDataManager;
import com.pellevo.hospital.net.parameters.result.DocScheduleModle;
import com.pellevo.hospital.net.parameters.result.DocScheduleModleContent;
import com.pellevo.hospital.net.source.schedule.ScheduleModelData;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.adapter.SeeTempletAdapter;
import com.pellevo.hospital.ui.utile.ToastUtils;
import com.pellevo.hospital.ui.utile.dialog.DialogUtils;

import java.util.List;

public class SeeTempletActivity extends ActionBarTile implements View.OnClickListener{


    private ListView seetem_listview;
    private DocScheduleModle bean;

    private Dialog dialog;
    private AddScheduleModelDataManager add_manager;
    private ScheduleModelDataManager manager;
    private SeeTempletAdapter adapter;

    private TextView templet_name_tv;
    private Button add_tem_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWait(true);
        setContentView(R.layout.activity_see_templet);
        // initData calls finish() when the intent or its bean is missing, and the isFinishing
        // check then returns before findView and the request, which would otherwise use a manager
        // that was never created.
        initData();
        if (isFinishing())
            return;
        findView();
        initTitleView();
        setReload();
    }

    @Override
    public void setReload() {
        requestData();
    }
    private void requestData() {
        manager.doRequest();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        bean = (DocScheduleModle) intent.getSerializableExtra("bean");
        if (null == bean) {
            finish();
            return;
        }
        manager = new ScheduleModelDataManager(this);
        add_manager = new AddScheduleModelDataManager(this);
        // Binds the load request to this template's did and modleId once, so setReload can repeat
        // it without reading the intent again.
        manager.setData(bean.getDid(), bean.getModleId());
        dialog = DialogUtils.createWaitingDialog(this);
        adapter = new SeeTempletAdapter(this);
    }

    private void initTitleView() {

        setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        setTitleText(R.string.see_templet);
        setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {

        seetem_listview = (ListView) findViewById(R.id.see_tem_listview);
        templet_name_tv = (TextView) findViewById(R.id.templet_name_tv);
        add_tem_button= (Button) findViewById(R.id.add_tem_button);
        add_tem_button.setOnClickListener(this);
    }

    @Override
    public void onBack(int what, int reslutCode, int requestCode, Object obj) {
        // The waiting dialog is only shown by the add button, but dismissing it first covers every
        // result code, for the load and the add alike.
        dialog.dismiss();
        switch (what) {
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                failuer();
                break;
            case 100: {

                List<DocScheduleModleContent> list = ((ScheduleModelData) obj).dsmcList;

                templet_name_tv.setText(bean.getModleName());
                adapter.setList(list);
                // The adapter is attached only after its list is set, and the wait view is hidden
                // only on this path; the failure codes call failuer() instead.
                seetem_listview.setAdapter(adapter);
                showWait(false);
                break;
            }
            case 102:
                ToastUtils.showToast(((ScheduleModelData) obj).msg);
                failuer();
                break;
            case 27:
                ToastUtils.showToast("添加成功");
                finish();
                break;
            // An add failure shows the server message but leaves the screen open so the add can be
            // tried again, while success finishes it.
            case 28:
                ToastUtils.showToast(((ScheduleModelData) obj).msg);

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.add_tem_button:
                // Sends the did, the template name and the rows currently held by the adapter; the
                // dialog stays up until onBack dismisses it.
                add_manager.setData(bean.getDid(), bean.getModleName(), adapter.mList);
                add_manager.doRequest();
                dialog.show();
                break;
        }
    }

}

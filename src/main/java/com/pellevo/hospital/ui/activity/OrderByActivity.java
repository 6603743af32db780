/*
 * Shows a fixed list of one-to-five-star choices, marks the entry named by the caller's "history"
 * extra, and on a tap opens the patient details screen with the picked value. onCreate reads the
 * extra, then initData fills the model list and initView binds it to the adapter. That order
 * matters: initView hands model to the adapter, and model would still be null if initView ran
 * first. Each tap goes through the adapter, which records the choice and also supplies the value
 * sent on.
 */
package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.adapter.OrderByAdapter;
import com.pellevo.hospital.ui.bean.FilterModel;
import com.pellevo.hospital.ui.utile.ActivityUtile;

import java.util.ArrayList;
import java.util.List;

public class OrderByActivity extends ActionBarCommonrTitle implements AdapterView.OnItemClickListener {

    private ListView listview;

    private OrderByAdapter adapter;
    /**
     * Built in initData in display order, so list positions 0 to 4 pair with values 1 to 5; e.g.
     * tapping the third row (position 2) selects the entry whose value is 3.
     */
    private List<FilterModel> model = null;
    private String history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_by);

        Intent intent = getIntent();

        if (intent == null) {
            finish();
        } else {
            history = intent.getStringExtra("history");

            initData();
            initView();
        }
    }

    private void initData() {
        setActionTtitle(R.string.filter_order_by_text);
        showBack();

        model = new ArrayList<FilterModel>();
        FilterModel oneStar = new FilterModel("一星", 1, false);
        FilterModel twoStar = new FilterModel("两星", 2, false);
        FilterModel threeStar = new FilterModel("三星", 3, false);
        FilterModel fourStar = new FilterModel("四星", 4, false);
        FilterModel fiveStar = new FilterModel("五星", 5, false);

        model.add(oneStar);
        model.add(twoStar);
        model.add(threeStar);
        model.add(fourStar);
        model.add(fiveStar);
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);

        adapter = new OrderByAdapter(this);
        listview.setAdapter(adapter);

        adapter.setList(model);
        adapter.changeStatus(history);

        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.changeBean(position);

        Bundle bundle = new Bundle();
        bundle.putString("type", "compliance");
        // Concatenating with an empty string turns whatever getCus returns into text, read after
        // changeBean has updated the selection for this position.
        bundle.putString("result", adapter.getCus() + "");

        ActivityUtile.startActivityCommon(PatientDetailsActiivty.class, bundle);
    }
}

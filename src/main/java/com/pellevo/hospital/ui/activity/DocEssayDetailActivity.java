/*
 * Shows one article, passed as a serialized GhArticle under the "bean" extra, by fetching its full
 * detail through EssayDetailDataManager. onCreate finishes at once when the intent or the bean is
 * missing. Otherwise it sets up the title, the views and the manager, then calls setReload, which
 * sends the request. On code 100, onBack replaces the bean with the fetched one, fills in the
 * date, read count, title and HTML body, and ends the waiting state; codes 102 and 110 show a
 * toast and call failuer.
 */
package com.pellevo.hospital.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.pellevo.hospital.net.manage.EssayDetailDataManager;
import com.pellevo.hospital.net.parameters.result.GhArticle;
import com.pellevo.hospital.net.source.msg.EssayDetailData;
import com.pellevo.hospital.ui.action.ActionBarTile;
import com.pellevo.hospital.ui.utile.ToastUtils;

public class DocEssayDetailActivity extends ActionBarTile implements
        View.OnClickListener {


    // 网页  id
    private WebView essay_webview;
    // 发送时间 id
    private TextView essay_date_tv;
    // 阅读次数 id
    private TextView essay_read_times_tv;
    //文章标题id
    private TextView doc_essay_name_tv;

    //网路控制
    private EssayDetailDataManager manager;

    // 文章 bean
    private GhArticle bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The waiting state is shown before the layout is set and stays until onBack receives a
        // successful reply.
        showWait(true);
        setContentView(R.layout.activity_essay_detail);

        Intent it = getIntent();
        if (null == it) {
            finish();
        } else {
            // 获取列表 页面bean
            bean = (GhArticle) it.getSerializableExtra("bean");

            if (null == bean) {
                finish();
            } else {
                // initView and initData must come before setReload: the reply handler writes into
                // the views, and setReload uses the manager.
                initTitleView();
                initView();
                initData();
                setReload();
            }
        }
    }

    /**
     * 标题
     */
    private void initTitleView() {
        // 设置头部 样式
        setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        // 设置文本
        setTitleText(R.string.doc_essay_detail_text);
        // 返回事件
        setBtnLeftOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        //essay_webview id 获取 组件
        essay_webview = (WebView) findViewById(R.id.essay_webview);
        // essay_date_tv id 获取组件
        essay_date_tv = (TextView) findViewById(R.id.essay_date_tv);
        //essay_read_times_tv id 获取组件
        essay_read_times_tv = (TextView) findViewById(R.id.essay_read_times_tv);
        //doc_essay_name_tv id 获取组件
        doc_essay_name_tv = (TextView) findViewById(R.id.doc_essay_name_tv);
    }


    private void initData() {
        manager = new EssayDetailDataManager(this);
        // Only the article id is sent, as a string; every displayed field comes from the reply.
        manager.setData(bean.getGhArticleId() + "");
    }

    @Override
    protected void setReload() {
        // 重新加载
        manager.doRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onBack(int what, int arg1, int arg2, Object obj) {

        switch (what) {
            //文章详情获取成功
            case 100:
                // The fetched article replaces the one passed in the intent.
                bean = ((EssayDetailData) obj).info;
                essay_date_tv.setText(bean.getGhArticleTime());
                // The read count is appended to a localized label, for example the label followed
                // by 12.
                essay_read_times_tv.setText(getResources().getString(
                        R.string.doc_essay_readtime_text)
                        + bean.getGhArticleCount());
                doc_essay_name_tv.setText(bean.getGhArticleTitle());
                essay_webview.loadDataWithBaseURL("about:blank",
                        bean.getGhArticleContent(), "text/html", "utf-8", null);
                showWait(false);
                break;
            case 102:
                ToastUtils.showToast(((EssayDetailData) obj).msg);
                failuer();
                break;
            case 110:
                ToastUtils.showToast(R.string.common_reload_tip);
                failuer();
                break;
        }
    }
}

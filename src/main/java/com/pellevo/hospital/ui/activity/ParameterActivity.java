/*
 * Displays a read-only diagnostics page: the service URL and API base, the package name, screen
 * size and density, plus the last stored exception when one has been saved.
 */
package com.pellevo.hospital.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.hztywl.ddysys.htzx.R;

import com.common.constants.ClientInfo;
import com.common.constants.Constants;
import com.pellevo.hospital.ui.action.ActionBarCommonrTitle;
import com.pellevo.hospital.ui.utile.DataSave;

public class ParameterActivity extends ActionBarCommonrTitle{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter);
        showBack();
        setActionTtitle(R.string.cut_parameter);
        TextView tv=(TextView) findViewById(R.id.tv);
        String str="请求url:"+Constants.SEARVICE;
        str+="\n请求api:"+Constants.SEARVICE_API;
        str+="\n包名:"+ClientInfo.getInstance().packageName;
        str+="\n分辨率:"+ClientInfo.getInstance().screenSize;
        str+="\nppi:"+ClientInfo.getInstance().dpi;
        // The exception entry is appended only when DataSave returns a non-null object, so with
        // nothing stored the page shows just the five lines above.
        Object msg=DataSave.getObjectFromData(DataSave.EXCEPTION);
        if(msg!=null){
            str+="\n错误:\n"+msg;
        }
        tv.setText(str);
    }
}

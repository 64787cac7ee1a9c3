/*
 * Shows a static about screen: it supplies its layout resource to the base activity and sets the
 * title bar text.
 */
package com.norlero.education.ui.user;

import android.os.Bundle;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;

public class AboutMonitorActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about_monitor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("关于小班长");
    }
}

/*
 * Shows the user-agreement layout under a fixed title; it holds no logic beyond choosing the
 * layout and setting that title.
 */
package com.norlero.education.ui.sys;

import android.os.Bundle;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;

/**
 * Description:用户协议
 */
public class AgreementActivity extends BaseActivity {
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("用户协议");
    }
}

/*
 * Shows one help entry. initView reads the title and help_id that FeedBackActivity puts in the
 * Intent, and getData requests that entry from the server. On success, the entry's picture is
 * loaded into the image view with Glide.
 */
package com.norlero.education.ui.sys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.HelpInfoEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.GlideImageUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class HelpInfoActivity extends BaseActivity {
    @BindView(R.id.help_info_img)
    ImageView helpInfoImg;
    private int help_id;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_help_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("帮助");
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Replaces the fixed "帮助" title with the entry's own title from the Intent.
        setTitleTxt(title);
        // Falls back to 0 when the extra is absent, and that 0 is still sent as help_id.
        help_id=intent.getIntExtra("help_id",0);
        getData();
    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("help_id",help_id);
        HttpRequestUtil.get(mContext, "https://api.example/api/help/view", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<HelpInfoEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<HelpInfoEntity>> response) {
                ResponseBean<HelpInfoEntity> body = response.body();
                // On a missing body or data the image view stays empty.
                if (body != null && body.data != null) {
                    HelpInfoEntity data = body.data;
                    // The entry's content is rendered only as this cropped image.
                    GlideImageUtil.loadAllCropImage(mContext,data.getPic(),helpInfoImg);
                }
            }

            @Override
            public void onError(Response<ResponseBean<HelpInfoEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // The server's error message is shown only when a body was parsed.
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }


}

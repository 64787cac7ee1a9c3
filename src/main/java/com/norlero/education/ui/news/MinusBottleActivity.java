/*
 * Shows a full-screen page with its own top bar in place of the base title bar, and a background
 * image loaded by a GET request at startup. It has three buttons: back, open
 * MinusBottleSmActivity, and open MinusBottleListActivity. While it is alive it listens on
 * EventBus for NEED_RELOGON. That event signs the user out and opens the login screen.
 */
package com.norlero.education.ui.news;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.MinusBottleEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.user.LoginMsgActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.StatusBarUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.caltezo.widget.glideimageview.GlideImageView;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.Subscribe;

/*减压瓶*/
public class MinusBottleActivity extends BaseActivity {

    @BindView(R.id.minusbottle_back)
    FrameLayout minusbottleBack;
    @BindView(R.id.minusbottle_bar)
    FrameLayout minusbottleBar;
    @BindView(R.id.minusbottle_bg)
    GlideImageView minusbottleBg;
    @BindView(R.id.minusbottle_go)
    ImageView minusbottleGo;
    @BindView(R.id.minusbottle_sm)
    FrameLayout minusbottleSm;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_minus_bottle;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered so a NEED_RELOGON event can log the user out. It is unregistered in onDestroy.
        EventBusUtils.register(this);
        // The base title bar is hidden because the layout supplies its own bar and back button
        // (minusbottle_back).
        getBaseTitleBar().setVisibility(View.GONE);
        StatusBarUtil.setPadding(mContext, minusbottleBar);
        getData();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.minusbottle_back, R.id.minusbottle_sm, R.id.minusbottle_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.minusbottle_back:
                actionBackClickEvent();
                break;
            case R.id.minusbottle_sm:
                // Two navigation helpers are used here: the base class's startNewAcitvity for one
                // target and PageSwitchUtil.start for the other.
                startNewAcitvity(MinusBottleSmActivity.class);
                break;
            case R.id.minusbottle_go:
                PageSwitchUtil.start(mContext, MinusBottleListActivity.class);
                break;
            default:
                break;
        }
    }

    private void getData() {
        HttpParams params = new HttpParams();
        // Sent with empty params. Only the picture URL from the response is used.
        HttpRequestUtil.get(mContext,"https://api.example/api/minus_bottle/index",mContext.hashCode(),params,new JsonCallback<ResponseBean<MinusBottleEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<MinusBottleEntity>> response) {
                ResponseBean<MinusBottleEntity> body = response.body();
                // Unlike the comment screen, status is not checked: any response with non-null
                // data loads the picture, and otherwise the background is left unchanged.
                if (body != null && body.data != null) {
                    MinusBottleEntity data = body.data;
                    minusbottleBg.load(data.getPic());
                }
            }

            @Override
            public void onError(Response<ResponseBean<MinusBottleEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                // The server message is shown only when an error response still carries a parsed
                // body.
                if (response.body()!= null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }


    @Subscribe
    public void onEventMainThread(EventBusEvent eventBusEvent) {
        int code = eventBusEvent.getCode();
        // NEED_RELOGON signs out of RongIM, clears the local login, then opens the login screen, in that
        // order.
        if (code == EventConfig.NEED_RELOGON) {
            logout();
        }
    }


    private void logout() {
        // The RongIM session is closed first, then the local login state is cleared, and only then
        // is the login screen opened.
        RongIM.getInstance().logout();
        LoginManger.loginOut();
        startNewAcitvity(LoginMsgActivity.class);
    }
}

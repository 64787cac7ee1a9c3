/*
 * Shows the splash screen and then opens MinusBottleActivity. Which path it takes depends on
 * whether a splash-ad path is stored: with none, a per-second countdown runs on NoLeakHandler
 * (message 1 → handeMsgToDo); with one, a single delayed Runnable fires after NORMALTIMES. Tapping
 * the welcome image or the skip label jumps ahead immediately and sets bClick, so queued countdown
 * ticks are ignored. onDestroy clears whatever is still pending on the handler. getData requests
 * start-up data from the server.
 */
package com.norlero.education.ui.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.MinusBottleEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.widget.glideimageview.GlideImageView;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.glideImageView)
    GlideImageView glideImageView;
    @BindView(R.id.jump_tv)
    TextView jumpTv;
    @BindView(R.id.image_welcome)
    ImageView imageWelcome;
    /**
     * Delay in milliseconds used only on the path where a splash-ad local path is stored.
     */
    private final int NORMALTIMES = 2000;       //加载的时间为2s
    private final int ADTIMES = 5000;
    /**
     * Countdown seconds shown on the skip label. Starting at 1, the label reads pass+"1", and one
     * tick later it reaches 0 and leaves the splash.
     */
    private int recLen = 1;//跳过倒计时秒数
    /**
     * Set by either tap so that a tick already queued does not call go2Main a second time.
     */
    private boolean bClick = false;
    private NoLeakHandler mHandler;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        showActionBar(false);
        // The handler must exist before go2Next, which posts to it immediately.
        if (mHandler == null) {
            mHandler = new NoLeakHandler(mContext.getMainLooper(), SplashActivity.this);
        }
        go2Next();
        getData();

    }

    private void getData() {
        HttpParams httpParams = new HttpParams();
        HttpRequestUtil.get(mContext, "https://api.example/api/start/index", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<MinusBottleEntity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<MinusBottleEntity>> response) {
                ResponseBean<MinusBottleEntity> body = response.body();
                // An empty response just ends; the screen's navigation does not wait on this
                // request.
                if (body == null || body.data == null) {
                    return;
                }
                MinusBottleEntity data = body.data;
            }

            @Override
            public void onError(Response<ResponseBean<MinusBottleEntity>> response) {
                super.onError(response);
                closeLoadingDialog();
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending message and Runnable, so neither the countdown
            // nor the delayed go2Main fires after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

    }

    private void go2Next() {
        // An empty stored path selects the countdown; otherwise the 2 s Runnable runs, which does
        // not check bClick.
        if (TextUtils.isEmpty(spUtils.getSplashAdLocalPath())) {
            jumpTv.setText(getString(R.string.pass) + recLen);
            mHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    go2Main();
                }
            }, NORMALTIMES);
        }
    }

    private void handeMsgToDo() {
        // Each tick decrements and either shows the new count and schedules the next tick 1000 ms
        // later, or opens the main screen once the count reaches 0.
        recLen--;
        if (recLen > 0) {
            jumpTv.setText(String.format("%s%d", getString(R.string.pass), recLen));
            mHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            go2Main();
        }
    }

    private void go2Main() {
        // Starts the next screen, then finishes the splash so Back does not return to it.
        startActivity(new Intent(mContext, MinusBottleActivity.class));
        finishCurrentAty(mContext);
    }

    @OnClick({R.id.image_welcome, R.id.jump_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_welcome:
                bClick = true;
                go2Main();
                break;
            case R.id.jump_tv:
                bClick = true;
                go2Main();
                break;
        }
    }

    /**
     * Bound to the main looper; it keeps the activity only through a WeakReference, so a pending
     * message does not hold the destroyed activity in memory.
     */
    private class NoLeakHandler extends Handler {

        private WeakReference<Activity> mWeakReference;


        public NoLeakHandler(Looper looper, Activity activity) {
            super(looper);
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashActivity activeity = (SplashActivity) mWeakReference.get();
            // Ticks are dropped after a tap; message 1 is the only type handled.
            if (!bClick) {
                switch (msg.what) {
                    case 1:
                        activeity.handeMsgToDo();
                        break;
                }
            }
        }
    }

}

/*
 * Base for the app's screens. onCreate registers the activity with the app's activity manager,
 * forces no title bar and portrait orientation, wraps the subclass layout inside a shared
 * title-bar layout, binds ButterKnife views, starts soft-keyboard listening, calls the subclass
 * initView and finally styles the status bar according to the concrete class. Subclasses supply
 * provideContentViewId and initView and may override doBeforeSetContentViewOnChild and the three
 * title-bar click hooks. One ProgressDialog is created lazily and reused for every loading prompt.
 * onDestroy reverses the setup: keyboard listener, dialog, ActivityManagerUtil.finishActivity,
 * immersion bar, OkGo requests tagged with this activity's hashCode, and view bindings.
 */
package com.norlero.education.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norlero.education.R;
import com.norlero.education.ui.MainActivity;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.ui.news.MinusBottleListActivity;
import com.norlero.education.ui.news.MinusBottleSmActivity;
import com.norlero.education.ui.previewpictures.ImageGalleryActivity;
import com.norlero.education.ui.previewpictures.LargeImageActivity;
import com.norlero.education.ui.sys.SplashActivity;
import com.norlero.education.ui.user.ForgetPassActivity;
import com.norlero.education.ui.user.LoginFirstActivity;
import com.norlero.education.ui.user.LoginMsgActivity;
import com.norlero.education.ui.user.LoginQuickActivity;
import com.norlero.education.ui.user.SetPasswordActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.SPUtils;
import com.norlero.education.utils.SoftKeyboardStateHelper;
import com.norlero.education.utils.StatusBarUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.utils.ActivityManagerUtil;
import com.caltezo.utils.InputMethodUtil;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.widget.ProgressDialog;
import com.caltezo.widget.TitleBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;

public abstract class BaseActivity extends AppCompatActivity implements
        SoftKeyboardStateHelper.SoftKeyboardStateListener {



    /**
     * 软件盘监听器
     */
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    protected Intent intent = null;
    /**
     * Container inside the shared title layout that receives the subclass layout.
     */
    FrameLayout mContentLayout;

    /**
     * Read from LoginManger at the very start of onCreate, before any subclass hook runs.
     */
    public int mIdentityID = 0;

    /**
     * Empty defaults; the helper created in onCreate reports to this activity, so subclasses
     * override these to react.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }

    /**
     * 加载框
     */
    private ProgressDialog progressDialog;


    /**
     * 设置ActionBar
     */
    public TitleBarLayout mTitleBar;
    protected Context mContext;
    protected SPUtils spUtils;
    Unbinder unbinder;
    protected ImmersionBar mImmersionBar;

    /**
     * Called after the layout is inflated and ButterKnife has bound, so injected views are usable
     * here; it runs before the status bar is styled.
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * Layout resource inflated into mContentLayout, below the shared title bar.
     */
    protected abstract int provideContentViewId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIdentityID = LoginManger.getIdentityID();

        mContext = this;
        spUtils = SPUtils.getInstance(this);

        // This must come before initActionBar: requestWindowFeature throws if called after content
        // has been set, and initActionBar sets it.
        doBeforeSetcontentView();
        doBeforeSetContentViewOnChild();

        initActionBar();

        // Binding after initActionBar lets ButterKnife find the subclass views that were just
        // inflated into mContentLayout.
        unbinder = ButterKnife.bind(this);

        softKeyboardStateHelper = new SoftKeyboardStateHelper(this);
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);

        /**
         * 初始化视图
         */
        initView(savedInstanceState);

        // For the classes styled with StatusBarUtil, mImmersionBar stays null, which is why
        // onDestroy checks it.
        initImmersionBar();
    }


    /**
     * The instanceof checks are tried in order and the first match wins; any class not listed
     * falls to the last branch, which uses the primary colour and fitsSystemWindows.
     */
    private void initImmersionBar() {

        if (this instanceof SplashActivity) {
            mImmersionBar = ImmersionBar.with(this);

                // 状态栏字体是深色，不写默认为亮色
            mImmersionBar.statusBarDarkFont(true, 1f);

            mImmersionBar.keyboardEnable(true)          // 解决软键盘与底部输入框冲突问题，默认为false
                    .navigationBarWithKitkatEnable(false)  // 可以修改安卓 版本4.4 以上手机的导航栏颜色是否沉浸，默认为true
                    .init();

        } else if (this instanceof ImageGalleryActivity || this instanceof LargeImageActivity) {
            mImmersionBar = ImmersionBar.with(this);
                // 状态栏字体为亮色
            mImmersionBar.statusBarDarkFont(false, 0.5f);
            mImmersionBar.statusBarColor(R.color.black);
            mImmersionBar.keyboardEnable(true)          // 解决软键盘与底部输入框冲突问题，默认为false
                    .navigationBarWithKitkatEnable(false)  // 可以修改安卓 版本4.4 以上手机的导航栏颜色是否沉浸，默认为true
                    .init();
        } else if (this instanceof LoginQuickActivity ||
                this instanceof MinusBottleActivity ||
                this instanceof LoginFirstActivity ||
                this instanceof ForgetPassActivity ||
                this instanceof SetPasswordActivity ||
                this instanceof MinusBottleListActivity ||
                this instanceof LoginMsgActivity ||
                this instanceof MinusBottleSmActivity) {

            // These screens use StatusBarUtil.immersive instead of ImmersionBar, leaving
            // mImmersionBar null.
            StatusBarUtil.immersive(this);

        } else if (this instanceof MainActivity) {

            //透明状态栏
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.statusBarColor(R.color.transparent);
            mImmersionBar.statusBarDarkFont(true, 1f);//状态栏字体是深色，不写默认为亮色
            mImmersionBar.init();

        } else {

            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.keyboardEnable(true);
            mImmersionBar.fitsSystemWindows(true);
            mImmersionBar.statusBarColor(R.color.colorPrimary);
            mImmersionBar.statusBarDarkFont(true, 1f);
            mImmersionBar.init();
        }
    }

    /**
     * 初始化ActionBar
     */
     private void initActionBar() {
        // Calls the superclass version to install the shell layout; the subclass layout then goes
        // into layout_content inside it.
        super.setContentView(R.layout.activity_abstract_title);

        mContentLayout = findViewById(R.id.layout_content);

        // Clears any children the shell layout declares, so only the subclass layout remains in
        // the container.
        mContentLayout.removeAllViews();
        mTitleBar = findViewById(R.id.titlebar);
        // Inflating with a root attaches the subclass layout directly to mContentLayout.
        View.inflate(this, provideContentViewId(), mContentLayout);
        // The superclass setContentView call fired this callback before the subclass layout
        // existed, so it is fired again now that the layout is attached.
        onContentChanged();

        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBackClickEvent();
            }
        });

        // 关闭点击事件.
        mTitleBar.setOnCloseRClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionCloseRightClickEvent();
            }
        });

        // 右边点击事件.
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionRightClickEvent();
            }
        });


        // Applied to every screen; subclasses can restyle the bar afterwards through
        // getBaseTitleBar.
        getBaseTitleBar().setLeftSideTxtColor(R.color.titlebar_txt_color);
        getBaseTitleBar().setTitleTxtColor(R.color.titlebar_txt_color);
        getBaseTitleBar().setRightSideTxtColor(R.color.titlebar_txt_color);
        getBaseTitleBar().setLeftDrawable(R.mipmap.ic_titlebar_left);
    }

    protected void showToast(String msg) {
        ToastUtil.show(msg);
    }

    protected void showToast(int msgId) {
        ToastUtil.show(msgId);
    }

    protected void showCenterToast(String txt, int drawableId) {
        ToastUtil.cutomeToast(this, txt, drawableId);
    }

    protected void showSuccessToast() {
        ToastUtil.cutomeToast(this, "成功提示", R.mipmap.ic_toast_success);
    }

    /**
     * 在initView执行前所做的方法,如无需特殊操作，请在provideContentViewId方法里进行参数配置
     */
    private void doBeforeSetcontentView() {

        // Registered here; onDestroy pairs it with ActivityManagerUtil.finishActivity.
        App.activityManager.addActivity(this);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 在initView执行前做额外操作请重写该方法
     */
    public void doBeforeSetContentViewOnChild() {
    }

    //---------------------------------------公共操作----------------------------------------------

    public void startNewAcitvity(Class<?> cls) {
        PageSwitchUtil.start(this, cls);
    }

    public void startNewAcitvity(Intent intent) {
        PageSwitchUtil.start(this, intent);
    }

    public void finishCurrentAty(Context context) {
        // The context is cast, so passing anything other than an Activity throws
        // ClassCastException.
        PageSwitchUtil.finish((Activity) context);
    }

    /**
     * 设置actionbar样式.
     *
     * @param style
     */
    public void setActionBarStyle(TitleBarLayout.ActionType style) {

        // mTitleBar is assigned in onCreate, so this and the other title-bar setters do nothing if
        // called before then.
        if (mTitleBar != null) {
            mTitleBar.setActionType(style);
        }

    }

    /**
     * 显示actionbar.
     *
     * @param isShow
     */
    public void showActionBar(boolean isShow) {

        if (mTitleBar != null) {
            mTitleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * actionbar返回点击事件.
     */
    public void actionBackClickEvent() {

        // Default back action: calls InputMethodUtil.hideInput, then finishes through
        // PageSwitchUtil; override to intercept the title-bar back button.
        InputMethodUtil.hideInput(this);
        PageSwitchUtil.finish(this);


    }

    /**
     * actionbar关闭点击事件.
     */
    public void actionCloseRightClickEvent() {

    }

    /**
     * actionbar右边点击事件.
     */
    public void actionRightClickEvent() {

    }

    /**
     * 设置标题文字.
     */
    public void setTitleTxt(String newTitle) {

        // A null title is ignored and the current one is kept.
        if (mTitleBar != null && newTitle != null) {

            mTitleBar.setTitleTxt(newTitle);
        }

    }

    /**
     * 获取标题栏对象.
     *
     * @return
     */
    public TitleBarLayout getBaseTitleBar() {

        return mTitleBar;
    }


    @Override
    protected void onDestroy() {
        /**
         * 取消软件盘监听器
         */
        softKeyboardStateHelper.removeSoftKeyboardStateListener(this);

        /**
         * 隐藏进度条
         */
        closeLoadingDialog();
        // Dropping the reference means any later showLoadingDialog would have to build a new
        // dialog.
        progressDialog = null;
        ActivityManagerUtil.finishActivity(this);

        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

        // Cancels OkGo requests whose tag is this activity's hashCode, so their callbacks do not
        // run against a destroyed screen.
        OkGo.getInstance().cancelTag(hashCode());

        super.onDestroy();

        // Unbound after super.onDestroy; unbinder is null only if onCreate stopped before binding.
        if (unbinder != null) {

            unbinder.unbind();
        }

    }


    /**
     * 替换fragment
     *
     * @param res
     * @param targetFragment
     */
    public void changeFragment(int res, Fragment targetFragment) {

        // Replaces whatever fragment is in container res and adds the change to the back stack, so
        // Back restores the previous fragment before finishing the activity.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(res, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //------------------------------------------------等待框操作-------------------------------------------
    public void showLoadingDialog() {

        showLoadingDialog("加载中...", true);
    }

    public void showWaitLoadingDialog() {
        showLoadingDialog("请稍后...", true);
    }

    public void showLoadingDialog(String loadText) {

        showLoadingDialog(loadText, true);
    }

    /**
     * 显示加载等待框.
     */
    public void showLoadingDialog(String loadText, boolean isCancel) {

        // A finishing activity's window may already be gone, and showing a dialog on it can fail
        // with a bad-token error.
        if (isFinishing()) {
            return;
        }

        // Created once; later calls reuse it, so the isCancel argument of later calls has no
        // effect.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, loadText, isCancel);
        }

        if (!progressDialog.isShowing()) {

            progressDialog.show();
        }

        // The text is updated on every call, so reusing the dialog still shows the newest prompt.
        progressDialog.setLoadText(loadText);
    }

    /**
     * 关闭加载等待框.
     */
    public void closeLoadingDialog() {

        // Does nothing when no dialog was ever created or the dialog is already hidden.
        if (progressDialog != null) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

}

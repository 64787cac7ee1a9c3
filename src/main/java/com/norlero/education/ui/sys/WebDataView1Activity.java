/*
 * Shows either agreement HTML fetched from the server or a web address in a WebView, with a
 * page-state layout around it. initView reads the title and content from the launch intent. The
 * two agreement keys start a POST whose HTML is loaded into the WebView, and any other non-empty
 * content is loaded as a URL. The page layout moves from loading to hidden, empty or error, and
 * its retry repeats the fetch with the same content. onDestroy tears the WebView down before the
 * base class cleanup runs.
 */
package com.norlero.education.ui.sys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.CustomShareDialog1;
import com.norlero.education.entity.AgreementEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.widget.pagelayout.PageLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 类H5页面展示
 *
 */
public class WebDataView1Activity extends BaseActivity  {
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    private int like_num;
    private int unlike_num;

    WebView mWebView;
    private CustomShareDialog1 customShareDialog;

    /**
     * Stores title and content under the same keys that initView reads back; content is either an
     * agreement key or a URL.
     */
    public static void newInstance(Context context, String title, String content) {
        Intent intent = new Intent(context, WebDataView1Activity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(CONTENT, content);
        PageSwitchUtil.start(context, intent);
    }
    private String content;
    private String title="";
    private String share_desc;
    PageLayout pageLayout;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_data_view1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleTxt("");
        getBaseTitleBar().setLeftDrawable(R.mipmap.ic_close);
        content = getIntent().getStringExtra(CONTENT);
        title = getIntent().getStringExtra(TITLE);
        // Titles longer than 15 characters are cut to their first 14, so a 20-character title
        // shows 14 and a 15-character title shows whole. A null or empty title leaves the bar
        // blank.
        if (!TextUtils.isEmpty(title)) {
            if (title.length()>15) {
                setTitleTxt(title.substring(0,14));
            } else {
                setTitleTxt(title);
            }

        } else {
            setTitleTxt("");
        }
        // Must be built before any fetch, because getConfigAgreement calls pageLayout.showLoading
        // first; retry reposts with the content from the intent.
        pageLayout = new PageLayout.Builder(this).initPage(layoutContent)
                    .setOnRetryListener(new PageLayout.OnRetryClickListener() {
                        @Override
                        public void onRetry() {
                            getConfigAgreement(content);
                        }
                    })
                    .create();

        // With empty content the WebView is never looked up and mWebView stays null, which
        // onDestroy's null check allows for.
        if (!TextUtils.isEmpty(content)) {
            mWebView = findViewById(R.id.webView);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Only the exact strings "register_agreement" and "user_agreement" go to the server;
            // every other value is passed to loadUrl as is.
            switch (content) {
                case "register_agreement":
                    getConfigAgreement(content);
                    break;
                case "user_agreement":
                    getConfigAgreement(content);
                    break;
                default:
                    mWebView.loadUrl(content);
                    break;
            }
        }
    }

  @Override
    protected void onDestroy() {
      if (mWebView != null) {
          // Loads empty HTML, then clears history, detaches the view from its parent and destroys
          // it before super.onDestroy. Setting the field to null stops later use of the destroyed
          // view.
          mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
          mWebView.clearHistory();
          ((ViewGroup) mWebView.getParent()).removeView(mWebView);
          mWebView.destroy();
          mWebView = null;
      }
        super.onDestroy();



    }

    /**
     * 按类型获取协议文案并显示
     */
    private void getConfigAgreement(String type) {
        // Each outcome below replaces this loading state with hidden, empty or error.
        pageLayout.showLoading();
        HttpParams httpParams=new HttpParams();
        httpParams.put("type",type);
        HttpRequestUtil.post(mContext, "https://api.example/api/config/getAgreement", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<AgreementEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<AgreementEntity>> response) {
                        // Text counts only when the body, its data and the agreement string are
                        // all present and non-empty; anything else shows the empty state, not the
                        // error state.
                        if (response.body() != null&&response.body().data!=null&&!TextUtils.isEmpty(response.body().data.getAgreement())) {
                            pageLayout.hide();
                            // The agreement is HTML text, loaded as is with the resource mime type and
                            // UTF-8, so '%', '#' and non-ASCII text stay as written.
                            mWebView.loadDataWithBaseURL(null, response.body().data.getAgreement(), getString(R.string.mime_type), "utf-8", null);
                        }else {
                            pageLayout.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<AgreementEntity>> response) {
                        super.onError(response);
                        // Request or parse failures show the error state, whose retry calls this
                        // method again with the same content.
                        pageLayout.showError();
                    }

                });
    }

}

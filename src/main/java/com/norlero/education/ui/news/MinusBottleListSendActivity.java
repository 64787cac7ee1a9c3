/*
 * Lets the user write a new text post and send it to the server. The title bar's right-hand text
 * button triggers the send, and a successful post closes the screen.
 */
package com.norlero.education.ui.news;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.norlero.education.R;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.entity.ClassQuanEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.utils.ToastUtil;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.widget.TitleBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class MinusBottleListSendActivity extends BaseActivity {

  @BindView(R.id.classquansend_content)
  EditText classquansendContent;

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_minus_bottle_list_send;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setTitleTxt("发表减号瓶");
    // LEFT_TXT_RIGHT_TXT gives the bar text on both sides, and the calls below fill in those
    // labels and colours. Only the right side gets a click listener here.
    setActionBarStyle(TitleBarLayout.ActionType.LEFT_TXT_RIGHT_TXT);
    TitleBarLayout baseTitleBar = getBaseTitleBar();
    baseTitleBar.setLeftTextString("取消");
    baseTitleBar.setLeftSideTxtColor(R.color.text_color_gray);
    baseTitleBar.setRightTextString("发送");
    baseTitleBar.setRightSideTxtColor(R.color.text_color_orange);
    baseTitleBar.setOnRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        send();
      }
    });
  }

  /**
   * Trims the input and stops with a prompt toast if nothing is left, so whitespace-only text is
   * never posted. Otherwise it posts the content alone. The server's message is toasted for any
   * parsed body, and only status 1 leaves the screen through actionBackClickEvent, so after a
   * failure the text stays in place for another try.
   */
  private void send() {
    String content = classquansendContent.getText().toString().trim();
    if (content.equals("")) {
      ToastUtil.show("请输入内容");
      return;
    }
    HttpParams httpParams = new HttpParams();
    httpParams.put("content",content);
    HttpRequestUtil.post(mContext,"https://api.example/api/minus_bottle/add",
        mContext.hashCode(),httpParams,new JsonCallback<ResponseBean<ClassQuanEntity>>(){
          @Override
          public void onSuccess(Response<ResponseBean<ClassQuanEntity>> response) {
            ResponseBean<ClassQuanEntity> body = response.body();
            if (body != null) {
              ToastUtil.show(response.body().msg);
              if (body.status == 1) {
                actionBackClickEvent();
              }
            }
          }

          @Override
          public void onError(Response<ResponseBean<ClassQuanEntity>> response) {
            super.onError(response);
            if(response.body()!=null){
              ToastUtil.show(response.body().msg);
            }
          }
        });
  }
}

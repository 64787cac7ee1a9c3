/*
 * Sends requests through HttpRequestUtil over OkGo and OkHttp, mostly from real screens, to the
 * API server that freshServer resets before each test. The tests check what JsonCallback makes of
 * a refusal, an unknown token and two transport failures. Answers arrive on OkHttp threads, so
 * every check waits with idleUntil, and tearDown waits for the remaining requests.
 */
package com.norlero.education.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.ui.news.MinusBottleActivity;
import com.norlero.education.ui.news.MinusBottleListActivity;
import com.norlero.education.ui.news.MinusBottleListMsgInfoActivity;
import com.norlero.education.ui.user.LoginMsgActivity;
import com.norlero.education.utils.LoginManger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The HTTP path: HttpRequestUtil over OkGo and OkHttp to the API stand-in, and JsonCallback's error rules. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    /** The signed GET reaches the stand-in and the bottle home shows the picture it names. */
    @Test
    public void bottleHomeShowsThePictureTheServerNames() {
        MinusBottleActivity home = Robolectric.buildActivity(MinusBottleActivity.class).setup().get();
        ImageView picture = home.findViewById(R.id.minusbottle_bg);
        // Passes only after the request has answered and the image it names has loaded into the
        // view.
        assertTrue(TestSupport.idleUntil(() -> picture.getDrawable() != null));
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        // No bottle has id 9999, so the server refuses, and its message must appear as a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinusBottleListMsgInfoActivity.class)
                .putExtra("id", 9999);
        Robolectric.buildActivity(MinusBottleListMsgInfoActivity.class, intent).setup();
        assertTrue(TestSupport.idleUntil(() -> "瓶子不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Status -10086 posts event 7: the bottle home logs out and opens the SMS login. */
    @Test
    public void unknownTokenTakesTheBottleHomeToLogin() {
        // The home screen is built first, so it exists to receive event 7. The token is saved
        // after it, so only the list screen's request carries the unknown token.
        MinusBottleActivity home = Robolectric.buildActivity(MinusBottleActivity.class).setup().get();
        LoginManger.saveUserInfo("no-such-token", 1);
        Robolectric.buildActivity(MinusBottleListActivity.class).setup();
        assertTrue(TestSupport.idleUntil(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && LoginMsgActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        // The logout must also have cleared the saved session.
        assertFalse(LoginManger.checkOnLine());
    }

    @Test
    public void transportFailuresBecomeMessages() {
        // Keyed by URL and concurrent, because the two answers come from OkHttp threads in either
        // order.
        Map<String, String> messages = new ConcurrentHashMap<>();
        // The two URLs fail in different ways, and JsonCallback gives each failure its own
        // message, checked below.
        for (String url : new String[] {"http://api.example/api/no/such", "http://unknown.example/api/start/index"}) {
            HttpRequestUtil.get(RuntimeEnvironment.getApplication(), url, 1, new HttpParams(),
                    new JsonCallback<ResponseBean<Void>>() {
                        @Override
                        public void onError(Response<ResponseBean<Void>> response) {
                            // super.onError runs first; the message read afterwards is the one it
                            // left in the body.
                            super.onError(response);
                            messages.put(url, response.body().msg);
                        }
                    });
        }
        assertTrue(TestSupport.idleUntil(() -> messages.size() == 2));
        assertEquals("服务器连接异常", messages.get("http://api.example/api/no/such"));
        assertEquals("网络异常", messages.get("http://unknown.example/api/start/index"));
    }
}

/*
 * Two tests of PersonalInfoActivity with a user signed in. One loads the profile, fakes a gallery
 * pick by writing a small PNG and feeding its file URI back as the picker's result, then waits for
 * the upload and the avatar save. The other makes the profile load fail with a bad token and
 * checks that the avatar row then starts no picker.
 */
package com.norlero.education.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.ApiStandIn;

/** Shows the signed-in user's profile; picks an image, uploads it and saves it as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13900000002", "654321");
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    @Test
    public void showsProfileAndSavesPickedAvatar() throws Exception {
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView nick = info.findViewById(R.id.tv_nick_name);
        // The nickname label shows that the profile request has answered, so email and mobile are
        // read only after it.
        assertTrue(TestSupport.idleUntil(() -> "瓶友小林".equals(nick.getText().toString())));
        assertEquals("lin@mail.example", ((TextView) info.findViewById(R.id.tv_email)).getText().toString());
        assertEquals("13900000002", ((TextView) info.findViewById(R.id.tv_mobile)).getText().toString());

        info.findViewById(R.id.layout_avatar).performClick();
        // The intent is passed back unchanged to receiveResult below, which matches it to the
        // request the screen made and delivers the reply there.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 ARGB bitmap compressed to PNG gives a real image file in the app cache to
            // upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(TestSupport.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        String avatar = ApiStandIn.user("13900000002").get("avatar").getAsString();
        // Only the /uploads/ part of the stored value is checked. The message argument prints the
        // actual value if the check fails.
        assertTrue(avatar, avatar.contains("/uploads/"));
    }

    /** A profile that did not load has no user to save an avatar for, so its row picks none. */
    @Test
    public void profileThatDidNotLoadPicksNoAvatar() {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        String token = sp.getUserToken();
        // The valid token is saved so it can be put back once the failing load has shown its
        // toast.
        sp.setUserToken("stale");
        // With old toasts cleared, the wait below can only end on a toast that this load produced.
        ShadowToast.reset();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        sp.setUserToken(token);
        while (shadowOf(info).getNextStartedActivityForResult() != null) ; // the forced re-login's screen
        info.findViewById(R.id.layout_avatar).performClick();
        assertNull(shadowOf(info).getNextStartedActivityForResult());
    }
}

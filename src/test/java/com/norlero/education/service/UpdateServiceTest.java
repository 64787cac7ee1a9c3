/*
 * Drives the update flow from the dialog MainActivity shows at startup. mainWithUpdateDialog
 * builds the shell, waits for the UpdateVersionDialog, clears the services recorded so far and
 * clicks the update button; each test then reads the toast or the service intent that click
 * produced. The tests build UpdateService from that intent by hand, and progress reads the
 * download notification's remote views to follow it. eachDownloadEndsOnceForItsOwnListener skips
 * the dialog and calls UpdateService.downloadFile directly, with two listeners made by heard and
 * one download served by a local HttpServer.
 */
package com.norlero.education.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltezo.http.AsyncHttpClient;
import com.norlero.education.R;
import com.norlero.education.TestSupport;
import com.norlero.education.base.App;
import com.norlero.education.dialog.UpdateVersionDialog;
import com.norlero.education.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The update dialog's button downloads the stand-in's package with its progress in a notification, then asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * One shared Application that grants permissions, records started services and activities, and
     * hands out the notification manager the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        TestSupport.awaitRequests();
    }

    private MainActivity mainWithUpdateDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog only appears once the version check answers, so the test idles until it is
        // the latest dialog before clicking.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog));
        // Clearing earlier starts means getNextStartedService in a test returns the intent this
        // click started, not one left from setup.
        shadowOf(app).clearStartedServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        return main;
    }

    @Test
    public void updateDownloadsThePackageAndAsksToInstallIt() {
        // Both the write permission and mounted storage are set;
        // updateNeedsStoragePermissionAndMedia shows that either one missing stops the download
        // with a toast.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = mainWithUpdateDialog();
        assertEquals("漂流瓶准备开始下载...", ShadowToast.getTextOfLatestToast());
        Intent start = shadowOf(main).getNextStartedService();
        // Robolectric only records the start intent, so the service is created from it here and
        // its command is run with startId 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A value strictly between 0 and 100 proves a mid-download notification was seen; progress
        // returns -1 while none is posted, so the condition stays false until then.
        assertTrue(TestSupport.idleUntil(() -> progress(manager) > 0 && progress(manager) < 100));
        assertTrue(App.isDownLoading);
        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled, because a lambda can only
        // capture effectively final locals and getNextStartedActivity removes each intent it
        // returns.
        assertTrue(TestSupport.idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI is decoded so that the escaped non-ASCII file name compares with the readable
        // path.
        assertEquals("content://com.norlero.education.fileprovider/download/renrenApp/漂流瓶", Uri.decode(install[0].getData().toString()));
        // The file written under the app's external files dir must have exactly 22 + 0xffff =
        // 65557 bytes.
        assertEquals(22 + 0xffff, new File(app.getExternalFilesDir(null), "renrenApp/漂流瓶").length());
        // Once the download ends, the progress notification is gone and the shared isDownLoading
        // flag is false again.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertFalse(App.isDownLoading);
    }

    @Test
    public void packageUnderAnotherNameFailsToDownload() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = shadowOf(mainWithUpdateDialog()).getNextStartedService();
        String key = app.getString(R.string.app_url);
        // Changing the version in the URL extra makes the service request a package the server
        // does not offer, so this download has to fail.
        start.putExtra(key, start.getStringExtra(key).replace("1.1.0", "1.0.9"));
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification whose text is the failure text, rather than only for
        // any notification to appear.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 1
                && "下载失败".equals(String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)))));
        assertEquals("888", shadowOf(manager).getAllNotifications().get(0).getChannelId());
        assertFalse(App.isDownLoading);
        // A failed download must not start the install activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Two downloads at once, one over an older longer file, one sent with no length: each listener hears only its own
     * download, in rising steps, and its end once; the file holds just what came.
     */
    @Test
    public void eachDownloadEndsOnceForItsOwnListener() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and the URL below reads
        // that port back.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // A response length of 0 makes HttpServer send the body chunked with no
            // Content-Length, so download B has no known size.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[5000]);
            }
        });
        chunked.start();
        File dir = app.getCacheDir();
        // A 70000-byte file already sits at A's path; the final check of 65557 bytes proves the
        // download replaces it instead of writing over its start.
        try (FileOutputStream old = new FileOutputStream(new File(dir, "a.apk"))) {
            old.write(new byte[70000]);
        }
        List<String> a = new ArrayList<>(), b = new ArrayList<>();
        // Both downloads start before either ends, and the tag and file name each listener records
        // tell them apart.
        UpdateService.downloadFile("http://app.example/download/bottle-1.1.0.apk", dir.getPath(), "a.apk", "A", heard(a));
        UpdateService.downloadFile("http://" + chunked.getAddress().getHostString() + ":" + chunked.getAddress().getPort() + "/b.apk", dir.getPath(), "b.apk", "B", heard(b));
        try {
            assertTrue(TestSupport.idleUntil(() -> a.contains("100 A a.apk") && b.contains("100 B b.apk")));
            // After both report 100, the short sleep and extra idle let any late or repeated
            // callback arrive, so a duplicate end would appear in the lists.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The server is stopped with no delay in finally, so it goes away even when an
            // assertion fails.
            chunked.stop(0);
        }
        // B, which has no length, must report nothing but one 100 and no error.
        assertEquals(Collections.singletonList("100 B b.apk"), b);
        assertEquals("100 A a.apk", a.get(a.size() - 1));
        // Each progress value of A must be strictly higher than the one before, so a repeated
        // value fails, and every entry must carry A's tag and file name.
        for (int i = 1; i < a.size(); i++) {
            assertTrue(a.toString(), Integer.parseInt(a.get(i).split(" ")[0]) > Integer.parseInt(a.get(i - 1).split(" ")[0]));
            assertTrue(a.get(i).endsWith(" A a.apk"));
        }
        assertEquals(22 + 0xffff, new File(dir, "a.apk").length());
        assertEquals(5000, new File(dir, "b.apk").length());
    }

    /** A listener that writes down "progress tag name" for each progress and "error tag name" for a failure. */
    private static AsyncHttpClient.OnDownloadProgressListener heard(List<String> into) {
        return new AsyncHttpClient.OnDownloadProgressListener() {
            @Override
            public void onDownloadProgress(int progress, String path, String fileName, String tag) {
                // The entry starts with the number, so the test splits on spaces and parses the
                // first part.
                into.add(progress + " " + tag + " " + fileName);
            }

            @Override
            public void onDowanloadError(String errorMsg, String fileName, String tag) {
                into.add("error " + tag + " " + fileName);
            }
        };
    }

    @Test
    public void updateNeedsStoragePermissionAndMedia() {
        MainActivity main = mainWithUpdateDialog();
        // The denial is fed back through onRequestPermissionsResult with the request code and
        // permissions the activity itself asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有外部存储权限!", ShadowToast.getTextOfLatestToast());
        // Denial leaves an AlertDialog as the latest dialog, besides the toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission granted but storage unmounted, the click gives a different toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        main = mainWithUpdateDialog();
        assertEquals("没有外部存储!", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The static flag is set only around the click and reset at once, so it does not carry
        // into later tests; the toast is checked afterwards.
        App.isDownLoading = true;
        main = mainWithUpdateDialog();
        App.isDownLoading = false;
        assertEquals("漂流瓶正在下载中...", ShadowToast.getTextOfLatestToast());
        // A download already in progress means the click starts no second service.
        assertNull(shadowOf(main).getNextStartedService());
    }

    /** The progress bar of the download notification, or -1 when none is shown. */
    private int progress(NotificationManager manager) {
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // -1 marks no posted notification, which keeps the wait in the main test false until one
        // is shown.
        if (all.isEmpty()) {
            return -1;
        }
        // The RemoteViews are inflated into a throwaway FrameLayout so the test can read the
        // progress bar and title as ordinary views.
        View view = all.get(0).contentView.apply(app, new FrameLayout(app));
        int progress = ((ProgressBar) view.findViewById(com.caltezo.R.id.progressBar)).getProgress();
        // On every poll, the title must show the same percentage as the bar.
        assertEquals("漂流瓶正在下载" + progress + "%", ((TextView) view.findViewById(com.caltezo.R.id.title)).getText().toString());
        return progress;
    }
}

/*
 * Service that downloads files such as an update apk and shows one progress notification per
 * download. Callers start it through newInstancService, which packs the URL, logo, app name and
 * directory into extras keyed by string resources. onStartCommand reads these back, assigns a
 * notification id, records URL→id in urlsMap and starts an async download whose tag is the URL.
 * Progress and error callbacks look up the id by tag, update the notification and the shared
 * App.isDownLoading flag, and stop the service once the map is empty.
 */
package com.norlero.education.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norlero.education.R;
import com.norlero.education.base.App;
import com.caltezo.http.AsyncHttpClient;
import com.caltezo.utils.AppUtil;
import com.caltezo.utils.DownloadNotificationUtil;
import com.caltezo.utils.SDCardUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 功能：文件、apk下载通知服务
 */
public class UpdateService extends Service implements AsyncHttpClient.OnDownloadProgressListener {

    /**
     * Maps each active download URL, which is also its download tag, to its notification id; an
     * entry lives from start until success or error.
     */
    private HashMap<String, Integer> urlsMap;
    private DownloadNotificationUtil notificationUtil;
    /**
     * Holds the last assigned notification id; it is 0 only before the first download in this
     * service instance.
     */
    private int id = 0;//通知的id

    /**
     * @param Url      apk更新地址
     */
    public static void newInstancService(Context mContext, String Url) {
        // The extra keys are resource strings, and onStartCommand reads them back with the same
        // resource ids, which keeps both sides in step.
        Intent intent = new Intent(mContext, UpdateService.class);
        intent.putExtra(mContext.getString(R.string.app_url), Url);
        intent.putExtra(mContext.getString(R.string.logo), R.mipmap.ic_logo);
        intent.putExtra(mContext.getString(R.string.app_name_str), AppUtil.getAppName(mContext));
        intent.putExtra(mContext.getString(R.string.dir_name), "renrenApp");
        mContext.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        urlsMap = new HashMap<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //没有SD卡或没有intent时不下载
        if (!SDCardUtil.isSDCardExist() || intent == null) {
            // START_NOT_STICKY on every path means the system does not recreate the service with a
            // null intent after killing it.
            return Service.START_NOT_STICKY;
        }
        String appName = intent.getStringExtra(App.getAppContext().getString(R.string.app_name_str));
        String appURL = intent.getStringExtra(App.getAppContext().getString(R.string.app_url));
        String dirName = intent.getStringExtra(App.getAppContext().getString(R.string.dir_name));
        notificationUtil = new DownloadNotificationUtil(this, intent.getIntExtra(App.getAppContext().getString(R.string.logo), R.mipmap.ic_logo));
        // The first id comes from the clock and later ones count up by one, e.g. 34567 then 34568,
        // so concurrent downloads get separate notifications.
        if (id == 0) {
            id = getId();
        } else {
            id = id + 1;
        }
        // A URL already in the map is not downloaded a second time.
        if (urlsMap.containsKey(appURL)) {
            return Service.START_NOT_STICKY;
        }
        urlsMap.put(appURL, id);
        notificationUtil.buildNotification(appName, id);
        // The URL is passed as the tag, which the callbacks then use as the key into urlsMap.
        downloadFile(appURL, getPath(dirName), appName, appURL, this);
        return Service.START_NOT_STICKY;
    }

    /**
     * 开启下载
     *
     * @param url             下载链接
     * @param filePath        文件路径
     * @param fileName        文件名
     * @param tag             下载任务的tag
     * @param progressListner 下载进度监听
     */
    public static void downloadFile(final String url, final String filePath, final String fileName, final String tag, final AsyncHttpClient.OnDownloadProgressListener progressListner) {
        AsyncHttpClient httpclient = AsyncHttpClient.getInstance(App.getAppContext());
        httpclient.asyncDownload(url, filePath, fileName, tag, progressListner);
    }


    private String getPath(String dirName) {
        // The directory is created if it does not exist yet, and its path is where the downloaded
        // file is written.
        return SDCardUtil.createDirInPacket(this, dirName, true).getPath();
    }

    /**
     * 获取一个新的通知id
     *
     * @return 新的通知id
     */
    private int getId() {
        // Milliseconds modulo 100000 fall between 0 and 99999; e.g. a clock reading ending in
        // ...1234567 gives 34567.
        return (int) ((System.currentTimeMillis() % (100 * 1000)));
    }

    /**
     * 下载进度
     *
     * @param progress 下载的进度 Range of progress is 0-100.
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param tag       下载任务的tag
     */
    @Override
    public void onDownloadProgress(final int progress, final String filePath, final String fileName, final String tag) {
        try {
            // Below 100 the notification shows the progress; at 100 or more it switches to the
            // success state for the finished file, and the entry is removed.
            if (progress < 100) {
                App.isDownLoading = true;
                notificationUtil.setProgress(progress, fileName, urlsMap.get(tag));
            } else if (progress >= 100) {
                App.isDownLoading = false;
                notificationUtil.setStateSuccess(new File(filePath), fileName, urlsMap.get(tag));
                urlsMap.remove(tag);
                if (urlsMap.isEmpty()) {
                    // The service stops itself only after the last tracked download has finished.
                    stopSelf();
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException while updating the notification is printed and clears the flag,
            // so MainActivity will let a new download start.
            e.printStackTrace();
            App.isDownLoading = false;
        }
    }

    @Override
    public void onDowanloadError(String error, String fileName, String tag) {
        // On error the flag is cleared, the notification shows failure and the entry is removed,
        // so the same URL can be tried again.
        App.isDownLoading = false;
        notificationUtil.setStateFailure(fileName, urlsMap.get(tag));
        urlsMap.remove(tag);
        if (urlsMap.isEmpty()) {
            stopSelf();
        }
    }
}

package com.caltezo.http;

/**
 * State of one download as AsyncHttpClient reports it: progress in percent, the caller's tag,
 * file name, full path, the error message of a failed download, and the listener it goes to.
 */
public class DownloadMode {

    private final AsyncHttpClient.OnDownloadProgressListener listener;
    private int progress;
    private String tag;
    private String fileName;
    private String path;
    private String errorMsg;

    public DownloadMode(AsyncHttpClient.OnDownloadProgressListener listener) {
        this.listener = listener;
    }

    public AsyncHttpClient.OnDownloadProgressListener getListener() {
        return listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

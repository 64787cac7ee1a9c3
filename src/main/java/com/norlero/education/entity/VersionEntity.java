/*
 * Holds the version data behind an update prompt: a display string, an integer build number,
 * release notes and a download link. The constructor sets only the display string, leaving the
 * others at their defaults until the setters run.
 */
package com.norlero.education.entity;

/**
 * 版本更新
 */

public class VersionEntity {
    // 后台返回的版本用作展示值.
    private String version_version; //程序版本号

    public VersionEntity(String version_version) {
        this.version_version = version_version;
    }

    public String getVersionVersion() {
        return version_version;
    }

    public void setVersionVersion(String versionVersion) {
        this.version_version = versionVersion;
    }

    // 用作比较的版本号
    private int version_version_android;

    /**
     * Being an int, the value compares numerically: 10 ranks above 9, whereas the strings "10" and
     * "9" would order the other way by character.
     */
    public int getVersionVersionAndroid() {
        return version_version_android;
    }

    public void setVersionVersionAndroid(int versionVersionAndroid) {
        this.version_version_android = versionVersionAndroid;
    }

    // 更新信息
    private String version_version_android_explain;
    public String getVersionVersionAndroidExplain() {
        return version_version_android_explain;
    }

    public void setVersionVersionAndroidExplain(String versionVersionAndroidExplain) {
        this.version_version_android_explain = versionVersionAndroidExplain;
    }

    // 安卓下载地址
    private String version_version_android_url;

    public String getVersionVersionAndroidUrl() {
        return version_version_android_url;
    }

    public void setVersionVersionAndroidUrl(String versionVersionAndroidUrl) {
        this.version_version_android_url = versionVersionAndroidUrl;
    }
}

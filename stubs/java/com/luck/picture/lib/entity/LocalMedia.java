/* Stand-in for PictureSelector's LocalMedia (no fitting version is served): one picked file. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String cutPath = "";

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Always empty here: the stand-in does not crop. */
    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}

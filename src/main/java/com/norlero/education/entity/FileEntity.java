/*
 * Holds a list of uploaded files, each with an int id and a url, using plain accessors only.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 上传文件的结果
 */
public class FileEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An absent id reads 0 and an absent url reads null.
         */
        private int file_id;
        private String url;

        public int getFile_id() {
            return file_id;
        }

        public void setFile_id(int file_id) {
            this.file_id = file_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Plain bean holding a list of report entries, where each ListBean pairs a type string with a
 * content string. Every field is set and read only through its getter and setter.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 举报类型列表. type is sent back as the report's type.
 */
public class ReportEntity {
    /**
     * Starts as null rather than an empty list, and getList returns whatever setList last stored.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

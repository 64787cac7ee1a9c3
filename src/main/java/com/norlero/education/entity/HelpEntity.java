/*
 * List of help entries, each an int id and a title, with plain accessors.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 帮助列表
 */
public class HelpEntity {
    /**
     * Null until set. getList returns this same reference, so changes made through it are seen by
     * every holder.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry. help_id reads 0 when unset and title reads null.
     */
    public static class ListBean {
        private int help_id; // int: HelpInfoActivity reads it with getIntExtra
        private String title;

        public int getHelp_id() {
            return help_id;
        }

        public void setHelp_id(int help_id) {
            this.help_id = help_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

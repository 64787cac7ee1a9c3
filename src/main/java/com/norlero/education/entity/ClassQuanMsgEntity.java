/*
 * Beans for a message list. Each entry holds a comment's text, time and author, plus the id, image
 * url and text of the item it refers to. No method does more than store or return a field. Any
 * object field may therefore be null, and int fields default to 0.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 消息列表: comments on my posts (or bottles). relation_* describe the commented item.
 */
public class ClassQuanMsgEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int, so a missing value reads 0 rather than null, and callers cannot tell the two
         * apart.
         */
        private int relation_id;
        /**
         * Kept as the raw string. Nothing here parses or reformats it.
         */
        private String create_time;
        private String content;
        private String relation_image_url;
        private String relation_content;
        /**
         * Declared as Object, so no typed fields are exposed and callers get back exactly what was
         * stored.
         */
        private Object reply_to_user;
        /**
         * The comment's author, with avatar and realname.
         */
        private UserBean user;

        public int getRelation_id() {
            return relation_id;
        }

        public void setRelation_id(int relation_id) {
            this.relation_id = relation_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRelation_image_url() {
            return relation_image_url;
        }

        public void setRelation_image_url(String relation_image_url) {
            this.relation_image_url = relation_image_url;
        }

        public String getRelation_content() {
            return relation_content;
        }

        public void setRelation_content(String relation_content) {
            this.relation_content = relation_content;
        }

        public Object getReply_to_user() {
            return reply_to_user;
        }

        public void setReply_to_user(Object reply_to_user) {
            this.reply_to_user = reply_to_user;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * A separate type from ClassQuanMsgInfoEntity.UserBean, which also has a classes field.
         */
        public static class UserBean {
            private String avatar;
            private String realname;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }
        }
    }
}

/*
 * Bean tree for one dynamic: its id, text, time, author, comments and attached files. The author
 * and file beans are declared here. Each comment points its reply_to_user and user at the nested
 * beans of ClassQuanEntity, so both classes read comments through the same user shapes. No method
 * does more than store or return a field.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 动态详情. A file of type 1 is an image, any other type a video.
 */
public class ClassQuanMsgInfoEntity {
    /**
     * An int, so an absent id reads 0.
     */
    private int dynamic_id;
    private String content;
    private String create_time;
    private UserBean user;
    /**
     * Null until set, so for callers an absent list and an empty one differ.
     */
    private List<CommentsBean> comments;
    /**
     * Entries keep the order they were set in. Nothing here sorts or filters them.
     */
    private List<FilesBean> files;

    public int getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(int dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public static class UserBean {
        private String avatar;
        /**
         * Only this author bean has classes. The message list's UserBean lacks it.
         */
        private String classes;
        private String realname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getClasses() {
            return classes;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }

    /**
     * Uses ClassQuanEntity's user beans, the same shape the comment endpoint answers with.
     */
    public static class CommentsBean {
        private int comment_id;
        private String content;
        /**
         * Cross-class type: editing ClassQuanEntity.ListBean.CommentsBean.ReplyToUserBean changes
         * this field's shape too.
         */
        private ClassQuanEntity.ListBean.CommentsBean.ReplyToUserBean reply_to_user;
        private ClassQuanEntity.ListBean.CommentsBean.UserBeanX user;

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ClassQuanEntity.ListBean.CommentsBean.ReplyToUserBean getReply_to_user() {
            return reply_to_user;
        }

        public void setReply_to_user(ClassQuanEntity.ListBean.CommentsBean.ReplyToUserBean reply_to_user) {
            this.reply_to_user = reply_to_user;
        }

        public ClassQuanEntity.ListBean.CommentsBean.UserBeanX getUser() {
            return user;
        }

        public void setUser(ClassQuanEntity.ListBean.CommentsBean.UserBeanX user) {
            this.user = user;
        }
    }

    public static class FilesBean {
        /**
         * An unset type reads 0, which is not 1, so under the rule above it counts as a video.
         */
        private int type;
        /**
         * Address of the image or video itself.
         */
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Nested beans for a list of dynamics in which only each item's comments are modeled. A comment
 * has an id, its text, the user it answers and its author. No level has logic. Getters return the
 * stored reference as is, so any list or object stays null until something sets it.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 动态列表. Its comment beans are shared: ClassQuanMsgInfoEntity's comments use ReplyToUserBean
 * and UserBeanX, and /api/comment/add on a dynamic answers with a CommentsBean.
 */
public class ClassQuanEntity {
    /**
     * Null until set, so callers that iterate it must check first.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One dynamic in the list. Only its comments are kept here.
     */
    public static class ListBean {
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public static class CommentsBean {
            /**
             * An int, so it reads 0 when never set, like every int field in these beans.
             */
            private int comment_id;
            private String content;
            /**
             * The user this comment answers, carried as a uid and a realname.
             */
            private ReplyToUserBean reply_to_user;
            /**
             * The comment's author. Only the realname is modeled.
             */
            private UserBeanX user;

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

            public ReplyToUserBean getReply_to_user() {
                return reply_to_user;
            }

            public void setReply_to_user(ReplyToUserBean reply_to_user) {
                this.reply_to_user = reply_to_user;
            }

            public UserBeanX getUser() {
                return user;
            }

            public void setUser(UserBeanX user) {
                this.user = user;
            }

            /**
             * Also the type of ClassQuanMsgInfoEntity.CommentsBean.reply_to_user, so changing its
             * fields changes that class too.
             */
            public static class ReplyToUserBean {
                private int uid;
                private String realname;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }
            }

            /**
             * Also the type of ClassQuanMsgInfoEntity.CommentsBean.user, so edits here reshape
             * both classes.
             */
            public static class UserBeanX {
                private String realname;

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }
            }
        }
    }
}

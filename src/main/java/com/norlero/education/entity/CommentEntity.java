/*
 * Bean tree for one topic answer: its id, text and author, then a list of comments, each with its
 * own author and a list of child replies. Only a child names the user it answers, through
 * reply_to_user with a uid and realname. There are three separate author beans: UserBean and
 * UserBeanX hold realname and avatar, and UserBeanXX holds only realname. No method computes
 * anything. Getters hand back the stored references, so the lists may be null.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 话题回答详情: the answer, its comments and each comment's replies.
 */
public class CommentEntity {
    /**
     * An int, so it reads 0 when absent.
     */
    private int topic_answer_id;
    private String content;
    private UserBean user;
    /**
     * Top level of a two-level tree: comments sit here and replies sit in each comment's children.
     * No deeper level exists.
     */
    private List<CommentsBean> comments;

    public int getTopic_answer_id() {
        return topic_answer_id;
    }

    public void setTopic_answer_id(int topic_answer_id) {
        this.topic_answer_id = topic_answer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * Author of the answer itself.
     */
    public static class UserBean {
        private String realname;
        private String avatar;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * A direct comment on the answer. It has no reply_to_user field, so it never names a target
     * user.
     */
    public static class CommentsBean {
        private int comment_id;
        private String content;
        private UserBeanX user;
        /**
         * ChildrenBean has no children list of its own, so every reply under this comment sits in
         * this one flat list and names its target through reply_to_user.
         */
        private List<ChildrenBean> children;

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

        public UserBeanX getUser() {
            return user;
        }

        public void setUser(UserBeanX user) {
            this.user = user;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        /**
         * Same fields as UserBean but a separate type, so either can change without touching the
         * other.
         */
        public static class UserBeanX {
            private String realname;
            private String avatar;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * A reply under a comment.
         */
        public static class ChildrenBean {
            private int comment_id;
            private String content;
            /**
             * The user being replied to. Its uid lets callers match that user to other records.
             */
            private ReplyToUserBean reply_to_user;
            private UserBeanXX user;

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

            public UserBeanXX getUser() {
                return user;
            }

            public void setUser(UserBeanXX user) {
                this.user = user;
            }

            /**
             * A separate type from ClassQuanEntity's ReplyToUserBean, although the fields match.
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
             * Holds only realname. No avatar is modeled for reply authors.
             */
            public static class UserBeanXX {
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

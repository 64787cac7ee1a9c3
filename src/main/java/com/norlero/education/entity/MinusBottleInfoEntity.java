/*
 * Bean tree for one bottle page: the next page number plus one info record. The info record holds
 * the bottle's id, owner uid and text, the board fields and the comments. Each comment's like
 * state (like_count, like_if, like_id) has setters, so callers can update a like in place. Most
 * other comment fields have only getters. Replies sit in a flat children list whose beans expose
 * getters only.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 一个漂流瓶 (or an ad board when board_id is set) with its comments. page is the next page to
 * ask for; 0 means there are no more bottles.
 */
public class MinusBottleInfoEntity {
    /**
     * A missing value also reads 0, which by the rule above means no more bottles and so stops
     * paging.
     */
    private int page;
    private InfoBean info;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private int bottle_id;
        /**
         * Owner's uid; reads 0 when unset.
         */
        private int uid;
        private String content;
        /**
         * Any value other than 0 makes the record an ad board, and then board_img and board_url
         * apply. 0, also the unset value, means an ordinary bottle.
         */
        private int board_id;
        private String board_img;
        private String board_url;
        private List<CommentsBean> comments;

        public int getBottle_id() {
            return bottle_id;
        }

        public void setBottle_id(int bottle_id) {
            this.bottle_id = bottle_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getBoard_id() {
            return board_id;
        }

        public void setBoard_id(int board_id) {
            this.board_id = board_id;
        }

        public String getBoard_img() {
            return board_img;
        }

        public void setBoard_img(String board_img) {
            this.board_img = board_img;
        }

        public String getBoard_url() {
            return board_url;
        }

        public void setBoard_url(String board_url) {
            this.board_url = board_url;
        }

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        /**
         * A comment on the bottle. like_if: 0 = use like_id (0 none, else liked), 1 = liked,
         * 2 = like cancelled.
         */
        public static class CommentsBean {
            private int comment_id;
            /**
             * An int flag kept as received. No method here interprets it.
             */
            private int is_self;
            private int uid;
            private String content;
            private int reply_to_user_id;
            private int reply_to_comment_id;
            /**
             * Has a setter, so a like toggle can adjust the shown count without a refetch.
             */
            private int like_count;
            /**
             * Example: like_if 0 with like_id 57 reads as liked, like_if 0 with like_id 0 as not
             * liked, and like_if 2 as cancelled whatever like_id holds.
             */
            private int like_if;
            /**
             * Id of the current like, kept so it can be cancelled later. It is 0 when there is
             * none.
             */
            private int like_id;
            /**
             * Typed as Object with no typed view, so callers must inspect what was stored.
             */
            private Object reply_to_user;
            /**
             * Flat list of replies. A ChildrenBean has no children of its own.
             */
            private List<ChildrenBean> children;

            /**
             * No-argument constructor so the bean can start empty.
             */
            public CommentsBean() {
            }

            /**
             * Stores every argument as given, with no checks. children and reply_to_user may be
             * null.
             */
            public CommentsBean(int comment_id, int is_self, int uid, String content, int reply_to_user_id,
                                int reply_to_comment_id, int like_count, int like_if, int like_id,
                                Object reply_to_user, List<ChildrenBean> children) {
                this.comment_id = comment_id;
                this.is_self = is_self;
                this.uid = uid;
                this.content = content;
                this.reply_to_user_id = reply_to_user_id;
                this.reply_to_comment_id = reply_to_comment_id;
                this.like_count = like_count;
                this.like_if = like_if;
                this.like_id = like_id;
                this.reply_to_user = reply_to_user;
                this.children = children;
            }

            public int getComment_id() {
                return comment_id;
            }

            public int getIs_self() {
                return is_self;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public int getReply_to_user_id() {
                return reply_to_user_id;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getLike_if() {
                return like_if;
            }

            public void setLike_if(int like_if) {
                this.like_if = like_if;
            }

            public int getLike_id() {
                return like_id;
            }

            public void setLike_id(int like_id) {
                this.like_id = like_id;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            /**
             * A reply under a comment; also what /api/comment/add answers on a bottle.
             */
            public static class ChildrenBean {
                /**
                 * None of these fields has a setter, so through this API a reply is read-only once
                 * built.
                 */
                private int comment_id;
                private int uid;
                private int is_self;
                private int reply_to_user_id;
                private String content;
                private Object reply_to_user;
                /**
                 * Typed as Object like reply_to_user, so no user fields are typed here.
                 */
                private Object user;

                public int getComment_id() {
                    return comment_id;
                }

                public int getUid() {
                    return uid;
                }

                public int getIs_self() {
                    return is_self;
                }

                public int getReply_to_user_id() {
                    return reply_to_user_id;
                }

                public String getContent() {
                    return content;
                }

                public Object getReply_to_user() {
                    return reply_to_user;
                }

                public Object getUser() {
                    return user;
                }
            }
        }
    }
}

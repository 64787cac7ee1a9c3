/*
 * Bean tree of a list whose entries each hold comments with just an id and text. Nothing else is
 * modeled, and no method goes beyond storing and returning fields.
 */
package com.norlero.education.entity;

import java.util.List;

/**
 * 讨论详情. Callers only use ListBean.CommentsBean, as the answer of /api/comment/add on a topic
 * answer.
 */
public class DiscussInfoEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        /**
         * Only comment_id and content have a place here. An unset id reads 0 and unset content is
         * null.
         */
        public static class CommentsBean {
            private int comment_id;
            private String content;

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
        }
    }
}

/*
 * Holds like, dislike and favourite state as three integer flags where 1 means set and 0 means not
 * set, each with a plain getter and setter; nothing here checks that values stay within 0 and 1.
 */
package com.norlero.education.entity;

public class LikeEntity {
    private int is_like; //是否点赞：1、已点赞；0、未点赞
    private int is_unlike; //是否踩：1、已踩；0、未踩
    private int is_collect; //是否收藏：1、已收藏；0、未收藏

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_unlike() {
        return is_unlike;
    }

    public void setIs_unlike(int is_unlike) {
        this.is_unlike = is_unlike;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }
}

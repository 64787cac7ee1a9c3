package com.norlero.education.entity;

/**
 * 点赞结果: the id of the new like, used later to cancel it.
 */
public class Like1Entity {
    private int like_id;

    public int getLike_id() {
        return like_id;
    }

    public void setLike_id(int like_id) {
        this.like_id = like_id;
    }
}

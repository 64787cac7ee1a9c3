/*
 * Holds a push message's title and text, plus an extras record that names the target object by a
 * string type and an int id. Accessors are plain.
 */
package com.norlero.education.entity;

/**
 * 个推透传消息: the notification text and what a tap opens.
 */
public class NotificationGetuiEntity {
    private String title;
    private String message;
    private ExtrasBean extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ExtrasBean getExtras() {
        return extras;
    }

    public void setExtras(ExtrasBean extras) {
        this.extras = extras;
    }

    public static class ExtrasBean {
        /**
         * A free string. This class defines no allowed values, so readers must handle unknown
         * types.
         */
        private String obj_type;
        /**
         * Id of the target object; reads 0 when unset.
         */
        private int obj_id;

        public String getObj_type() {
            return obj_type;
        }

        public void setObj_type(String obj_type) {
            this.obj_type = obj_type;
        }

        public int getObj_id() {
            return obj_id;
        }

        public void setObj_id(int obj_id) {
            this.obj_id = obj_id;
        }
    }
}

/*
 * Holds one help image as an id and a link, each exposed through a getter and setter pair.
 */
package com.norlero.education.entity;

public class HelpInfoEntity {
    private String file_id; //图片id
    private String pic;//图片链接
    public String getFile_id() {
        return file_id;
    }
    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
}

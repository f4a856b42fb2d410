/*
 * Holds one picture's id, name and two URLs as plain strings, with getters and setters that do no
 * checks, so any field stays null until set. Being Serializable lets it go into an Intent or
 * Bundle extra.
 */
package com.obvalio.huozhu.entity;

import java.io.Serializable;

public class Image implements Serializable {
    private String imageId;
    private String picName;
    private String webUrl;
    private String linkUrl;

    public String getImageId() {
        return imageId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPicName() {
        return picName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}

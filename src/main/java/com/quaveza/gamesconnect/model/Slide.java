package com.quaveza.gamesconnect.model;

/**
 * One page of the home slider, built on the device from an ad ("AD") or an article ("NEWS").
 */
public class Slide {
    private String title;
    private String image;
    private String type;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

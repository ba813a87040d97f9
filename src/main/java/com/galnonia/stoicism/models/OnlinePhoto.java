/*
 * Read-only holder: fields keep the JSON key spelling so a mapper reading by field name fills
 * them, while the getters use other names; there are no setters.
 */
package com.galnonia.stoicism.models;

/** One hit of the photo search; JSON keys pageURL, previewURL, webformatURL, user. */
public class OnlinePhoto {
    private String pageURL;
    private String previewURL;
    private String webformatURL;
    private String user;

    public String getPageUrl() {
        return pageURL;
    }

    public String getPreviewUrl() {
        return previewURL;
    }

    public String getImageUrl() {
        return webformatURL;
    }

    public String getUser() {
        return user;
    }
}

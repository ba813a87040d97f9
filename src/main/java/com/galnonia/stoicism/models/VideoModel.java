/*
 * Read-only holder filled by Gson in VideoListActivity.parseVideos, which matches each JSON key to
 * the field of the same name; a missing key leaves its field null.
 */
package com.galnonia.stoicism.models;

/** One entry of the video list; JSON keys title, channel, url, thumbnail. */
public class VideoModel {
    private String title;
    private String channel;
    private String url;
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

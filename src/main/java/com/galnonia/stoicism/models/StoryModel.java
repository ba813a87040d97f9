/*
 * Read-only holder whose text fields start as empty strings, so any field never assigned reads as
 * "" rather than null; the id starts at 0.
 */
package com.galnonia.stoicism.models;

/** An article or story document; JSON keys id, header, body, source (URL). */
public class StoryModel {
    private int id;
    private String header = "";
    private String body = "";
    private String source = "";

    public int getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public String getSource() {
        return source;
    }
}

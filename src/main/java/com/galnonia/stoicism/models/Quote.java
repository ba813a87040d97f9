/*
 * Extends the picture model with text, author and a background id, so one Quote serves both
 * picture rows (QuotesAdapter reads getP and getFavourite) and text quotes.
 */
package com.galnonia.stoicism.models;

/** A quote: text quotes use description and author; the older picture screen uses the picture fields. */
public class Quote extends ImageQuoteModel {
    private String description;
    private String author;
    /**
     * Starts at 1 for any quote whose background was never set.
     */
    private int backgroundId = 1;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}

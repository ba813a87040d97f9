/*
 * Adds a read flag to Quote, starting as "0", with no setter here.
 */
package com.galnonia.stoicism.models;

/** Today's text quote on the dashboard; read is "1"/"0" like favourite. */
public class DailyQuoteModel extends Quote {
    private String read = "0";

    public String getRead() {
        return read;
    }
}

/*
 * Field names equal the JSON keys, so a mapper reading by field name fills them directly, and
 * renaming a field breaks that mapping.
 */
package com.galnonia.stoicism.models;

/** A picture quote; JSON keys id, p (image path), a (author), au (author URL), favourite ("1"/"0"). */
public class ImageQuoteModel {
    private int id;
    private String p;
    private String a;
    private String au;
    /**
     * Starts as "0"; QuotesAdapter treats only the exact string "1" as a favourite, so any other
     * value shows the empty heart.
     */
    private String favourite = "0";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getAu() {
        return au;
    }

    public void setAu(String au) {
        this.au = au;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }
}

/*
 * Plain holder of three strings with getters and setters and no logic; every field is null until
 * set, so a row may lack its picture name, text or profession.
 */
package com.galnonia.stoicism.models;

/** One row shown in the author list: picture name, text and profession. */
public class CategoryItem {
    private String imageName;
    private String text;
    private String profession;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}

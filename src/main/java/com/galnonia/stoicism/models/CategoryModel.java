/*
 * Plain data holder whose fields are public, so code may read or write them directly; only some
 * have accessors: authorName can be read but not set through a method, categoryName set but not
 * read, and type has none.
 */
package com.galnonia.stoicism.models;

/** One row of QUOTE_TYPE: an author (authorName, profession) or a topic (categoryName). */
public class CategoryModel {
    public int typeId;
    public String authorName;
    public String categoryName;
    public String type;
    public String profession;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}

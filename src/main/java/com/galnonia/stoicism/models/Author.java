package com.galnonia.stoicism.models;

/** An author row; the same model as CategoryModel, so an author tap casts one to the other. */
public class Author extends CategoryModel {
}

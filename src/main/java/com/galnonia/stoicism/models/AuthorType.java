package com.galnonia.stoicism.models;

/** An author row as the author query builds it. */
public class AuthorType extends Author {
}

package com.galnonia.stoicism.models;

/** A QUOTE_TYPE row as the second author pass builds it. */
public class QuoteType extends Author {
}

-- The local quotes database, built on the device by utils.AppConstants.prepareLocalDatabase
-- (schema.sql, then data.sql). One statement per line, each ending with ";".
-- QUOTE_TYPE: authors (TYPE 'AUTHOR') and topics (TYPE 'TOPIC', PROFESSION 'POPULAR').
CREATE TABLE QUOTE_TYPE (ID INTEGER PRIMARY KEY, TITLE TEXT, TYPE TEXT NOT NULL, PROFESSION TEXT);
-- QUOTES: each quote has its author's row and one topic row; FAVOURITE is 1 for the user's favourites.
CREATE TABLE QUOTES (ID INTEGER PRIMARY KEY, DESCRIPTION TEXT NOT NULL, AUTHOR TEXT NOT NULL, AUTHOR_ID INTEGER REFERENCES QUOTE_TYPE(ID), TOPIC_ID INTEGER REFERENCES QUOTE_TYPE(ID), FAVOURITE INTEGER NOT NULL DEFAULT 0);

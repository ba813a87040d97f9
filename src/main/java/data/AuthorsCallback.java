/*
 * Declares the callback through which a list of featured authors arrives, with an unchecked
 * element type.
 */
package data;

import java.util.ArrayList;

/** Receives the featured authors that CallbackDispatcher's database task read. */
public interface AuthorsCallback {
    void onAuthorsLoaded(ArrayList<?> authors);
}

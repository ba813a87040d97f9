/*
 * Single-method callback that receives the quote type rows, with an unchecked element type.
 */
package quotetypes;

import java.util.ArrayList;

/** Receives the QUOTE_TYPE rows that MultiCallback's database task read. */
public interface QuoteTypesCallback {
    void onLoaded(ArrayList<?> quoteTypes);
}

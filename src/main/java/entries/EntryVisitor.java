/*
 * Callback contract for walking keyed entries while carrying an accumulated value along.
 */
package entries;

import storage.EntryKey;

/** Visits each entry of a tree with its key and value. */
public interface EntryVisitor {
    Object visitEntry(EntryKey key, Object value, Object accumulated);
}

/*
 * A single-method interface, so a lambda can implement it.
 */
package utils;

/** Told when a full-screen ad starts or stops showing. */
public interface AdStateListener {
    void onAdShowing(boolean showing);
}

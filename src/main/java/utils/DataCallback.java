/*
 * A single-method callback, so a lambda can implement it; implementers must handle null.
 */
package utils;

/** Receives downloaded bytes, or null when the download failed. */
public interface DataCallback {
    void onData(byte[] data);
}

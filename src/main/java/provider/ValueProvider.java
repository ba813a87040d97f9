/*
 * Untyped supplier; callers cast the returned Object themselves.
 */
package provider;

/** Supplies a value on each call (javax.inject.Provider). */
public interface ValueProvider {
    Object get();
}

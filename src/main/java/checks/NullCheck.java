/*
 * Fails fast on a null argument, naming the parameter in the NullPointerException's message.
 */
package checks;

/** Argument checks for parameters that must not be null. */
public final class NullCheck {
    private NullCheck() {
    }

    public static void requireParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}

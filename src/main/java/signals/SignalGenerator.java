/*
 * Mutable holder of an event sink and scope, both untyped and initially null.
 */
package signals;

/** The signal generator whose failures MultiCallback.onFailure(Throwable) reports to its event sink and scope. */
public final class SignalGenerator {
    public Object eventSink;
    public Object eventScope;
}

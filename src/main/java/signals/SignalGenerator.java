package signals;

/** The signal generator whose failures MultiCallback.D reports to its event sink and scope. */
public final class SignalGenerator {
    public Object eventSink;
    public Object eventScope;
}

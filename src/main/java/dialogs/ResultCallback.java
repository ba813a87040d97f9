package dialogs;

/** Told whether a step (such as loading a banner) succeeded. */
public interface ResultCallback {
    void onResult(boolean result);
}

/*
 * Adapts ad-visibility events to a plain boolean result callback.
 */
package dialogs;

import utils.AdStateListener;

/** Told whether a step (such as loading a banner) succeeded; as an AdStateListener, whether its ad is up. */
public interface ResultCallback extends AdStateListener {
    void onResult(boolean result);

    /**
     * Implementers write only onResult; an ad that is showing counts as success.
     */
    @Override
    default void onAdShowing(boolean showing) {
        onResult(showing);
    }
}

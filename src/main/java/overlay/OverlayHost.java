/*
 * Single-method callback that receives a new state after a view is hidden.
 */
package overlay;

/** Updated by MultiCallback.hideView after it hides a view. */
public interface OverlayHost {
    void update(int state);
}

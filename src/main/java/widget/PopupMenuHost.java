/*
 * The listener is held as a plain Object and set directly by callers.
 */
package widget;

/** A popup menu (appcompat's PopupMenu) with the listener its item selections go to. */
public class PopupMenuHost {
    public Object listener;
}

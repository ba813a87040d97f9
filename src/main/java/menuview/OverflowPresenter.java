/*
 * Mutable holder of an overflow presenter's menu and callback; both start null.
 */
package menuview;

import menu.MenuModel;
import menu.PresenterCallback;

/** The overflow presenter of an action menu (ActionMenuPresenter): its menu and its callback. */
public class OverflowPresenter {
    public MenuModel menu;
    public PresenterCallback callback;
}

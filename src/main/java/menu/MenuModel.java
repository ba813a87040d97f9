/*
 * Minimal menu that notifies every registered presenter when it closes.
 */
package menu;

import java.util.ArrayList;
import java.util.List;

/** A menu (appcompat's MenuBuilder): closing it tells its presenters. */
public class MenuModel {
    public final List<PresenterCallback> presenters = new ArrayList<>();

    /**
     * A top-level menu is its own root; SubMenuModel overrides this to walk up.
     */
    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        // Presenters are told in registration order.
        for (PresenterCallback presenter : presenters) {
            presenter.onCloseMenu(this, allMenusAreClosing);
        }
    }
}

/*
 * Submenu that remembers its parent menu and the item that opened it.
 */
package menu;

import android.view.MenuItem;

/** A submenu opened from an item of its parent menu (appcompat's SubMenuBuilder). */
public class SubMenuModel extends MenuModel {
    public final MenuModel parentMenu;
    public final MenuItem item;

    public SubMenuModel(MenuModel parentMenu, MenuItem item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public MenuModel getRootMenu() {
        // Recurses up the parent chain until a plain MenuModel returns itself, so nested submenus
        // share one root.
        return parentMenu.getRootMenu();
    }
}

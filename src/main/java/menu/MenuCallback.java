/*
 * Contract between a menu and its host; onMenuItemSelected returns whether the selection was
 * handled.
 */
package menu;

import android.view.MenuItem;

/** Told when an item of a menu is selected or the menu's mode changes (MenuBuilder.Callback). */
public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);
}

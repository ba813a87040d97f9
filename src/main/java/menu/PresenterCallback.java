/*
 * Presenter contract; MenuModel.close calls onCloseMenu on each registered presenter.
 */
package menu;

/** Told when a presenter's menu closes or a submenu opens (MenuPresenter.Callback). */
public interface PresenterCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuModel subMenu);
}

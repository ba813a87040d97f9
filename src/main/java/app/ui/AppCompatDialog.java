/*
 * Wraps a platform dialog around a compat delegate that is created on first use and owns the
 * dialog's decor, content, title, menu and action bar. The constructor resolves the theme, creates
 * the delegate and runs its onCreate. Content changes and view lookups first make the delegate
 * build its sub-decor. Key events go through the core key dispatcher with a helper bound to this
 * dialog. View-tree owners are attached to the decor view before each setContentView.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentDialog;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import actionbar.BarController;
import owners.ViewOwnerBinder;
import support.DelegateConfig;
import widget.ViewTreeBinder;

public class AppCompatDialog extends ComponentDialog implements QuotesRunnable {
    // This will be instantiated on the first call to getDelegate().
    public CompatDelegateImpl delegate;

    public final DialogKeyDispatcher dispatcher = new DialogKeyDispatcher(this);

    public AppCompatDialog(Context context, int themeResId) {
        // Java requires the super call first, so the delegate, which needs this dialog's window,
        // is created after it and given the same resolved theme.
        super(context, attrResOrThemeResource(context, themeResId));
        CompatDelegateImpl delegate = (CompatDelegateImpl) getDelegate();
        delegate.themeResId = attrResOrThemeResource(context, themeResId);
        delegate.onCreate();
    }

    /**
     * Returns the given id unless it is 0, in which case it reads the theme attribute from the
     * context's theme. If that attribute is absent, TypedValue keeps resourceId 0, so 0 can still
     * come back.
     */
    private static int attrResOrThemeResource(Context context, int themeResId) {
        if (themeResId == 0) {
            // If the themeResId is not provided (or 0), we need to resolve it from this
            // Dialog's context
            final TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(2130969030, outValue, true);
            themeResId = outValue.resourceId;
        }
        return themeResId;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        CompatDelegateImpl delegate = (CompatDelegateImpl) getDelegate();
        // Builds the sub-decor if needed so that the content parent looked up below exists.
        delegate.ensureSubDecor();
        ViewGroup contentParent = (ViewGroup) delegate.subDecor.findViewById(android.R.id.content);
        contentParent.addView(view, params);
        delegate.windowCallback.notifyContentChanged(delegate.window.getCallback());
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // The delegate is torn down only after the dialog has been dismissed.
        getDelegate().onDestroy();
    }
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        final View decor = getWindow().getDecorView();
        // Routes the event through the core library's dispatcher, which decides per platform level
        // how it reaches the dialog and its decor view.
        return androidx.core.view.KeyEventDispatcher.dispatchKeyEvent(dispatcher, decor, this, event);
    }
    public final CompatDelegate getDelegate() {
        if (delegate == null) {
            // Touches the shared delegate state before the first delegate is created.
            final DelegateConfig config = CompatDelegate.defaults;
            delegate = new CompatDelegateImpl(getContext(), getWindow(), this, this);
        }
        return delegate;
    }

    /**
     * Registers this dialog as owner on the decor view so views under it can find a lifecycle and
     * the other owners. Each setContentView runs this before the delegate adds content.
     */
    public final void initViewTreeOwners() {
        androidx.lifecycle.ViewTreeLifecycleOwner.set(getWindow().getDecorView(), this);

        ViewOwnerBinder.attach(getWindow().getDecorView(), this);

        ViewTreeBinder.attach(getWindow().getDecorView(), this);
    }

    @Override
    public final <T extends View> T findViewById(@IdRes int id) {
        CompatDelegateImpl delegate = (CompatDelegateImpl) getDelegate();
        // The sub-decor must exist before the search, or views it adds would not be found.
        delegate.ensureSubDecor();
        return (T) delegate.window.findViewById(id);
    }

    /**
     * Calls the inherited dispatch directly, skipping the override above, so code holding this
     * dialog can dispatch without re-entering dispatchKeyEvent.
     */
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The view factory is installed before the superclass onCreate so it is in place for any
        // inflation that step triggers.
        getDelegate().installViewFactory();
        super.onCreate(savedInstanceState);

        getDelegate().onCreate();
    }

    @Override
    public final void onStop() {
        super.onStop();
        CompatDelegateImpl delegate = (CompatDelegateImpl) getDelegate();
        delegate.onStop();
        BarController actionBar = delegate.actionBar;
        if (actionBar != null) {
            // Action bar animation is turned off once the dialog stops. With no action bar there
            // is nothing to change.
            actionBar.setAnimationEnabled(false);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        initViewTreeOwners();
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public final void setTitle(int titleId) {
        super.setTitle(titleId);
        // The id is turned into a string here because the delegate takes text, not a resource id.
        getDelegate().setTitle(getContext().getString(titleId));
    }

    @Override
    public void setContentView(View view) {
        initViewTreeOwners();
        getDelegate().setContentView(view);
    }
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getDelegate().setTitle(title);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initViewTreeOwners();
        getDelegate().setContentView(view, params);
    }
}

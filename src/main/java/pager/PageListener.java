/*
 * Three pager events: scroll-state changes, page selection, and scroll progress with a fractional
 * offset.
 */
package pager;

/** Told about page changes of a pager. */
public interface PageListener {
    void onStateChanged(int state);

    void onSelected(int position);

    void onScrolled(int position, float offset);
}

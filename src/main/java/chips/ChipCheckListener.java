/*
 * Callback for a ChipGroup whose checked chips changed; it receives the group itself.
 */
package chips;

import com.google.android.material.chip.ChipGroup;

/** Told when the checked chips of a ChipGroup change. */
public interface ChipCheckListener {
    void onCheckedChanged(ChipGroup group);
}

package com.ixmeza.mobileplayer.uielements;

import android.widget.CompoundButton;

/**
 * Reports a menu toggle's new state to the overlay's listeners under the toggle's id; the sound
 * toggle reports whether the sound is muted.
 */
class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MenuOverlay menuOverlay;
    final int id;

    ToggleChangeListener(MenuOverlay menuOverlay, int id) {
        this.menuOverlay = menuOverlay;
        this.id = id;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menuOverlay.notifyListeners(id, id == MenuOverlay.TOGGLE_SOUND ? !isChecked : isChecked);
    }
}

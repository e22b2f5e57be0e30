package com.ixmeza.mobileplayer.uielements;

import android.view.View;

import com.ixmeza.mobileplayer.helpers.ShareManager;

/**
 * An entry of the share sub-menu: shares to one social type (0 Facebook, 1 Twitter, 2 Google+,
 * 3 any other app).
 */
class ShareTargetClickListener implements View.OnClickListener {
    final MenuOverlay menuOverlay;
    final int socialType;

    ShareTargetClickListener(MenuOverlay menuOverlay, int socialType) {
        this.menuOverlay = menuOverlay;
        this.socialType = socialType;
    }

    @Override
    public void onClick(View v) {
        ShareManager.getInstance(menuOverlay.getContext()).share(socialType, menuOverlay.getContext());
    }
}

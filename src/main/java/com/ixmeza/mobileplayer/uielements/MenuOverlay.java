package com.ixmeza.mobileplayer.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixmeza.mobileplayer.callback.IntBooleanCallback;
import com.ixmeza.mobileplayer.helpers.ShareManager;

import de.sonymusic.player360.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's menu: volume bar, toggles (1 gyro, 2 hotspots, 3 sound, 4 VR view), share and close.
 * Toggle changes go to the listeners as onChange(id, isChecked), the sound toggle's as muted (not
 * checked); onChange(0, true) asks for the activity's own share when no social target is installed.
 */
public class MenuOverlay extends LinearLayout {

    public static final int TOGGLE_GYRO = 1;
    public static final int TOGGLE_HOTSPOTS = 2;
    public static final int TOGGLE_SOUND = 3;
    public static final int TOGGLE_VR = 4;
    public static final int SHARE_CHOOSER = 0;

    // shown by OverlayAnimationListener once the main buttons have faded out
    View shareSubMenu;

    private SeekBar volumeBar;
    private View mainButtons;
    private View gyroToggle;
    private View vrToggle;
    private final View[] shareEntries = new View[4];
    private View backgroundView;
    private boolean showing = false;
    private final List<IntBooleanCallback> listeners = new ArrayList<>();

    public MenuOverlay(Context context) {
        super(context);
        init(context);
    }

    public MenuOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.menu_overlay, this, true);

        volumeBar = findViewById(R.id.menu_volume);
        mainButtons = findViewById(R.id.menu_main_buttons);
        shareSubMenu = findViewById(R.id.menu_share_sub);
        gyroToggle = findViewById(R.id.menu_gyro);
        vrToggle = findViewById(R.id.menu_vr);

        bindToggle(R.id.menu_gyro, TOGGLE_GYRO);
        bindToggle(R.id.menu_hotspots, TOGGLE_HOTSPOTS);
        bindToggle(R.id.menu_sound, TOGGLE_SOUND);
        bindToggle(R.id.menu_vr, TOGGLE_VR);

        findViewById(R.id.menu_share).setOnClickListener(new ShareClickListener(this));

        // index = social type: 0 Facebook, 1 Twitter, 2 Google+, 3 any other app
        shareEntries[0] = findViewById(R.id.menu_share_facebook);
        shareEntries[1] = findViewById(R.id.menu_share_twitter);
        shareEntries[2] = findViewById(R.id.menu_share_googleplus);
        shareEntries[3] = findViewById(R.id.menu_share_other);
        for (int type = 0; type < shareEntries.length; type++) {
            shareEntries[type].setOnClickListener(new ShareTargetClickListener(this, type));
        }
    }

    private void bindToggle(int viewId, int toggleId) {
        ((CompoundButton) findViewById(viewId)).setOnCheckedChangeListener(new ToggleChangeListener(this, toggleId));
    }

    public void setVolume(int percent) {
        volumeBar.setProgress(percent);
    }

    public void setOnVolumeChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        volumeBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * The view behind the overlay: shown with it, and a touch on it hides the overlay.
     */
    public void setBackgroundView(View view) {
        backgroundView = view;
        backgroundView.setOnTouchListener(new OverlayTouchListener(this));
        backgroundView.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public void setCardboardVisibility(boolean visible) {
        vrToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setGyroButtonVisibility(boolean visible) {
        gyroToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        int visibility = showing ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
        if (backgroundView != null) {
            backgroundView.setVisibility(visibility);
        }
        if (!showing) {
            showMainButtons();
        }
    }

    public void addListener(IntBooleanCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IntBooleanCallback listener) {
        listeners.remove(listener);
    }

    void notifyListeners(int id, boolean value) {
        // a copy, so a listener may remove itself
        for (IntBooleanCallback listener : new ArrayList<>(listeners)) {
            listener.onChange(id, value);
        }
    }

    /**
     * Fades the main buttons out for the share sub-menu, or asks the listeners for the chooser share
     * when none of Facebook, Twitter and Google+ is installed.
     */
    void openShareMenu() {
        ShareManager shareManager = ShareManager.getInstance(getContext());
        boolean anyTarget = false;
        for (int type = 0; type < 3; type++) {
            boolean available = shareManager.isTargetAvailable(type);
            shareEntries[type].setVisibility(available ? View.VISIBLE : View.GONE);
            anyTarget |= available;
        }
        if (anyTarget) {
            mainButtons.animate().alpha(0).setListener(new OverlayAnimationListener(this));
        } else {
            notifyListeners(SHARE_CHOOSER, true);
        }
    }

    private void showMainButtons() {
        // drop the listener first: cancel() also ends the animation, which would show the sub-menu
        mainButtons.animate().setListener(null);
        mainButtons.animate().cancel();
        mainButtons.setAlpha(1);
        shareSubMenu.setVisibility(View.GONE);
    }
}

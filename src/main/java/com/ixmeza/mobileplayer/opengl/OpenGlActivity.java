/*
 * Full-screen activity that plays the media list's current stream as a 360° video on a GL surface,
 * with a compass, watermark, menu overlay and hotspots. onCreate sizes the overlay icons and sets
 * up the surface, audio and menu. onStart resumes the surface, starts the stream and the rotation
 * sensors, and onStop undoes these steps. onPrepared, passed to the player through startStream,
 * installs hotspots and logo and starts playback after a delay. Menu toggles arrive through
 * onChange, and hotspot actions through onHotspotClick, which switches camera by storing a new
 * stream id and recreating the activity.
 */
package com.ixmeza.mobileplayer.opengl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixmeza.mobileplayer.callback.IntBooleanCallback;
import com.ixmeza.mobileplayer.helpers.AssetUtils;
import com.ixmeza.mobileplayer.helpers.MediaHolder;
import com.ixmeza.mobileplayer.helpers.NetworkClient;
import com.ixmeza.mobileplayer.helpers.ShareManager;
import com.ixmeza.mobileplayer.helpers.TwitterUrlBuilder;
import com.ixmeza.mobileplayer.jsonModel.Hotspot;
import com.ixmeza.mobileplayer.jsonModel.Source;
import com.ixmeza.mobileplayer.jsonModel.Stream;
import com.ixmeza.mobileplayer.uielements.CompassView;
import com.ixmeza.mobileplayer.uielements.LoadingDialog;
import com.ixmeza.mobileplayer.uielements.MenuOverlay;

import de.sonymusic.player360.R;

/**
 * The main activtiy class which holds all elements of the 360 PLayer
 */
public class OpenGlActivity extends Activity implements MediaPlayer.OnPreparedListener, IntBooleanCallback {
    private final String logTag = "OPENGLACTIVITY";

    /**
     * Created during activity construction on the main thread; it runs the delayed playback start
     * and the delayed dismissal of the loading dialog.
     */
    private final Handler handler = new Handler();

    private VS360Renderer renderer;
    private VS360SurfaceView surfaceView;
    private HotspotTouchListener touchListener;
    private MenuOverlay menuOverlay;

    private CompassView compassView;
    LoadingDialog loadingDialog;
    LinearLayout loadingLayout;
    AudioManager audioManager;
    /**
     * Longer side of the display in pixels, the base for sizing the overlay icons and the web
     * dialog's close button.
     */
    int screenSize;

    private boolean pendingResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init runnable runs on its own thread alongside the rest of onCreate, so nothing
        // below can rely on it having finished.
        new Thread(new InitRunnable(this, this)).start();
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Taking the larger side keeps every derived size the same in portrait and landscape.
        screenSize = Math.max(metrics.heightPixels, metrics.widthPixels);

        setContentView(R.layout.activity_vs360surfaceview);

        // With a 1920 px long side the compass becomes 320 px square and the watermark, close and
        // menu icons 240 px each.
        setViewSize(R.id.compass, screenSize / 6, screenSize / 6);
        setViewSize(R.id.watermark, screenSize / 8, screenSize / 8);
        setViewSize(R.id.video_close, screenSize / 8, screenSize / 8);
        setViewSize(R.id.video_menu, screenSize / 8, screenSize / 8);

        loadingDialog = new LoadingDialog(this);
        loadingLayout = findViewById(R.id.gl_loading);

        surfaceView = findViewById(R.id.gl_view);
        // RGBA at 8 bits each, a 16-bit depth buffer and no stencil; this has to come before
        // initialize, because GLSurfaceView only accepts a config chooser before setRenderer is
        // called.
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.initialize(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        menuOverlay = findViewById(R.id.menu_container);
        // The slider takes a percentage: a music volume of 7 out of a maximum of 15 gives 0.4667 *
        // 100 = 46.67, cast down to 46.
        menuOverlay.setVolume((int) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100));
        menuOverlay.setOnVolumeChangeListener(new VolumeSeekListener(this));
        menuOverlay.setBackgroundView(findViewById(R.id.menu_background));
        compassView = findViewById(R.id.compass);

        // The Cardboard button is offered only in landscape; onConfigurationChanged applies the
        // same rule again on rotation.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            menuOverlay.setCardboardVisibility(true);
        } else {
            menuOverlay.setCardboardVisibility(false);
        }

        //hide the gyroscope button on devices without one
        menuOverlay.setGyroButtonVisibility(surfaceView.getOrientationManager().hasGyroscope());
    }

    /**
     * Reads the view's current layout params, overwrites width and height in pixels and sets them
     * back, which triggers a new layout pass; it works on views of the already inflated content
     * layout.
     */
    private void setViewSize(int viewId, int width, int height) {
        ViewGroup.LayoutParams params = findViewById(viewId).getLayoutParams();
        params.width = width;
        params.height = height;
        findViewById(viewId).setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // touchListener is built in onStart, which the lifecycle runs before onResume, so it is
        // set by this point.
        surfaceView.setOnTouchListener(touchListener);
        // The logo path is the media list's base path plus the stream's logo name; onPrepared sets
        // it the same way again.
        if (MediaHolder.getInstance().getMediaList().getCurrentStream().getBrandLogo() != null) {
            surfaceView.setBottomLogo(MediaHolder.getInstance().getMediaList().getFilePath() + MediaHolder.getInstance().getMediaList().getCurrentStream().getBrandLogo());
        }
        menuOverlay.setShowing(false);
    }

    /**
     * Shows the loading panel, starts the current stream's HTTP source with the given prepared
     * listener and loads the watermark; the current stream and that source are dereferenced
     * directly, so both must exist.
     */
    public void startStream(MediaPlayer.OnPreparedListener preparedListener) {
        loadingLayout.setTranslationY(0);
        loadingLayout.setVisibility(View.VISIBLE);
        Stream stream = MediaHolder.getInstance().getMediaList().getCurrentStream();

        //load video
        Source source = stream.getStreamSource(Source.TYPE_HTTP_STREAM);
        VideoPlayer.getInstance().play(source.getStreamUrl(), preparedListener, getApplicationContext());

        //load watermark
        ImageView watermark = findViewById(R.id.watermark);
        if (stream.getWatermark() != null) {
            // A base path starting with "file" or a watermark starting with "file:" loads the
            // image from assets; otherwise it is fetched over the network from base path +
            // watermark name, and BitmapLoadCallback handles the result.
            if (MediaHolder.getInstance().getMediaList().getFilePath().startsWith("file") || stream.getWatermark().startsWith("file:")) {
                watermark.setImageBitmap(AssetUtils.loadAssetBitmap(stream.getWatermark(), this));
            } else {
                NetworkClient.getInstance(this).loadImage(MediaHolder.getInstance().getMediaList().getFilePath() + stream.getWatermark(), new BitmapLoadCallback(this, watermark));
            }
        }

        // Each stream start turns Cardboard off, so a camera switch, which goes through recreate
        // and onStart, leaves VR mode.
        surfaceView.setCardboardEnabled(false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog that showWebPage may still be showing, so it does not stay
        // up while the activity is paused.
        loadingDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        surfaceView.onResume();
        menuOverlay.addListener(this);
        menuOverlay.setShowing(false);
        renderer = surfaceView.getRenderer();
        touchListener = new HotspotTouchListener(this, surfaceView);
        startStream(this);
        surfaceView.addListener(compassView);
        surfaceView.getOrientationManager().updateScreenRotation();
        surfaceView.getOrientationManager().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        menuOverlay.removeListener(this);
        // Teardown mirrors onStart: the player is released, then the GL surface is paused, the
        // compass unregistered, the sensors stopped and the video texture freed.
        VideoPlayer.getInstance().releasePlayer();
        surfaceView.onPause();

        surfaceView.removeListener(compassView);

        surfaceView.getOrientationManager().stop();
        surfaceView.releaseTextures();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            menuOverlay.setCardboardVisibility(true);
        } else {
            menuOverlay.setCardboardVisibility(false);
        }
        // Without this update the sensor manager would keep mapping device orientation using the
        // old screen rotation.
        surfaceView.getOrientationManager().updateScreenRotation();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //start video after 2 seconds
        handler.postDelayed(new PlaybackStartRunnable(this, mp), 2000);

        if (MediaHolder.getInstance().getMediaList().getCurrentStream().getHotspots() != null) {
            // The surface sorts these hotspots and only marks them dirty; their textures are
            // loaded later through loadHotspotTextures.
            surfaceView.setHotspots(MediaHolder.getInstance().getMediaList().getCurrentStream().getHotspots());
        }
        if (MediaHolder.getInstance().getMediaList().getCurrentStream().getBrandLogo() != null) {
            surfaceView.setBottomLogo(MediaHolder.getInstance().getMediaList().getFilePath() + MediaHolder.getInstance().getMediaList().getCurrentStream().getBrandLogo());
        }
        if (pendingResume) {
            surfaceView.onResume();
            pendingResume = false;
        }

        // The secret has the form "3000-" + |hash(id)| + "-" + |hash(id + current millis)|, so the
        // middle part stays the same per device while the last part changes with every call.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = String.valueOf(Math.abs(androidId.hashCode()));
        String secret = "3000-" + androidId + "-" + String.valueOf(Math.abs((androidId + System.currentTimeMillis()).hashCode()));

        String xmlTemplate = "http://#CF_NAME#/#EVENTHASH#/#SECRET#/info.xml";
        // The three placeholders are replaced in the template, and the resulting URL is fetched as
        // text with StringLoadCallback receiving the response.
        String xmlUrl = xmlTemplate.replace("#SECRET#", secret).replace("#CF_NAME#", "cdn.example").replace("#EVENTHASH#", "YOUR_EVENT_HASH");
        NetworkClient.getInstance(this).loadText(xmlUrl, new StringLoadCallback(this));
    }

    public void onHotspotClick(Hotspot hotspot) {
        if (hotspot.getActionType().equals("camera")) {
            // The new id is stored before the check; when getCurrentStream then yields null, a
            // toast reports that no stream was found.
            MediaHolder.getInstance().getMediaList().setCurrentlyPlayedId(hotspot.getActionParam().getId());
            if (MediaHolder.getInstance().getMediaList().getCurrentStream() != null) {
                if (hotspot.getActionParam().isSync()) {
                    //save sync time
                    Stream nextStream = MediaHolder.getInstance().getMediaList().getCurrentStream();
                    // With sync on, the newly selected stream's HTTP source receives the current
                    // playback position of the running player.
                    nextStream.getStreamSource(Source.TYPE_HTTP_STREAM).setSyncTime(VideoPlayer.getInstance().getCurrentPosition());
                }
                // recreate tears this instance down through onStop and builds a new one, whose
                // onStart calls startStream for the newly current stream.
                recreate();
            } else {
                Toast.makeText(this, R.string.no_stream_found, Toast.LENGTH_LONG).show();
            }
        } else if (hotspot.getActionType().equals("link")) {
            showWebPage(hotspot.getActionParam().getUrl());
        } else if (hotspot.getActionType().equals("service")) {
            // For "service" hotspots only a Twitter hashtag is handled; it opens as a hashtag page
            // in the web dialog.
            if (hotspot.getActionParam().getTwitterHashtag() != null) {
                showWebPage(TwitterUrlBuilder.buildHashtagUrl(hotspot.getActionParam().getTwitterHashtag()));
            } else {
                Toast.makeText(this, R.string.hotspot_no_action, Toast.LENGTH_LONG).show();
            }
        } else {
            Log.d(logTag, hotspot.getActionType());
            Toast.makeText(this, R.string.hotspot_no_action, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the URL in a cancelable full-screen dialog holding a WebView, with a custom close
     * button and a loading dialog that is dismissed after 5 seconds at the latest.
     */
    private void showWebPage(String url) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.modal_web_view_overlay);
        dialog.setCancelable(true);

        ImageView modalClose = dialog.findViewById(R.id.modal_webview_close);
        FrameLayout.LayoutParams modalCloseParams = (FrameLayout.LayoutParams) modalClose.getLayoutParams();
        modalCloseParams.height = screenSize / 10;
        modalCloseParams.width = screenSize / 10;
        // The negative margins push the close button past the dialog's top-right corner: at 1920
        // px it is 192 px square, with -53 px top and -50 px right margins.
        modalCloseParams.topMargin = -screenSize / 36;
        modalCloseParams.rightMargin = -screenSize / 38;
        modalClose.setLayoutParams(modalCloseParams);
        modalClose.setOnClickListener(new DismissClickListener(this, dialog));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();
        // The copied attributes are applied after show(), which stretches the dialog window to
        // MATCH_PARENT in both directions.
        dialog.getWindow().setAttributes(lp);

        loadingDialog.show();
        handler.postDelayed(new DismissRunnable(this), 5000);

        WebView webView = dialog.findViewById(R.id.modal_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        // JavaScript, file and content access are on, but pages loaded from file URLs may not read
        // other files or other origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new ModalWebViewClient(this));

        webView.loadUrl(url);
    }

    @Override
    public void onChange(int id, boolean value) {
        switch (id) {
            case MenuOverlay.TOGGLE_SOUND:
                VideoPlayer.getInstance().setMuted(value);
                break;
            case MenuOverlay.TOGGLE_GYRO:
                surfaceView.setGyroEnabledFromUi(value);
                break;
            case MenuOverlay.TOGGLE_VR:
                surfaceView.setCardboardEnabled(value);
                break;
            case MenuOverlay.SHARE_CHOOSER:
                // Without social data the share goes through ShareManager with code 3; otherwise a
                // plain-text chooser sends the Facebook title as subject and the Facebook text as
                // body.
                if (MediaHolder.getInstance().getMediaList().getCurrentStream().getSocial() == null) {
                    ShareManager.getInstance(this).share(3, this);
                    break;
                }
                String title = MediaHolder.getInstance().getMediaList().getCurrentStream().getSocial().getFacebookTitle();
                String content = MediaHolder.getInstance().getMediaList().getCurrentStream().getSocial().getFacebookText();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(shareIntent, "Bitte App zum Teilen w\u00e4hlen"));
                break;
            case MenuOverlay.TOGGLE_HOTSPOTS:
                surfaceView.setHotspotsEnabled(value);
                break;
        }
    }

    public void onStreamCloseClick(View view) {
        onBackPressed();
    }

    public void onCloseClick(View ignore) {
        // Slides the overlay down by its own height so it sits below the bottom edge; the showing
        // flag changes immediately, not when the animation ends.
        menuOverlay.animate().translationY(menuOverlay.getHeight());
        menuOverlay.setShowing(false);
    }

    public void onOpenClick(View ignore) {
        menuOverlay.animate().translationY(0);
        menuOverlay.setShowing(true);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open menu; the activity is left only when the menu
        // is already hidden.
        if (menuOverlay.isShowing()) {
            onCloseClick(null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three keys handled here return true, which consumes the event; every other key goes
        // to the default handling.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                // After the change the slider is updated with the same percentage formula used in
                // onCreate.
                menuOverlay.setVolume((int) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100));
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                menuOverlay.setVolume((int) ((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100));
                break;
            case KeyEvent.KEYCODE_MENU:
                if (menuOverlay.isShowing()) {
                    onCloseClick(null);
                } else {
                    onOpenClick(null);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive full-screen flags are set again each time the window regains focus, for
        // example after a dialog closes.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}

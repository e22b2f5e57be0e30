/*
 * Main screen: a splash image that fades out after two seconds over a WebView running the bundled
 * HTML app, whose bridge URLs BridgeWebViewClient handles. The dashboard is the completion
 * callback for media loading. onDone waits until PlayerManager reports loaded and then opens the
 * OpenGL player on the UI thread.
 */
package com.ixmeza.mobileplayer.dash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixmeza.mobileplayer.callback.VoidCallback;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.helpers.ShareManager;
import com.ixmeza.mobileplayer.uielements.LoadingDialog;

import de.sonymusic.player360.R;

public class Dashboard extends Activity implements VoidCallback {

    WebView webView;
    Context context;
    LoadingDialog loadingDialog;
    ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before the SDK thread starts, since SdkInitRunnable reads this field.
        context = this;
        Thread sdkInitializerThread = new Thread(new SdkInitRunnable(this));
        sdkInitializerThread.start();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        splashImage = findViewById(R.id.dash_splash);

        ShareManager.getInstance(getApplicationContext());

        // The Handler binds to the looper of the thread running onCreate, so the fade runs there
        // after 2000 ms.
        new Handler().postDelayed(new SplashFadeRunnable(this), 2000);


        webView = findViewById(R.id.dashWebView);
        loadingDialog = new LoadingDialog(this);

        webView.setWebChromeClient(new WebChromeClient());

        // JavaScript must be on for the javascript:api.callback URLs the bridge loads to run in
        // the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.setWebViewClient(new BridgeWebViewClient(this));

        webView.loadUrl("file:///android_asset/HTML/index.html");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause so the dialog is not left showing once another activity, such as the
        // player, covers this one.
        loadingDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDone() {
        // Polls every 100 ms until PlayerManager reports loaded, blocking whichever thread called
        // onDone. An interrupt is only printed and the loop goes on.
        while (!PlayerManager.getInstance().isLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(new OpenPlayerRunnable(this));
    }
}

/*
 * The link's query decides the route. mediaListURL fetches a media list through NetworkClient and
 * MediaListCallback, and videoLink builds a one-stream list on a worker thread in VideoLinkLoader.
 * Anything else, or no data, falls back to the Dashboard. The loading dialog shown in onCreate is
 * dismissed by openDashboard or by whichever runnable opens the player.
 */
package com.ixmeza.mobileplayer.externalEntry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ixmeza.mobileplayer.callback.VoidCallback;
import com.ixmeza.mobileplayer.helpers.NetworkClient;
import com.ixmeza.mobileplayer.helpers.PlayerManager;
import com.ixmeza.mobileplayer.helpers.ShareManager;
import com.ixmeza.mobileplayer.dash.Dashboard;
import com.ixmeza.mobileplayer.uielements.LoadingDialog;

import de.sonymusic.player360.R;

/**
 * Entry point for external links: checks the link parameters and decides
 * what to do (go to the web app to select a video, or forward to the player)
 */
public class EntryPointActivity extends Activity implements VoidCallback {

    LoadingDialog loadingDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before the SDK thread starts, because ExternalSdkInitRunnable reads it.
        context = this;

        Thread sdkInitializerThread = new Thread(new ExternalSdkInitRunnable(this));
        sdkInitializerThread.start();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry_point);

        ShareManager.getInstance(getApplicationContext()).scanShareTargets();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();



        Intent intent = getIntent();
        Uri data = intent.getData();

        if (data!= null) {
            // mediaListURL is checked first, so a link carrying both parameters never uses
            // videoLink.
            if (data.getQueryParameter("mediaListURL")!= null) {
                NetworkClient.getInstance(this).loadText(data.getQueryParameter("mediaListURL"), new MediaListCallback(this, this));
            }
            else if (data.getQueryParameter("videoLink") != null) {
                // VideoLinkLoader polls the player while loading, so it runs on its own thread
                // rather than the UI thread.
                Thread startThread = new Thread(new VideoLinkLoader(this, data, this));
                startThread.start();
            }
            else {
                Toast.makeText(this, "Stream nicht gefunden", Toast.LENGTH_LONG).show();
                openDashboard();
            }
        }
        else {
            openDashboard();
        }


    }

    /**
     * Shared fallback for links without a usable parameter and for MediaListCallback after a
     * failed fetch; it does not finish this activity.
     */
    void openDashboard() {
        loadingDialog.dismiss();
        Intent newIntent = new Intent(this, Dashboard.class);
        startActivity(newIntent);
    }

    @Override
    public void onDone() {
        // This activity is the completion callback MediaListCallback passes to AssetUtils. It
        // waits in 100 ms steps for PlayerManager, then opens the player on the UI thread through
        // ExternalOpenPlayerTask.
        while (!PlayerManager.getInstance().isLoaded()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(new ExternalOpenPlayerTask(this));
    }
}

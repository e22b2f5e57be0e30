package com.ixmeza.mobileplayer.opengl;

import android.app.Application;

import com.ixmeza.mobileplayer.TestDevice;
import com.ixmeza.mobileplayer.callback.ResponseListener;
import com.ixmeza.mobileplayer.callback.VoidCallback;
import com.ixmeza.mobileplayer.helpers.AssetUtils;
import com.ixmeza.mobileplayer.helpers.NetworkClient;
import com.ixmeza.mobileplayer.helpers.PlayerManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Opens the player on a media list as the app does (list, then models, then the activity) and plays
 * the GL host's part: the host has no GPU, so the run calls the renderer's callbacks with a GL10
 * stand-in that records each call as "name arg, arg, ...".
 */
class PlayerRun {
    final List<String> glCalls = Collections.synchronizedList(new ArrayList<>());
    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                StringBuilder call = new StringBuilder(method.getName());
                for (int i = 0; args != null && i < args.length; i++) {
                    call.append(i == 0 ? " " : ", ").append(args[i]);
                }
                glCalls.add(call.toString());
                return method.getReturnType() == int.class ? 0 : null;
            });
    ActivityController<OpenGlActivity> controller;
    OpenGlActivity activity;
    VS360SurfaceView surfaceView;

    PlayerRun(String mediaList, int streamId, boolean online) throws Exception {
        Application app = TestDevice.prepare(online);
        VoidCallback done = () -> { };
        if (mediaList.startsWith("file")) {
            AssetUtils.loadMediaAsync(mediaList, 0, streamId, app, done);
        } else {
            NetworkClient.getInstance(app).loadText(mediaList, new ResponseListener<String>() {
                public void onResponse(String json) {
                    AssetUtils.loadMediaAsync(json, 1, streamId, app, done);
                }

                public void onError() {
                }
            });
        }
        TestDevice.waitUntil(() -> PlayerManager.getInstance().isLoaded());
        controller = Robolectric.buildActivity(OpenGlActivity.class).setup();
        attach();
    }

    /** Takes the (possibly recreated) activity and gives its renderer a surface. */
    void attach() {
        activity = controller.get();
        surfaceView = activity.findViewById(de.sonymusic.player360.R.id.gl_view);
        surfaceView.getRenderer().onSurfaceCreated(gl, null);
        surfaceView.getRenderer().onSurfaceChanged(gl, 1080, 1920);
    }

    void frame() {
        surfaceView.getRenderer().onDrawFrame(gl);
    }

    long count(String prefix) {
        synchronized (glCalls) {
            return glCalls.stream().filter(call -> call.startsWith(prefix)).count();
        }
    }
}

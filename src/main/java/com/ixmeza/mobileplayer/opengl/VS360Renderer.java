package com.ixmeza.mobileplayer.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.ixmeza.mobileplayer.callback.BooleanCallback;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * an instance of this class is created in vs360SurfaceView and onSurfaceCreated() is called when the vs360SurfaceView has container for rendering or Surface created
 * <p/>
 * this Renderer draws the video texture, the bottom logo and the hotspots.
 */
class VS360Renderer implements GLSurfaceView.Renderer, BooleanCallback {

    private VS360SurfaceView surfaceView = null;

    private boolean cardboardMode = false;
    /**
     * Set by onResult and consumed on the next frame.
     */
    private boolean projectionDirty = false;

    // width and height of viewport
    private int viewportWidth;
    private int viewportHeight;

    // number of eyes (screens) to render
    private int eyeCount = 1;

    // if surface texture and other objects has already been created
    private boolean surfaceCreated = false;

    // ratio for displaying the screen in either cardboard or normal modes
    private float fovRatio = 0;

    public VS360Renderer(VS360SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        surfaceView.loadHotspotTextures(gl);
        // need to change projection matrix
        if (projectionDirty) {
            setupProjection(gl);
            // set to false because projection matrix has been loaded
            projectionDirty = false;
        }

        // we divide the viewport width with eye count, viewport height is always same
        gl.glViewport(0, 0, viewportWidth / eyeCount, viewportHeight);

        gl.glClearColor(0, 0, 0, 0.5f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // make current model view as identity matrix
        gl.glLoadIdentity();

        // Camera angles must be updated before the camera matrix is read.
        surfaceView.updateCameraAngles();

        // multiply the current matrix with camera transformation matrix
        gl.glMultMatrixf(surfaceView.getCameraMatrix(), 0);

        // draw the frame for left eye
        surfaceView.drawFrame(gl);

        // for rest of the eyes needed by Cardboard lense, draw the frame
        for (int i = 1; eyeCount > 1 && i < eyeCount; i++) {
            // Eye i starts at i * width / eyeCount. For example, width 1920 with 2 eyes puts the
            // second eye at x 960, 960 wide.
            gl.glViewport(i * (viewportWidth / eyeCount), 0, viewportWidth / eyeCount, viewportHeight);
            surfaceView.drawFrame(gl);
        }
    }

    public float getFovRatio() {
        return fovRatio;
    }

    /**
     * marks the projection to be rebuilt whenever the reported mode changes
     *
     * @param result new mode state
     */
    @Override
    public void onResult(boolean result) {
        // Only a change marks the projection for rebuild. setupProjection then re-derives
        // cardboardMode from the viewport and the setting.
        if (cardboardMode != result) {
            cardboardMode = result;
            // update that projection matrix has to be changed.
            projectionDirty = true;
        }
    }

    /**
     * @param width  width of surface
     * @param height height of surface
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewportWidth = width;
        viewportHeight = height;

        // called when the surface size changes
        setupProjection(gl);
        surfaceView.loadHotspotTextures(gl);
    }

    private void setupProjection(GL10 gl) {
        // if viewport is in landscape and cardboard has been enabled, set up Cardboard extras
        int effectiveViewportWidth = viewportWidth;
        // normal screen renders one eye
        eyeCount = 1;
        cardboardMode = false;
        // Split screen only when landscape and cardboard is enabled. The aspect ratio then uses
        // half the width.
        if (viewportWidth > viewportHeight && surfaceView.getCardboardEnabled()) {
            effectiveViewportWidth /= 2;
            eyeCount = 2;
            cardboardMode = true;
        }

        // For example, 1920x1080 in cardboard gives 960/1080 ≈ 0.89.
        float ratio = (float) effectiveViewportWidth / viewportHeight;

        // in landscape mode the fov angle is less than normal
        float fovAngle = 72.0f;
        if (viewportWidth > viewportHeight) {
            // decrease by 20 %
            fovAngle *= 0.8f;
        }

        // Degrees per vertical pixel, used to map taps. For example, in landscape 57.6 / 1080 ≈
        // 0.053.
        fovRatio = fovAngle / viewportHeight;

        // set up viewport and projection
        gl.glViewport(0, 0, viewportWidth, viewportHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, fovAngle, ratio, 0.01f, 100);

        // projection set as current model view
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // generate the textures to be used by external texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // getTextures must hold at least 92 ints. Index 0 is the video and index 1 is the bottom
        // logo.
        GLES20.glGenTextures(92, surfaceView.getTextures(), 0);

        // video surface texture uses id 0 and the bottom logo id 1
        surfaceView.getVideoTextureModel().setupTexture(gl, surfaceView.getTextures()[0]);
        surfaceView.getBottomLogo().prepareTexture(gl, surfaceView.getTextures()[1]);

        surfaceCreated = true;
        surfaceView.loadHotspotTextures(gl);
        surfaceView.drawLogo(gl);

        // set up rendering
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0, 0, 0, 0.5f);
        gl.glClearDepthf(1.0f);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public boolean isSurfaceCreated() {
        return surfaceCreated;
    }
}

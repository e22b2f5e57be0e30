package com.ixmeza.mobileplayer.opengl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;
import android.view.OrientationEventListener;

import com.ixmeza.mobileplayer.callback.BooleanCallback;

/**
 * Sensor manager class for head tracking functionality, implements the {@link SensorEventListener} interface
 */
public class RotationSensorManager implements SensorEventListener {
    /**
     * currentRotation is written by OrientationListener and is always 0, 90, 180 or 270.
     * initialized is set once, on the first known orientation.
     */
    int currentRotation = 0;
    boolean initialized = false;

    // variable indicates whether the gyro is present in device or not
    private boolean hasGyroscope;

    // device specific rotation vector that is to be subscribed for
    private Sensor rotationSensor;
    // sensor manager to register for sensor events
    private SensorManager sensorManager;
    // listens to the orientation changes and updates the rotation accordingly
    private OrientationEventListener orientationListener = null;
    // matrix for device rotation derived from which current orientation angle is computed using left handed rule
    private float[] deviceRotationMatrix;
    // matrix for correcting screen rotation changes that occur upon orientation changes
    private float[] screenRotationMatrix;
    // callback notified after the screen rotation has been updated
    private BooleanCallback rotationCallback;
    // indicates if sensor fusion is currently active
    private boolean fusionEnabled = true;
    // boolean indicating whether auto rotation is enabled
    private boolean autoRotate = false;

    // sensor heading offset
    private float headingOffset;
    // current screen rotation degrees based on the left handed system
    private int screenRotationDegrees = 0;

    public RotationSensorManager(Context context, BooleanCallback rotationCallback) {
        this.deviceRotationMatrix = new float[16];
        this.screenRotationMatrix = new float[16];

        // rotate the device matrix -90 degrees around the x-axis
        Matrix.setIdentityM(deviceRotationMatrix, 0);
        // -90 about x is the baseline matrix. setFusionEnabled(false) restores the same one.
        Matrix.rotateM(deviceRotationMatrix, 0, -90, 1, 0, 0);

        // initial screen rotation, no rotation
        Matrix.setIdentityM(screenRotationMatrix, 0);

        headingOffset = 0;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // to get sensor reading for rotation vector
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.rotationCallback = rotationCallback;
        // to handle all the orientation changes in device
        orientationListener = new OrientationListener(this, context, SensorManager.SENSOR_DELAY_UI);
        orientationListener.enable();

        hasGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        Log.d("Sensor", "gyroPresent for device = " + hasGyroscope);
    }

    public boolean hasGyroscope() {
        return hasGyroscope;
    }

    /**
     * @return current device rotation with respect to earth's axis
     */
    public float[] getDeviceRotationMatrix() {
        return deviceRotationMatrix;
    }

    public float getHeadingOffset() {
        return headingOffset;
    }

    /**
     * @return current screen rotation degrees according to the left handed system
     */
    public int getCurrentRotation() {
        return screenRotationDegrees;
    }

    /**
     * register the receiver for of rotation sensor
     */
    public void start() {
        // Requested sampling period is 10000 microseconds, which is 100 Hz.
        sensorManager.registerListener(this, rotationSensor, 10000);
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    /**
     * unregister the receiver for of rotation sensor
     */
    public void stop() {
        sensorManager.unregisterListener(this);
        // stop() disables the orientation listener and start() enables it again.
        orientationListener.disable();
    }

    /**
     * this method is called whenever there is any changes in the sensor
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Locked together with setFusionEnabled so a reset can't interleave with an update.
            synchronized (this) {
                if (fusionEnabled) {
                    // rotate and correct the device rotation matrix for any screen orientation changes
                    float[] screenCorrectedRotationMatrix = new float[9];
                    // multiplyMV reads four values and writes four. The remaining entries of the
                    // 9-element array stay 0.
                    Matrix.multiplyMV(screenCorrectedRotationMatrix, 0, screenRotationMatrix, 0, event.values, 0);
                    // A 16-element destination receives a 4x4 rotation matrix.
                    SensorManager.getRotationMatrixFromVector(deviceRotationMatrix, screenCorrectedRotationMatrix);

                    // Computed only while the offset is 0, so the first sample fixes it. An offset
                    // of exactly 0 is recomputed on the next sample.
                    if (headingOffset == 0) {
                        // current screen orientation and y-axis
                        float[] deviceYVector = new float[3];

                        deviceYVector[0] = deviceRotationMatrix[4];
                        deviceYVector[1] = deviceRotationMatrix[5];
                        deviceYVector[2] = deviceRotationMatrix[6];

                        // calcuate current device screen angle based on the left handed system
                        double heading = (360 - Math.toDegrees(Math.atan2(deviceYVector[2], deviceYVector[0])) + 90) % 360;
                        // adjust the current heading to be based on the left handed system
                        headingOffset = (float) heading + screenRotationDegrees - 180;
                    }

                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Called on the Timer thread and from the orientation listener. The callback receives true
     * only when auto-rotate is on and the rotation is 90 or 270.
     */
    public synchronized void updateScreenRotation() {
        // update the screen rotation matrix according to the current screen orientation
        Matrix.setIdentityM(screenRotationMatrix, 0);
        Matrix.rotateM(screenRotationMatrix, 0, -currentRotation, 0, 0, 1);
        // Stored negated. For example, currentRotation 90 gives -90.
        screenRotationDegrees = -currentRotation;

        if (autoRotate && (currentRotation == 90 || currentRotation == 270)) {
            rotationCallback.onResult(true);
        } else {
            rotationCallback.onResult(false);
        }
    }

    /**
     * Disabling fusion also resets the device matrix to the constructor's baseline.
     */
    public synchronized void setFusionEnabled(boolean fusionEnabled) {
        this.fusionEnabled = fusionEnabled;

        if (!fusionEnabled) {
            Matrix.setIdentityM(deviceRotationMatrix, 0);
            Matrix.rotateM(deviceRotationMatrix, 0, -90, 1, 0, 0);
        }
    }

    public synchronized boolean isAutoRotate() {
        return autoRotate;
    }

    /**
     * Re-evaluates right away so the callback reflects the new setting.
     */
    public synchronized void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        updateScreenRotation();
    }
}

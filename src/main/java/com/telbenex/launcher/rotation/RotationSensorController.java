/*
 * Runs the sensor lifecycle that feeds rotation data. start creates the listener and a sensor
 * thread, and that thread registers the listener once its looper is ready. stop unregisters the
 * listener and quits the looper. Rotation-vector readings land in the holder returned by
 * getRotationMatrix. The started flag makes repeated start or stop calls do nothing.
 */
package com.telbenex.launcher.rotation;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;

public class RotationSensorController {
    SensorManager sensorManager;
    RotationMatrixHolder rotationMatrix;
    private boolean started;
    private Looper looper;
    SensorEventListener listener;

    public RotationSensorController(SensorManager sensorManager) {
        this.sensorManager = sensorManager;

        rotationMatrix = new RotationMatrixHolder();
    }

    /**
     * Offers the uncalibrated gyroscope only on non-HTC devices at API level 18 or later.
     * Otherwise it returns null, and the thread falls back to the plain gyroscope.
     */
    final Sensor getRotationSensor() {
        if ((!Build.MANUFACTURER.equals("HTC"))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        }
        return null;
    }

    public void stop() {
        if (started) {
            // Unregistering before quitting the looper stops events from being posted to a thread
            // that is shutting down.
            sensorManager.unregisterListener(listener);
            listener = null;
            looper.quit();
            looper = null;
            started = false;
        }
    }

    public RotationMatrixHolder getRotationMatrix() {
        return rotationMatrix;
    }

    public void start() {
        if (!started) {
            // The listener must exist before the thread starts, because onLooperPrepared reads
            // controller.listener when registering.
            listener = new RotationSensorListener(this);
            HandlerThread sensorThread = new RotationSensorThread(this, "sensor");
            // getLooper waits until the started thread has prepared its looper, so the looper
            // saved next is never null.
            sensorThread.start();
            /* The listener will be called on the sensor thread. */
            looper = sensorThread.getLooper();
            started = true;
        }
    }


}

/*
 * Runs sensor callbacks on their own looper thread. When the looper is ready, it registers the
 * controller's listener for the accelerometer and the rotation vector at the fastest rate. Events
 * are delivered through a handler bound to this thread. The controller must set its listener
 * before starting the thread.
 */
package com.telbenex.launcher.rotation;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class RotationSensorThread extends HandlerThread {
    final RotationSensorController controller;

    RotationSensorThread(RotationSensorController controller, String name) {
        super(name);
        this.controller = controller;
    }

    @Override
    protected void onLooperPrepared() {
        // A handler on this thread's looper makes onSensorChanged run here rather than on the main
        // thread.
        Handler handler = new Handler(Looper.myLooper());

        Sensor accelSensor = controller.sensorManager.getDefaultSensor(Sensor
                .TYPE_ACCELEROMETER);
        controller.sensorManager.registerListener(controller.listener, accelSensor,
                SensorManager.SENSOR_DELAY_FASTEST, handler);

        Sensor uncalibratedSensor = controller.getRotationSensor();
        if (uncalibratedSensor == null) {
            uncalibratedSensor = controller.sensorManager.getDefaultSensor
                    (Sensor.TYPE_GYROSCOPE);
        }

        Sensor rotationSensor = controller.sensorManager.getDefaultSensor(Sensor
                .TYPE_ROTATION_VECTOR);
        // This registration drives every matrix update, since the listener acts only on
        // rotation-vector events.
        controller.sensorManager.registerListener(controller.listener, rotationSensor,
                SensorManager.SENSOR_DELAY_FASTEST, handler);
    }
}

/*
 * Handles sensor events on the sensor thread. Only rotation-vector readings are forwarded into the
 * controller's matrix holder. Accelerometer and gyroscope events still arrive but are ignored, and
 * so are accuracy changes.
 */
package com.telbenex.launcher.rotation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class RotationSensorListener implements SensorEventListener {
    final RotationSensorController controller;

    RotationSensorListener(RotationSensorController sensorController) {
        controller = sensorController;
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        final int type = event.sensor.getType();

        if (type == Sensor.TYPE_ACCELEROMETER
                || type == Sensor.TYPE_GYROSCOPE
                || type == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
            // Only the rotation vector updates the matrix.
        } else if (type == Sensor.TYPE_ROTATION_VECTOR) {
            // The holder copies event.values, which keeps the stored vector intact if the
            // framework reuses the array.
            controller.rotationMatrix.setRotationVector(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

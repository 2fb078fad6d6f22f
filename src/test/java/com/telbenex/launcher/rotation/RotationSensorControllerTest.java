/*
 * Checks RotationSensorController under Robolectric. Before any event, getRotationMatrix() reports
 * the 4x4 identity. After start() has registered its listener for the rotation-vector sensor, a
 * single quarter-turn event about z turns the matrix into a 90° rotation.
 */
package com.telbenex.launcher.rotation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class RotationSensorControllerTest {
    @Test
    public void rotationVectorGivesTheDeviceRotation() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadow.addSensor(rotation);
        RotationSensorController controller = new RotationSensorController(manager);
        assertArrayEquals(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1},
                controller.getRotationMatrix().getRotationMatrix(), 0f);

        controller.start();
        // The test polls hasListener every 5 ms, failing after 5 s, so no event is sent before the
        // listener is registered.
        long end = System.currentTimeMillis() + 5000;
        while (!shadow.hasListener(controller.listener, rotation)) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // A quarter turn about z: the vector part is sin(45°) on z, the scalar cos(45°).
        float s = (float) Math.sqrt(0.5);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0, 0, s, s}).setTimestamp(1).build());
        // In this row-major 4x4, the upper-left 3x3 is [[0,-1,0],[1,0,0],[0,0,1]], a 90° turn
        // about z; the tolerance of 1e-5 absorbs rounding from sqrt(0.5).
        float[] m = controller.getRotationMatrix().getRotationMatrix();
        assertArrayEquals(new float[] {0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, m, 1e-5f);
        // Unregisters the listener once the matrix has been checked.
        controller.stop();
    }
}

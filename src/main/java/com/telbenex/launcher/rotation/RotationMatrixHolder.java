package com.telbenex.launcher.rotation;

import android.hardware.SensorManager;

public class RotationMatrixHolder {
    private float[] rotationMatrix;
    private float[] rotationVector;

    public RotationMatrixHolder() {
        rotationMatrix = new float[16];
        rotationMatrix[0] = 1.0f;
        rotationMatrix[5] = 1.0f;
        rotationMatrix[10] = 1.0f;
        rotationMatrix[15] = 1.0f;
    }

    /**
     * Synchronized with the getters. The 16-element array is filled as a 4x4 matrix, and the
     * stored vector is a copy of the caller's array. The matrix getter hands out a copy.
     */
    public synchronized void setRotationVector(float[] rotationVector) {
        this.rotationVector = rotationVector.clone();
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
    }

    public synchronized float[] getRotationMatrix() {
        return rotationMatrix.clone();
    }

    public synchronized float[] getRotationVector() {
        return rotationVector;
    }
}

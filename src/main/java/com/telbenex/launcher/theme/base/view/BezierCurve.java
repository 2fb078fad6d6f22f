/*
 * Precomputes a table of points on a Bézier curve whose control points arrive as interleaved x,y
 * pairs, then answers queries by returning the nearest stored sample. The constructor applies
 * binomial weights to the control points once and evaluates the Bernstein form at evenly spaced
 * parameters. getX and getY only index into that table.
 */
package com.telbenex.launcher.theme.base.view;

public class BezierCurve {
    /**
     * Sample k is stored at indices 2k and 2k+1 and holds the point at t = k / sampleSize.
     */
    private float[] samples;

    public BezierCurve(float[] pairs) {
        this(pairs, 300);
    }

    public BezierCurve(float[] pairs, int sampleSize) {
        samples = new float[sampleSize * 2];
        initCurve(pairs);
    }

    private void initCurve(float[] pairs) {
        int pairSize = pairs.length;
        if (pairSize % 2 != 0 || pairSize < 2) {
            throw new IllegalArgumentException("error in BezierCurve::Init");
        }
        int pointsNum = pairSize / 2;
        float xCoefficients[] = new float[pointsNum];
        float yCoefficients[] = new float[pointsNum];
        for (int i = 0, j = 0; i < pairSize; i += 2, j++) {
            xCoefficients[j] = pairs[i];
            yCoefficients[j] = pairs[i + 1];
        }
        // calculate coefficients
        applyBinomial(xCoefficients, xCoefficients, pointsNum);
        applyBinomial(yCoefficients, yCoefficients, pointsNum);

        // calculate & store points
        samples[0] = xCoefficients[0];
        samples[1] = yCoefficients[0];
        float tPows[] = new float[pointsNum];
        int length = samples.length;
        float flength = length;
        for (int i = 2; i < length; i += 2) {
            float t = i / flength;
            // t stays below 1 because the last index is length - 2, so 1 - t is never zero; with
            // 300 samples the final t is 598/600.
            float ratio = t / (1 - t);

            tPows[0] = (float) Math.pow(1 - t, pointsNum - 1);
            // (1-t)^(n-1) times ratio^s equals (1-t)^(n-1-s)·t^s, the Bernstein powers without a
            // pow call per term.
            for (int s = 1; s < pointsNum; s++) {
                tPows[s] = tPows[s - 1] * ratio;
            }
            samples[i] = dot(xCoefficients, tPows, pointsNum);
            samples[i + 1] = dot(yCoefficients, tPows, pointsNum);
        }
    }

    public static void applyBinomial(float[] a, float[] b, int size) {
        int fact = 1;
        b[0] = a[0];
        for (int i = 1; i < size; i++) {
            // Builds C(size-1, i) step by step with exact division; for four points fact runs 3,
            // 3, 1, giving weights 1, 3, 3, 1.
            fact = (fact * (size - i)) / i;
            b[i] = a[i] * fact;
        }
    }

    public static float dot(float[] a, float[] b, int size) {
        float res = 0.0f;
        for (int i = 0; i < size; i++) {
            res += a[i] * b[i];
        }
        return res;
    }

    public float getX(float t) {
        int i = samples.length / 2;
        // Rounds t·sampleSize to the nearest sample and clamps it: with 300 samples, t = 0.5 gives
        // sample 150, and t = 1 clamps to 299.
        int step = (int) (i * t + 0.5);
        if (step < 0) {
            step = 0;
        } else if (step >= i) {
            step = i - 1;
        }
        return samples[step * 2];
    }

    public float getY(float t) {
        int i = samples.length / 2;
        int step = (int) (i * t + 0.5);
        if (step < 0) {
            step = 0;
        } else if (step >= i) {
            step = i - 1;
        }
        return samples[step * 2 + 1];
    }

}

/*
 * Estimates eye-to-screen distance from the pixel gap between a face's eyes, kept as a rolling
 * window of the last ten samples. startCalibration begins a ten-frame phase; when it ends, the
 * window average becomes the reference gap, and later frames keep feeding the window.
 * onFaceUpdated does nothing until startCalibration has run, which is also the only place the
 * sample list is created.
 */
package com.ant.eye.care.distance;

import android.graphics.Paint;

import com.ant.eye.care.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class DistanceTracker {

    private List<DistanceSample> samples;

    private float calibratedDistance = -1;
    protected final Paint primaryPaint = new Paint();

    protected final Paint secondaryPaint = new Paint();

    private float averageDistance = -1;

    private float estimatedDistance = -1;

    private com.google.android.gms.vision.a.b_2 currentFace = null;

    private int sampleWindow = 10;

    private boolean calibrated = false;

    private boolean collecting = false;

    private int framesRemaining = -1;

    private void addSample(com.google.android.gms.vision.a.b_2 face) {
        if (face == null) {
            return;
        }
        currentFace = face;

        final float distance = PermissionHelper.computeEyeDistance(currentFace);
        // Each sample stores the raw gap and a per-frame depth on the same scale as the estimate
        // below, before conversion to centimetres.
        final float depth = (calibratedDistance / distance) * 294;
        samples.add(new DistanceSample(distance, depth));
        while (samples.size() > sampleWindow) {
            samples.remove(0);
        }

        float sum = 0;
        for (DistanceSample sample : samples) {
            sum += sample.getDistance();
        }
        averageDistance = sum / samples.size();
        // Scales 294 by the reference gap over the current average, then converts to centimetres.
        // Right after calibration the two are equal, giving 29.4; if the average gap then doubles,
        // the estimate drops to 14.7. Before the first calibration the reference is -1, so the
        // value is negative.
        estimatedDistance = (calibratedDistance / averageDistance) * 294;
        estimatedDistance = PermissionHelper.millimetersToCentimeters(estimatedDistance);
    }

    private void finishCalibration() {
        calibrated = true;
        collecting = false;
        sampleWindow = 10;
        calibratedDistance = averageDistance;
    }

    public void startCalibration() {
        // Resets unless a recalibration is already collecting after an earlier calibration
        // finished. During the first calibration, each call starts over with an empty list.
        if (!collecting || !calibrated) {
            samples = new ArrayList<>();
            collecting = true;
            framesRemaining = 10;
            sampleWindow = 10;
        }
    }

    public void onFaceUpdated(com.google.android.gms.vision.a.b_2 face) {
        if (framesRemaining != -1 && face != null) {
            if (framesRemaining > 0) {
                framesRemaining--;
                addSample(face);

                if (framesRemaining == 0) {
                    finishCalibration();
                }
            } else {
                addSample(face);
            }
        }
    }

    public float getEstimatedDistance() {
        return estimatedDistance;
    }
}

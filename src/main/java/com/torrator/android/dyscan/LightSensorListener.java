/*
 * Tracks light sensor readings as they arrive, keeping the latest, highest and lowest values plus
 * a running sum and count from which getAverage is derived.
 */
package com.torrator.android.dyscan;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class LightSensorListener implements SensorEventListener {
    SensorManager sensorManager;

    /**
     * All three stay null until the first light event arrives.
     */
    Float lastValue = null;
    Float maxValue = null;
    Float minValue = null;

    private float sum = 0f;
    private int count = 0;

    public LightSensorListener(SensorManager manager) {
        sensorManager = manager;
    }

    /**
     * Null before any reading; e.g. readings 10, 20 and 60 give 90/3 = 30.0.
     */
    public final Float getAverage() {
        return (count != 0) ? sum / count : null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Filter out only light sensor values
        if (event.sensor.getType() != Sensor.TYPE_LIGHT) {
            return;
        }

        // Find highest/lowest value and add to the sum
        lastValue = event.values[0];
        // A null maxValue or minValue simply takes the first reading.
        maxValue = (maxValue != null && !(lastValue > maxValue)) ? maxValue : lastValue;
        minValue = (minValue != null && !(lastValue < minValue)) ? minValue : lastValue;
        sum += lastValue;
        count++;
    }
}

package com.lm.camerabase.detect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lm.camerabase.utils.Logger2;

/**
 * Tells how the phone is held, from the accelerometer. The detected angle is the phone's clockwise
 * rotation from upright portrait (0, 90, 180 or 270; -1 while the phone lies flat). The direction
 * is that angle as an index in the order the detectors use: 0 = 270, 1 = upright (0), 2 = 90,
 * 3 = 180. While a face is found the direction keeps its last value; the raw direction never waits.
 */
public class DirectionDetector implements SensorEventListener {
    private static final String TAG = "DirectionDetector";
    /**
     * Below this share of gravity in the screen plane the phone counts as lying flat.
     */
    private static final float FLAT_THRESHOLD = 0.35f;

    public interface OnDirectionChangeListener {
        void onDirectionChanged(int angle);
    }

    private final boolean highQuality;
    private final Context context;
    private SensorManager sensorManager;
    private boolean running;
    private volatile int detectedAngle = -1;
    private volatile int rawDirection = 1;
    private volatile int direction = 1;
    private volatile boolean faceFound;
    private OnDirectionChangeListener directionListener;

    public DirectionDetector(boolean highQuality, Context context) {
        this.highQuality = highQuality;
        this.context = context;
    }

    public synchronized void start() {
        if (running || context == null) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Logger2.w(TAG, "no accelerometer");
            return;
        }
        sensorManager.registerListener(this, sensor,
                highQuality ? SensorManager.SENSOR_DELAY_GAME : SensorManager.SENSOR_DELAY_NORMAL);
        running = true;
    }

    public synchronized void stop() {
        if (running && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public Context getContext() {
        return context;
    }

    public void setDirectionListener(OnDirectionChangeListener listener) {
        this.directionListener = listener;
    }

    /**
     * While a face is found the direction stays as it is, so a tilted face does not turn the frame.
     */
    public void setFaceFound(boolean faceFound) {
        this.faceFound = faceFound;
    }

    public int getDirection() {
        return direction;
    }

    public int getRawDirection() {
        return rawDirection;
    }

    public int getDetectedAngle() {
        return detectedAngle;
    }

    /**
     * The phone's rotation in degrees, 0 while it lies flat or before the first reading.
     */
    public int getRotation() {
        return Math.max(detectedAngle, 0);
    }

    public int getCameraFacing() {
        return getRotation();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onAcceleration(event.values[0], event.values[1], event.values[2]);
    }

    /**
     * Takes one accelerometer reading (m/s^2 along the device axes).
     */
    public void onAcceleration(float x, float y, float z) {
        double total = Math.sqrt(x * x + y * y + z * z);
        double inPlane = Math.sqrt(x * x + y * y);
        int angle;
        if (total == 0 || inPlane / total < FLAT_THRESHOLD) {
            angle = -1;
        } else {
            // Upright portrait: gravity along +y. Turned clockwise by 90 degrees: along -x.
            double degrees = Math.toDegrees(Math.atan2(-x, y));
            angle = ((int) Math.round(degrees / 90.0) * 90 + 360) % 360;
        }
        if (angle == detectedAngle) {
            return;
        }
        detectedAngle = angle;
        if (angle >= 0) {
            rawDirection = (angle / 90 + 1) % 4;
            if (!faceFound) {
                direction = rawDirection;
            }
        }
        OnDirectionChangeListener listener = directionListener;
        if (listener != null) {
            listener.onDirectionChanged(angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

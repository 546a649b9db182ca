/*
 * Feeds device motion sensors into the native detector instance named by a handle. The constructor
 * looks up the default accelerometer, gyroscope, gravity and game rotation vector sensors; start
 * registers this listener at the fastest rate for whichever of them exist, and stop unregisters
 * them. Each event is copied into a fresh array, or turned into a 3x3 rotation matrix for the
 * rotation vector, and passed to updateSLAMImuData with the matching flag and a timestamp in
 * seconds. The mStart flag gates delivery, so events outside a start and stop pair are dropped.
 */
package com.lm.cvlib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lm.cvlib.jni.LMDetector;

public class ImuManager implements SensorEventListener {
    private SensorManager mSensorManager;
    private Sensor mGyroscopeSensor;
    private Sensor mAcceleratorSeneor;
    private Sensor mGravitySensor;
    private Sensor mRotationVectorSensor;

    private LMDetector mDetector;

    private long mHandle;
    private boolean mStart = false;

    /**
     * The handle is stored as given and sent with every sample; this class never creates or
     * destroys it.
     */
    public ImuManager(Context context, long handle) {
        mDetector = new LMDetector();
        mHandle = handle;

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor type; the has methods
        // report this, and start and stop skip null sensors.
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mAcceleratorSeneor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
    }

    public boolean hasGyroscopeSensor() {
        return mGyroscopeSensor != null;
    }

    public boolean hasAcceleratorSeneor() {
        return mAcceleratorSeneor != null;
    }

    public boolean hasGravitySensor() {
        return mGravitySensor != null;
    }

    public boolean hasRotationVectorSensor() {
        return mRotationVectorSensor != null;
    }

    /**
     * A registration failure is logged, yet mStart is still set to true, so sensors registered
     * before the failure keep delivering samples.
     */
    public void start() {
        try {
            if (mAcceleratorSeneor != null) {
                mSensorManager.registerListener(this, mAcceleratorSeneor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            if (mGyroscopeSensor != null) {
                mSensorManager.registerListener(this, mGyroscopeSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            if (mGravitySensor != null) {
                mSensorManager.registerListener(this, mGravitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
            if (mRotationVectorSensor != null) {
                mSensorManager.registerListener(this, mRotationVectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable e) {
            CvlibLog.e("ImuManager", "registerListener fail", e);
        }

        mStart = true;
    }

    public void stop() {
        // This is cleared first so that events arriving while listeners are being removed are
        // dropped. The sensor fields are kept, so a later start() registers them again.
        mStart = false;
        // Each sensor is unregistered in its own try block, so a failure for one does not leave
        // the later ones registered; the errors are ignored without logging.
        try {
            if (mAcceleratorSeneor != null) {
                mSensorManager.unregisterListener(this, mAcceleratorSeneor);
            }
        } catch (Throwable e) {
        }
        try {
            if (mGyroscopeSensor != null) {
                mSensorManager.unregisterListener(this, mGyroscopeSensor);
            }
        } catch (Throwable e) {
        }
        try {
            if (mGravitySensor != null) {
                mSensorManager.unregisterListener(this, mGravitySensor);
            }
        } catch (Throwable e) {
        }
        try {
            if (mRotationVectorSensor != null) {
                mSensorManager.unregisterListener(this, mRotationVectorSensor);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!mStart) {
            return;
        }

        // event timestamps are in nanoseconds; the detector expects seconds
        long timestamp = event.timestamp;
        // Events from any other sensor type match no case and nothing is sent.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // A new array holding x, y and z is built for each event, so the native call gets
                // its own copy instead of the event's values array.
                float[] acc = new float[3];
                acc[0] = event.values[0];
                acc[1] = event.values[1];
                acc[2] = event.values[2];

                if (mStart) {
                    // Dividing by 1e9 in double arithmetic keeps the fraction, so 2,500,000,000 ns
                    // becomes 2.5 s.
                    mDetector.updateSLAMImuData(mHandle, acc, null, null, null, LMDetector.LM_IMU_ACC, timestamp / (1000.0 * 1000.0 * 1000.0));
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                float[] gyro = new float[3];
                gyro[0] = event.values[0];
                gyro[1] = event.values[1];
                gyro[2] = event.values[2];

                if (mStart) {
                    mDetector.updateSLAMImuData(mHandle, null, gyro, null, null, LMDetector.LM_IMU_GYR, timestamp / (1000.0 * 1000.0 * 1000.0));
                }
                break;
            case Sensor.TYPE_GRAVITY:
                float[] gra = new float[3];
                gra[0] = event.values[0];
                gra[1] = event.values[1];
                gra[2] = event.values[2];

                if (mStart) {
                    mDetector.updateSLAMImuData(mHandle, null, null, gra, null, LMDetector.LM_IMU_GRA, timestamp / (1000.0 * 1000.0 * 1000.0));
                }
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                // getRotationMatrixFromVector fills the 9-element array with a row-major 3x3
                // rotation matrix; the event's values array is passed in directly without a copy.
                float[] rotV = event.values;
                float[] oriMat = new float[9];
                SensorManager.getRotationMatrixFromVector(oriMat, rotV);

                if (mStart) {
                    mDetector.updateSLAMImuData(mHandle, null, null, null, oriMat, LMDetector.LM_IMU_ORI, timestamp / (1000.0 * 1000.0 * 1000.0));
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

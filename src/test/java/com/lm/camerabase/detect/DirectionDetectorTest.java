/*
 * Feeds DirectionDetector hand-made accelerometer readings and checks the angle and direction
 * codes it derives. It also checks that start and stop register and unregister the detector with
 * the sensor manager. A second test checks ImuManager registers again after a stop. Both tests
 * first add an accelerometer to Robolectric's sensor manager for the detectors to listen to.
 */
package com.lm.camerabase.detect;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.lm.cvlib.utils.ImuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DirectionDetectorTest {

    @Test
    public void theAccelerometerTellsHowThePhoneIsHeld() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        shadow.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        DirectionDetector detector = new DirectionDetector(false, context);
        // -2 marks that the listener has not been called yet.
        final int[] heard = {-2};
        detector.setDirectionListener(angle -> heard[0] = angle);

        detector.start();
        assertTrue(detector.isRunning());
        assertTrue(shadow.hasListener(detector));

        // Gravity along +y, the phone held upright, gives angle 0 and direction 1.
        detector.onAcceleration(0f, 9.8f, 0f);
        assertEquals(0, detector.getDetectedAngle());
        assertEquals(1, detector.getDirection());

        // Gravity along -x gives 90, which the listener hears, and direction 2.
        detector.onAcceleration(-9.8f, 0f, 0f);
        assertEquals(90, heard[0]);
        assertEquals(2, detector.getDirection());

        // With a face found, a reading that moves the raw direction to 3 leaves the reported
        // direction at 2, so the reported one holds while a face is found.
        detector.setFaceFound(true);
        detector.onAcceleration(0f, -9.8f, 0f);
        assertEquals(3, detector.getRawDirection());
        assertEquals(2, detector.getDirection());

        // With gravity almost all along z, the phone lying flat, no angle is detected and -1 is
        // returned.
        detector.onAcceleration(0f, 0.5f, 9.8f);
        assertEquals(-1, detector.getDetectedAngle());

        detector.stop();
        assertFalse(shadow.hasListener(detector));
    }

    @Test
    public void theMotionSensorsAreHeardAgainAfterAStopAndAStart() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager shadow = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        shadow.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ImuManager imu = new ImuManager(context, 0);

        imu.start();
        imu.stop();
        // Stopping must remove the listener, and a later start on the same instance must add it
        // back.
        assertFalse(shadow.hasListener(imu));
        imu.start(); // as a pause and resume do
        assertTrue(shadow.hasListener(imu));
    }
}

package com.lm.cvlib.jni;

/**
 * Setup options handed to the native detector with LMDetector.addDetection.
 */
public class LMSetupParam {
    public boolean useFastFace;
    public boolean useSmallMatting;
    public boolean useBeautyModelV3;
    public String diviceName;
    public boolean hasAcceleratorSeneor;
    public boolean hasGravitySensor;
    public boolean hasGyroscopeSensor;
    public boolean hasRotationVectorSensor;
}

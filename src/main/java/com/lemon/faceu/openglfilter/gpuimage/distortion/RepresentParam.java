/*
 * Holds one distortion parameter set read from a comma-separated line of nine fields, in the order
 * actionType, symmetriType, the coeff1 pair, the coeff2 pair, id, radiusCoeff and intensity.
 * parseParam builds a fresh instance, fills it from the line and logs both the input and the
 * toString result.
 */
package com.lemon.faceu.openglfilter.gpuimage.distortion;

import android.text.TextUtils;

import com.lemon.faceu.sdk.utils.Logger2;

import java.util.Arrays;

public class RepresentParam {

    private static final String TAG = "RepresentParam";

    public int actionType;
    public int symmetriType;
    /**
     * Both pairs default to zeros, and parseParam overwrites them in place from fields 2-3 and
     * 4-5.
     */
    public float[] coeff1 = new float[]{0, 0};
    public float[] coeff2 = new float[]{0, 0};
    public int id;
    public float radiusCoeff;
    public float intensity;

    public static RepresentParam parseParam(String paramStr) {
        RepresentParam param = new RepresentParam();
        // Null or empty input returns the all-zero defaults. Otherwise nine fields are required:
        // fewer throws ArrayIndexOutOfBoundsException, and extra fields are ignored. For example,
        // "1,0,0.5,0.5,0,0,3,1.2,0.8" gives actionType 1, coeff1 [0.5, 0.5], id 3, radiusCoeff 1.2
        // and intensity 0.8.
        if(!TextUtils.isEmpty(paramStr)) {
            String[] paramStrSplit = paramStr.trim().split(",");
            param.actionType = Integer.parseInt(paramStrSplit[0]);
            param.symmetriType = Integer.parseInt(paramStrSplit[1]);
            param.coeff1[0] = Float.parseFloat(paramStrSplit[2]);
            param.coeff1[1] = Float.parseFloat(paramStrSplit[3]);
            param.coeff2[0] = Float.parseFloat(paramStrSplit[4]);
            param.coeff2[1] = Float.parseFloat(paramStrSplit[5]);
            param.id = Integer.parseInt(paramStrSplit[6]);
            param.radiusCoeff = Float.parseFloat(paramStrSplit[7]);
            param.intensity = Float.parseFloat(paramStrSplit[8]);
        }
        Logger2.debug(RepresentParam.TAG, "parseParam: " + paramStr + ", result: " + param);
        return param;
    }

    @Override
    public String toString() {
        return "RepresentParam{" +
                "actionType=" + actionType +
                ", symmetriType=" + symmetriType +
                ", coeff1=" + Arrays.toString(coeff1) +
                ", coeff2=" + Arrays.toString(coeff2) +
                ", id=" + id +
                ", radiusCoeff=" + radiusCoeff +
                ", intensity=" + intensity +
                '}';
    }
}

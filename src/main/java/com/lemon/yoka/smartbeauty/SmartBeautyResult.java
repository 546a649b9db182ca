/*
 * Holds the seven integer beauty levels produced by one recognition pass; SmartBeautyPresenter
 * logs it and hands it to its model once detection succeeds. The values are fixed at construction
 * and only read afterwards through getters.
 */
package com.lemon.yoka.smartbeauty;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmartBeautyResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bigEyeLevel;
    private int cutFaceLevel;
    private int forHeadLevel;
    private int smallFaceLevel;
    private int thinCheekboneLevel;
    private int thinMandibleLevel;
    private int thinNoseLevel;

    /**
     * Parameter order (cutFace, smallFace, bigEye, thinNose, forHead, thinCheekbone, thinMandible)
     * differs from the field order, and every argument is an int, so a swapped pair compiles
     * silently.
     */
    public SmartBeautyResult(int cutFaceLevel, int smallFaceLevel, int bigEyeLevel, int thinNoseLevel, int forHeadLevel, int thinCheekboneLevel, int thinMandibleLevel) {
        this.cutFaceLevel = cutFaceLevel;
        this.smallFaceLevel = smallFaceLevel;
        this.bigEyeLevel = bigEyeLevel;
        this.thinNoseLevel = thinNoseLevel;
        this.forHeadLevel = forHeadLevel;
        this.thinCheekboneLevel = thinCheekboneLevel;
        this.thinMandibleLevel = thinMandibleLevel;
    }

    public int getThinNoseLevel() {
        return this.thinNoseLevel;
    }

    public int getForHeadLevel() {
        return this.forHeadLevel;
    }

    public int getThinCheekboneLevel() {
        return this.thinCheekboneLevel;
    }

    public int getThinMandibleLevel() {
        return this.thinMandibleLevel;
    }

    public int getCutFaceLevel() {
        return this.cutFaceLevel;
    }

    public int getSmallFaceLevel() {
        return this.smallFaceLevel;
    }

    public int getBigEyeLevel() {
        return this.bigEyeLevel;
    }

    /**
     * Lists the fields in constructor order, for example "SmartBeautyResult{cutFaceLevel=1,
     * smallFaceLevel=2, …}"; a Robust patch can replace the returned text.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8801, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8801, new Class[0], String.class);
        }
        return "SmartBeautyResult{cutFaceLevel=" + this.cutFaceLevel + ", smallFaceLevel=" + this.smallFaceLevel + ", bigEyeLevel=" + this.bigEyeLevel + ", thinNoseLevel=" + this.thinNoseLevel + ", forHeadLevel=" + this.forHeadLevel + ", thinCheekboneLevel=" + this.thinCheekboneLevel + ", thinMandibleLevel=" + this.thinMandibleLevel + '}';
    }
}

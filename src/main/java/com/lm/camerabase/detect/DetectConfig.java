package com.lm.camerabase.detect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Mutable set of detection options: level, the enabled switch and 31 lettered flags. Only copy()
 * produces an independent instance.
 */
public class DetectConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int level;

    /**
     * enabled is the only field that starts true. level starts at 0 and every flag at false.
     */
    public boolean enabled = true;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;
    public boolean flagI;
    public boolean flagJ;
    public boolean flagK;
    public boolean flagL;
    public boolean flagM;
    public boolean flagN;
    public boolean flagO;
    public boolean flagP;
    public boolean flagQ;
    public boolean flagR;
    public boolean flagS;
    public boolean flagT;
    public boolean flagU;
    public boolean flagV;
    public boolean flagW;
    public boolean flagX;
    public boolean flagY;
    public boolean flagZ;
    public boolean flagAa;
    public boolean flagAb;
    public boolean flagAc;
    public boolean flagAd;
    public boolean flagAe;

    public DetectConfig() {
    }

    /**
     * Every field is primitive, so this is a full copy. The assignments do not follow declaration
     * order, so a new field must be added here by hand or copies will silently drop it.
     */
    public DetectConfig copy() {
        // When a patch is registered for this method id, its result is returned and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10924, new Class[0], DetectConfig.class)) {
            return (DetectConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10924, new Class[0], DetectConfig.class);
        }
        DetectConfig detectConfig = new DetectConfig();
        detectConfig.level = this.level;
        detectConfig.enabled = this.enabled;
        detectConfig.flagE = this.flagE;
        detectConfig.flagA = this.flagA;
        detectConfig.flagC = this.flagC;
        detectConfig.flagK = this.flagK;
        detectConfig.flagL = this.flagL;
        detectConfig.flagAb = this.flagAb;
        detectConfig.flagJ = this.flagJ;
        detectConfig.flagI = this.flagI;
        detectConfig.flagG = this.flagG;
        detectConfig.flagF = this.flagF;
        detectConfig.flagAa = this.flagAa;
        detectConfig.flagB = this.flagB;
        detectConfig.flagD = this.flagD;
        detectConfig.flagH = this.flagH;
        detectConfig.flagM = this.flagM;
        detectConfig.flagN = this.flagN;
        detectConfig.flagT = this.flagT;
        detectConfig.flagU = this.flagU;
        detectConfig.flagO = this.flagO;
        detectConfig.flagP = this.flagP;
        detectConfig.flagQ = this.flagQ;
        detectConfig.flagR = this.flagR;
        detectConfig.flagS = this.flagS;
        detectConfig.flagV = this.flagV;
        detectConfig.flagW = this.flagW;
        detectConfig.flagX = this.flagX;
        detectConfig.flagY = this.flagY;
        detectConfig.flagZ = this.flagZ;
        detectConfig.flagAc = this.flagAc;
        detectConfig.flagAd = this.flagAd;
        detectConfig.flagAe = this.flagAe;
        return detectConfig;
    }
}

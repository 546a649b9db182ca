/*
 * Java side of the native "middleware" library. Loading the class loads the library, initialises
 * it with QCAMERA_TYPE and builds sTypeToOrder, a table from effect type codes to render orders.
 * createEngine returns a long handle that every other native call takes. setTypeOrderToEngine
 * hands the table to that engine, and applyEffect, unapplyEffect, clearAllEffectNode,
 * getEffectStatus and getEffectParams then act on it.
 */
package com.lemon.faceu.plugin.camera.middleware;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class MiddlewareJni {
    /**
     * These are public and not final, but the static block reads QCAMERA_TYPE once at class
     * initialisation, so reassigning it later does not change what init received.
     */
    public static int FACEU_ORDER_TYPE = 10001;
    public static int FACEU_TYPE = 1;
    public static int QCAMERA_ORDER_TYPE = 10002;
    public static int QCAMERA_TYPE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static SparseIntArray sTypeToOrder;

    static {
        // The library must load before init is called, because init is native. If loading fails,
        // the UnsatisfiedLinkError ends class initialisation, and any later use of the class fails
        // with NoClassDefFoundError.
        System.loadLibrary("middleware");
        init(QCAMERA_TYPE);

        // Maps 20 type codes onto orders 1 to 20, with each order used exactly once, from 1002 at
        // order 1 to 22 at order 20. Types 1, 2, 12, 13, 17, 19 and 1003 from EffectType have no
        // entry.
        sTypeToOrder = new SparseIntArray();
        sTypeToOrder.put(15, 17);
        sTypeToOrder.put(3, 2);
        sTypeToOrder.put(4, 13);
        sTypeToOrder.put(5, 5);
        sTypeToOrder.put(6, 6);
        sTypeToOrder.put(7, 8);
        sTypeToOrder.put(8, 7);
        sTypeToOrder.put(9, 11);
        sTypeToOrder.put(10, 9);
        sTypeToOrder.put(11, 10);
        sTypeToOrder.put(20, 3);
        sTypeToOrder.put(1001, 12);
        sTypeToOrder.put(1002, 1);
        sTypeToOrder.put(14, 16);
        sTypeToOrder.put(16, 15);
        sTypeToOrder.put(18, 4);
        sTypeToOrder.put(22, 20);
        sTypeToOrder.put(23, 18);
        sTypeToOrder.put(24, 19);
        sTypeToOrder.put(21, 14);
    }

    /**
     * Sends whatever the public map holds at the moment of the call, so any entries changed
     * beforehand are sent as well.
     */
    public static void setTypeOrderToEngine(long engine) {

        if (PatchProxy.isSupport(new Object[]{new Long(engine)}, null, changeQuickRedirect, true, 2944, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(engine)}, null, changeQuickRedirect, true, 2944, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            setTypeMap(engine, sTypeToOrder);
        }
    }

    /**
     * Named forms of the 20 order values that appear in sTypeToOrder.
     */
    public interface EffectOrder {
        int effectOrder1 = 1;
        int effectOrder2 = 2;
        int effectOrder3 = 3;
        int effectOrder4 = 4;
        int effectOrder5 = 5;
        int effectOrder6 = 6;
        int effectOrder7 = 7;
        int effectOrder8 = 8;
        int effectOrder9 = 9;
        int effectOrder10 = 10;
        int effectOrder11 = 11;
        int effectOrder12 = 12;
        int effectOrder13 = 13;
        int effectOrder14 = 14;
        int effectOrder15 = 15;
        int effectOrder16 = 16;
        int effectOrder17 = 17;
        int effectOrder18 = 18;
        int effectOrder19 = 19;
        int effectOrder20 = 20;
    }

    /**
     * Named type codes; the keys of sTypeToOrder are a subset of these.
     */
    public interface EffectType {
        int effectType17 = 17;
        int effectType21 = 21;
        int effectType22 = 22;
        int effectType23 = 23;
        int effectType24 = 24;
        int effectType6 = 6;
        int effectType7 = 7;
        int effectType8 = 8;
        int effectType11 = 11;
        int effectType12 = 12;
        int effectType13 = 13;
        int effectType14 = 14;
        int effectType15 = 15;
        int effectType16 = 16;
        int effectType18 = 18;
        int effectType19 = 19;
        int effectType20 = 20;
        int effectType1001 = 1001;
        int effectType1002 = 1002;
        int effectType1003 = 1003;
        int effectType1 = 1;
        int effectType2 = 2;
        int effectType3 = 3;
        int effectType4 = 4;
        int effectType5 = 5;
        int effectType9 = 9;
        int effectType10 = 10;
    }

    public static native void init(int engineType);

    /**
     * The returned handle is the engine argument for every other native method in this class.
     */
    public static native long createEngine(long renderContext, int version);

    private static native void setTypeMap(long engine, SparseIntArray typeMap);

    /**
     * Takes the order explicitly, so the caller chooses it for each call.
     */
    public static native void applyEffect(long engine, String path, String name, int type, int version, int order);

    public static native void clearAllEffectNode(long engine);

    public static native void unapplyEffect(long engine, int type);

    /**
     * Returns the EffectStatus objects that EffectStatusListener also receives as a list.
     */
    public static native ArrayList<EffectStatus> getEffectStatus(long engine);

    /**
     * Returns string parameters for the effect with the given name on that engine.
     */
    public static native HashMap<String, String> getEffectParams(long engine, String name);
}

/*
 * Feeds wake-lock traffic on android.os.IPowerManager into battery tracking. As a ServiceHook,
 * onInvoke receives each intercepted call and passes only acquireWakeLock and releaseWakeLock to
 * the inherited handlers. record then turns the inherited calculate result for a sample range into
 * the recorder's two values.
 */
package com.bytedance.apm.battery.collector;

import com.bytedance.apm.battery.hook.ServiceHook;
import com.bytedance.apm.battery.data.BatteryRecorder;
import com.bytedance.apm.entity.MetricSample;
import com.bytedance.apm.util.LongPair;
import com.bytedance.apm.util.NumberUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 电量监控　Hook IPowerManager aidl
 */
public class PowerHook extends BaseMonitor implements ServiceHook {

    /**
     * The name handed to the base class is the same string getType returns.
     */
    public PowerHook() {
        super("power");
    }

    @Override
    public void record(BatteryRecorder recorder, List<MetricSample> samples, int start, int end) {
        // calculate is inherited; the pair's boxed values are unboxed with NumberUtils.toPrimitive
        // before being stored as the recorder's first and second values.
        LongPair longPair = calculate(samples, start, end);
        recorder.setFirst(NumberUtils.toPrimitive(longPair.first));
        recorder.setSecond(NumberUtils.toPrimitive(longPair.second));
    }

    @Override
    public void onInvoke(Object proxy, Method method, Object[] args) {
        // Any exception is swallowed, so a failure in the handlers never propagates out of
        // onInvoke into the hooked call.
        try {
            // Only the method name is examined and the arguments are ignored, so every wake lock
            // is reported under the same empty sender; other IPowerManager methods do nothing
            // here.
            String action = method.getName();
            if ("acquireWakeLock".equals(action)) {
                acquireWakeLock("");
            } else if ("releaseWakeLock".equals(action)) {
                releaseWakeLock("");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getInterfaceName() {
        return "android.os.IPowerManager";
    }

    @Override
    public String getType() {
        return "power";
    }

}

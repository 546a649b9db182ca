/*
 * Reports the user's detected age and gender once per process by listening to the face detector's
 * results. execute registers a listener, and the listener waits for a frame whose first face
 * carries both an age and a gender attribute. It then sets a shared volatile flag, so later frames
 * and later execute calls do nothing. With exactly one face it posts a background task that builds
 * the JSON, reports it and unregisters the listener. With several faces it only unregisters the
 * listener on the main thread, so nothing is reported.
 */
package com.lemon.yoka.report2;

import com.lemon.yoka.face.FaceAttrReportHelper;
import com.lemon.yoka.report.StatsManager;
import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceAttributes;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lm.facedetect.FaceDetector2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class FaceAttributeReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared between the detector callback and execute, and volatile so a write from the callback
     * thread is seen by other threads. It is only ever set to true.
     */
    private static volatile boolean ageGenderReported = false;

    private static DetectEngine.ResultListener attrListener = new DetectEngine.ResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResult(DetectResult result) {
            // When a Robust patch is installed for this method, the patched version runs instead
            // and the rest of the body is skipped.
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6146, new Class[]{DetectResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6146, new Class[]{DetectResult.class}, Void.TYPE);
                return;
            }
            // Nothing to do if the report was already made or this frame has no face.
            if (FaceAttributeReporter.ageGenderReported || result.faceCount <= 0) {
                return;
            }
            if (result.skeletons != null && result.skeletons.length > 0 && result.skeletons[0] != null) {
                // Got face skeleton.
                FaceAttributes.Attribute[] attributeList = result.skeletons[0].attributes;
                boolean hasAge = false;
                boolean hasGender = false;
                // The array is read only up to its first null entry, and attributes after it are
                // ignored. Both flags must be set before anything happens: a face with only "age",
                // for example, leaves the listener registered for the next frame.
                for (FaceAttributes.Attribute attr : attributeList) {
                    if (attr == null) {
                        break;
                    }
                    // Got 'age' or 'gender' attribute.
                    if ("age".equals(attr.category)) {
                        hasAge = true;
                    } else if ("gender".equals(attr.category)) {
                        hasGender = true;
                    }
                }
                if (hasAge && hasGender) {
                    // The flag is set before posting, so frames that arrive before the listener is
                    // removed return at the first check.
                    FaceAttributeReporter.ageGenderReported = true;
                    if (result.faceCount == 1) {
                        ThreadCenter.postTaskWithPriority(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6147, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6147, new Class[0], Void.TYPE);
                                    return;
                                }
                                JSONObject extraValues = new JSONObject();
                                FaceAttrReportHelper.addFaceAttrs(extraValues);
                                StatsManager.reportJson("show_user_age_sex", extraValues);
                                // The listener is removed from inside the task, after the report
                                // has been sent.
                                FaceDetector2.getInstance().removeListener(attrListener);
                            }
                        }, "show_user_age_sex", TaskType.NORMAL);


                    } else {
                        // With several faces the flag is already set, so this path ends listening
                        // without ever reporting.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6148, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6148, new Class[0], Void.TYPE);
                                    return;
                                }
                                FaceDetector2.getInstance().removeListener(attrListener);
                            }
                        });
                    }
                }
                return;
            }
        }
    };

    public static void execute() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6145, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6145, new Class[0], Void.TYPE);
            return;
        }
        // Once the flag is set this does nothing, so calling execute again cannot repeat the
        // report.
        if (!ageGenderReported) {
            FaceDetector2.getInstance().addListener(attrListener);
        }
    }

}

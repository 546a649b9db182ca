/*
 * Stand-in for libpbo.so, the PBO read-back helpers: no pixels are read back.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* com.lemon.faceu.sdk.utils.PboUtils (com/lemon/faceu/sdk/utils/PboUtils.java) */
JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_PboUtils_glReadPixels(JNIEnv *env, jclass clazz, jint x, jint y, jint w, jint h, jint format, jint type) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_sdk_utils_PboUtils_copyPixels(JNIEnv *env, jclass clazz, jint pbo, jint bufferSize, jbyteArray pixels) {
    (void) env;
}

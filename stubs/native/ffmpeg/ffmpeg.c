/*
 * Stand-in for libffmpeg.so, the FFmpeg libraries: loaded first by the media classes; the work is in fumedia/lmmedia/fuffmpegjni.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

/* No Java class declares natives of its own in libffmpeg; it only has to load. */
int stub_ffmpeg_version(void) { return 0; }

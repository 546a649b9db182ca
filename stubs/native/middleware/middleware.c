/*
 * Stand-in for libmiddleware.so, the effect middleware: it keeps the applied effect nodes per engine and reports them back.
 * Generated from the native declarations of the Java classes that use it; one JNI function per declaration.
 */
#include "stub_common.h"
#include <stdio.h>

#include <pthread.h>
#include <stdarg.h>
#define STUB_MAX_NODES 64
/* The app passes the effect's resource id and version in the last two arguments (declared as version, order). */
typedef struct { jlong engine; int type, id, version; char path[1024], name[256]; } stub_node;
static stub_node nodes[STUB_MAX_NODES];
static int node_count;
static pthread_mutex_t node_lock = PTHREAD_MUTEX_INITIALIZER;

static void stub_utf(JNIEnv *env, jstring s, char *buf, size_t size) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(buf, size, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void stub_remove(jlong engine, int type) {
    for (int i = 0; i < node_count; i++)
        if (nodes[i].engine == engine && (type < 0 || nodes[i].type == type)) nodes[i--] = nodes[--node_count];
}

static void stub_call(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    va_list a; va_start(a, sig);
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig);
    if (m) (*env)->CallObjectMethodV(env, o, m, a);
    va_end(a);
}

/* com.lemon.faceu.plugin.camera.middleware.MiddlewareJni (com/lemon/faceu/plugin/camera/middleware/MiddlewareJni.java) */
JNIEXPORT void JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_init(JNIEnv *env, jclass clazz, jint engineType) {
    (void) env;
}

JNIEXPORT jlong JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_createEngine(JNIEnv *env, jclass clazz, jlong renderContext, jint version) {
    return stub_next_handle();
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_setTypeMap(JNIEnv *env, jclass clazz, jlong engine, jobject typeMap) {
    (void) env;
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_applyEffect(JNIEnv *env, jclass clazz, jlong engine, jstring path, jstring name, jint type, jint version, jint order) {
    pthread_mutex_lock(&node_lock);
    stub_remove(engine, type);
    if (node_count < STUB_MAX_NODES) {
        stub_node *n = &nodes[node_count++];
        n->engine = engine; n->type = type; n->id = version; n->version = order;
        stub_utf(env, path, n->path, sizeof n->path); stub_utf(env, name, n->name, sizeof n->name);
    }
    pthread_mutex_unlock(&node_lock);
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_clearAllEffectNode(JNIEnv *env, jclass clazz, jlong engine) {
    pthread_mutex_lock(&node_lock); stub_remove(engine, -1); pthread_mutex_unlock(&node_lock);
}

JNIEXPORT void JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_unapplyEffect(JNIEnv *env, jclass clazz, jlong engine, jint type) {
    pthread_mutex_lock(&node_lock); stub_remove(engine, type); pthread_mutex_unlock(&node_lock);
}

JNIEXPORT jobject JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_getEffectStatus(JNIEnv *env, jclass clazz, jlong engine) {
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jclass sc = (*env)->FindClass(env, "com/lemon/faceu/plugin/camera/middleware/EffectStatus");
    jobject list = (*env)->NewObject(env, lc, (*env)->GetMethodID(env, lc, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z");
    jmethodID init = (*env)->GetMethodID(env, sc, "<init>", "()V");
    jmethodID setPath = (*env)->GetMethodID(env, sc, "setPath", "(Ljava/lang/String;)V");
    jmethodID setType = (*env)->GetMethodID(env, sc, "setType", "(I)V");
    jmethodID setVersion = (*env)->GetMethodID(env, sc, "setVersion", "(I)V");
    jmethodID setId = (*env)->GetMethodID(env, sc, "setEffectID", "(I)V");
    pthread_mutex_lock(&node_lock);
    for (int i = 0; i < node_count; i++) {
        if (nodes[i].engine != engine) continue;
        jobject s = (*env)->NewObject(env, sc, init);
        (*env)->CallVoidMethod(env, s, setPath, (*env)->NewStringUTF(env, nodes[i].path));
        (*env)->CallVoidMethod(env, s, setType, nodes[i].type);
        (*env)->CallVoidMethod(env, s, setVersion, nodes[i].version);
        (*env)->CallVoidMethod(env, s, setId, nodes[i].id);
        (*env)->CallBooleanMethod(env, list, add, s);
    }
    pthread_mutex_unlock(&node_lock);
    return list;
}

/*
 * An effect's params: the app names its params file (<effect>/params, or params.txt beside it); the flat JSON object
 * there, {"key": "value" or number, ...}, comes back as strings.
 */
JNIEXPORT jobject JNICALL Java_com_lemon_faceu_plugin_camera_middleware_MiddlewareJni_getEffectParams(JNIEnv *env, jclass clazz, jlong engine, jstring name) {
    jclass mc = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, mc, (*env)->GetMethodID(env, mc, "<init>", "()V"));
    const char *put = "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;";
    char path[1100], text[8192], key[256], value[256];
    stub_utf(env, name, path, 1024);
    FILE *f = fopen(path, "rb");
    if (!f) { strcat(path, ".txt"); f = fopen(path, "rb"); }
    if (!f) return map;
    size_t n = fread(text, 1, sizeof text - 1, f);
    fclose(f);
    text[n] = 0;
    for (char *p = strchr(text, '"'); p; ) {
        char *k = p + 1, *e = strchr(k, '"');
        if (!e) break;
        snprintf(key, sizeof key, "%.*s", (int) (e - k), k);
        char *v = e + 1;
        while (*v == ' ' || *v == ':' || *v == '\t' || *v == '\n' || *v == '\r') v++;
        char *end = *v == '"' ? strchr(++v, '"') : v + strcspn(v, ",}\n\r ");
        if (!end) break;
        snprintf(value, sizeof value, "%.*s", (int) (end - v), v);
        stub_call(env, map, "put", put, (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, value));
        p = strchr(*end == '"' ? end + 1 : end, '"');
    }
    return map;
}

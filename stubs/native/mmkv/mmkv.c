/*
 * Stand-in for libmmkv.so, the native side of Tencent MMKV (the Java side is the served mmkv-static
 * AAR, whose Android library cannot load on the host). A key-value store per mmap id: values are kept
 * in memory and written to <root>/<id> after every change, and read back from there when an id is
 * opened, so they survive a restart. Numbers are kept as 64-bit integers or doubles and read back in
 * any numeric width; strings, byte arrays and string sets are kept as bytes.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

enum { T_INT = 1, T_REAL = 2, T_STRING = 3, T_BYTES = 4, T_SET = 5 };

typedef struct entry {
    char *key;
    int type;
    int64_t i;
    double d;
    unsigned char *data; /* T_STRING (UTF-8), T_BYTES, T_SET (count, then NUL-ended strings) */
    int len;
    struct entry *next;
} entry;

typedef struct store {
    char *id;
    char *path;
    entry *entries;
    struct store *next;
} store;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char root[4096] = ".";
static store *stores = NULL;

static char *dupstr(const char *s) { size_t n = strlen(s) + 1; char *r = malloc(n); memcpy(r, s, n); return r; }

static entry *find(store *s, const char *key) {
    for (entry *e = s->entries; e; e = e->next) if (strcmp(e->key, key) == 0) return e;
    return NULL;
}

static void drop_value(entry *e) { free(e->data); e->data = NULL; e->len = 0; }

static entry *slot(store *s, const char *key) {
    entry *e = find(s, key);
    if (e) { drop_value(e); return e; }
    e = calloc(1, sizeof(entry));
    e->key = dupstr(key);
    e->next = s->entries;
    s->entries = e;
    return e;
}

static void remove_key(store *s, const char *key) {
    for (entry **p = &s->entries; *p; p = &(*p)->next) {
        if (strcmp((*p)->key, key) == 0) {
            entry *e = *p; *p = e->next;
            free(e->key); free(e->data); free(e);
            return;
        }
    }
}

static void put32(FILE *f, uint32_t v) { fwrite(&v, 4, 1, f); }
static int get32(FILE *f, uint32_t *v) { return fread(v, 4, 1, f) == 1; }

static void save(store *s) {
    char tmp[4200];
    snprintf(tmp, sizeof tmp, "%s.tmp", s->path);
    FILE *f = fopen(tmp, "wb");
    if (!f) return;
    for (entry *e = s->entries; e; e = e->next) {
        uint32_t kl = (uint32_t) strlen(e->key);
        put32(f, kl); fwrite(e->key, 1, kl, f);
        put32(f, (uint32_t) e->type);
        if (e->type == T_INT) fwrite(&e->i, 8, 1, f);
        else if (e->type == T_REAL) fwrite(&e->d, 8, 1, f);
        else { put32(f, (uint32_t) e->len); if (e->len) fwrite(e->data, 1, e->len, f); }
    }
    fclose(f);
    rename(tmp, s->path);
}

static void load(store *s) {
    FILE *f = fopen(s->path, "rb");
    if (!f) return;
    uint32_t kl, type, len;
    while (get32(f, &kl) && kl < (1u << 20)) {
        char *key = malloc(kl + 1);
        if (fread(key, 1, kl, f) != kl || !get32(f, &type)) { free(key); break; }
        key[kl] = 0;
        entry *e = slot(s, key);
        free(key);
        e->type = (int) type;
        if (type == T_INT) { if (fread(&e->i, 8, 1, f) != 1) break; }
        else if (type == T_REAL) { if (fread(&e->d, 8, 1, f) != 1) break; }
        else {
            if (!get32(f, &len) || len > (1u << 30)) break;
            e->data = malloc(len ? len : 1); e->len = (int) len;
            if (len && fread(e->data, 1, len, f) != len) break;
        }
    }
    fclose(f);
}

static store *open_store(const char *id) {
    for (store *s = stores; s; s = s->next) if (strcmp(s->id, id) == 0) return s;
    store *s = calloc(1, sizeof(store));
    s->id = dupstr(id);
    size_t n = strlen(root) + strlen(id) + 2;
    s->path = malloc(n);
    snprintf(s->path, n, "%s/%s", root, id);
    load(s);
    s->next = stores;
    stores = s;
    return s;
}

#define STORE(h) ((store *) (intptr_t) (h))
#define FN(name) JNICALL Java_com_tencent_mmkv_MMKV_##name

static jlong handle_of(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->GetObjectClass(env, thiz);
    jfieldID fid = (*env)->GetFieldID(env, c, "nativeHandle", "J");
    return (*env)->GetLongField(env, thiz, fid);
}

static jlong open_id(JNIEnv *env, jstring jid) {
    const char *id = (*env)->GetStringUTFChars(env, jid, NULL);
    pthread_mutex_lock(&lock);
    store *s = open_store(id);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jid, id);
    return (jlong) (intptr_t) s;
}

JNIEXPORT void FN(jniInitialize)(JNIEnv *env, jclass c, jstring dir, jint level) {
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(root, sizeof root, "%s", d);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    mkdir(root, 0700);
}
JNIEXPORT jlong FN(getMMKVWithID)(JNIEnv *env, jclass c, jstring id, jint mode, jstring key, jstring path) { return open_id(env, id); }
JNIEXPORT jlong FN(getMMKVWithIDAndSize)(JNIEnv *env, jclass c, jstring id, jint size, jint mode, jstring key) { return open_id(env, id); }
JNIEXPORT jlong FN(getDefaultMMKV)(JNIEnv *env, jclass c, jint mode, jstring key) { return open_id(env, (*env)->NewStringUTF(env, "mmkv.default")); }
JNIEXPORT jboolean FN(checkProcessMode)(JNIEnv *env, jclass c, jlong h) { return JNI_TRUE; }
JNIEXPORT void FN(setLogLevel)(JNIEnv *env, jclass c, jint level) {}
JNIEXPORT void FN(setCallbackHandler)(JNIEnv *env, jclass c, jboolean log, jboolean error) {}
JNIEXPORT void FN(setWantsContentChangeNotify)(JNIEnv *env, jclass c, jboolean want) {}
JNIEXPORT void FN(onExit)(JNIEnv *env, jclass c) {}
JNIEXPORT jint FN(pageSize)(JNIEnv *env, jclass c) { return 4096; }
JNIEXPORT jstring FN(version)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "host stand-in"); }
JNIEXPORT jstring FN(mmapID)(JNIEnv *env, jobject thiz) { return (*env)->NewStringUTF(env, STORE(handle_of(env, thiz))->id); }
JNIEXPORT jstring FN(cryptKey)(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT void FN(lock)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void FN(unlock)(JNIEnv *env, jobject thiz) {}
JNIEXPORT jboolean FN(tryLock)(JNIEnv *env, jobject thiz) { return JNI_TRUE; }
JNIEXPORT void FN(trim)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void FN(close)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void FN(clearMemoryCache)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void FN(sync)(JNIEnv *env, jobject thiz, jboolean sync) {}
JNIEXPORT void FN(checkContentChangedByOuterProcess)(JNIEnv *env, jobject thiz) {}

JNIEXPORT void FN(clearAll)(JNIEnv *env, jobject thiz) {
    store *s = STORE(handle_of(env, thiz));
    pthread_mutex_lock(&lock);
    while (s->entries) remove_key(s, s->entries->key);
    save(s);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jobjectArray FN(allKeys)(JNIEnv *env, jobject thiz) {
    store *s = STORE(handle_of(env, thiz));
    pthread_mutex_lock(&lock);
    int n = 0;
    for (entry *e = s->entries; e; e = e->next) n++;
    jobjectArray arr = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    int i = 0;
    for (entry *e = s->entries; e; e = e->next) (*env)->SetObjectArrayElement(env, arr, i++, (*env)->NewStringUTF(env, e->key));
    pthread_mutex_unlock(&lock);
    return arr;
}

/* Runs body with the store and the key's UTF-8 chars under the lock. */
#define WITH_KEY(h, jkey, body) do { \
    store *s = STORE(h); const char *k = (*env)->GetStringUTFChars(env, jkey, NULL); \
    pthread_mutex_lock(&lock); body; pthread_mutex_unlock(&lock); \
    (*env)->ReleaseStringUTFChars(env, jkey, k); } while (0)

static jboolean put_int(JNIEnv *env, jlong h, jstring key, int64_t v) {
    WITH_KEY(h, key, { entry *e = slot(s, k); e->type = T_INT; e->i = v; save(s); });
    return JNI_TRUE;
}
static int64_t get_int(JNIEnv *env, jlong h, jstring key, int64_t def) {
    int64_t r = def;
    WITH_KEY(h, key, { entry *e = find(s, k); if (e && e->type == T_INT) r = e->i; else if (e && e->type == T_REAL) r = (int64_t) e->d; });
    return r;
}
static jboolean put_real(JNIEnv *env, jlong h, jstring key, double v) {
    WITH_KEY(h, key, { entry *e = slot(s, k); e->type = T_REAL; e->d = v; save(s); });
    return JNI_TRUE;
}
static double get_real(JNIEnv *env, jlong h, jstring key, double def) {
    double r = def;
    WITH_KEY(h, key, { entry *e = find(s, k); if (e && e->type == T_REAL) r = e->d; else if (e && e->type == T_INT) r = (double) e->i; });
    return r;
}
static jboolean put_data(JNIEnv *env, jlong h, jstring key, int type, const void *data, int len) {
    WITH_KEY(h, key, { entry *e = slot(s, k); e->type = type; e->data = malloc(len ? len : 1); memcpy(e->data, data, len); e->len = len; save(s); });
    return JNI_TRUE;
}

JNIEXPORT jboolean FN(encodeBool)(JNIEnv *env, jobject t, jlong h, jstring jk, jboolean v) { return put_int(env, h, jk, v ? 1 : 0); }
JNIEXPORT jboolean FN(decodeBool)(JNIEnv *env, jobject t, jlong h, jstring jk, jboolean d) { return get_int(env, h, jk, d ? 1 : 0) != 0; }
JNIEXPORT jboolean FN(encodeInt)(JNIEnv *env, jobject t, jlong h, jstring jk, jint v) { return put_int(env, h, jk, v); }
JNIEXPORT jint FN(decodeInt)(JNIEnv *env, jobject t, jlong h, jstring jk, jint d) { return (jint) get_int(env, h, jk, d); }
JNIEXPORT jboolean FN(encodeLong)(JNIEnv *env, jobject t, jlong h, jstring jk, jlong v) { return put_int(env, h, jk, v); }
JNIEXPORT jlong FN(decodeLong)(JNIEnv *env, jobject t, jlong h, jstring jk, jlong d) { return get_int(env, h, jk, d); }
JNIEXPORT jboolean FN(encodeFloat)(JNIEnv *env, jobject t, jlong h, jstring jk, jfloat v) { return put_real(env, h, jk, v); }
JNIEXPORT jfloat FN(decodeFloat)(JNIEnv *env, jobject t, jlong h, jstring jk, jfloat d) { return (jfloat) get_real(env, h, jk, d); }
JNIEXPORT jboolean FN(encodeDouble)(JNIEnv *env, jobject t, jlong h, jstring jk, jdouble v) { return put_real(env, h, jk, v); }
JNIEXPORT jdouble FN(decodeDouble)(JNIEnv *env, jobject t, jlong h, jstring jk, jdouble d) { return get_real(env, h, jk, d); }

JNIEXPORT jboolean FN(encodeString)(JNIEnv *env, jobject t, jlong h, jstring jk, jstring v) {
    if (v == NULL) { WITH_KEY(h, jk, { remove_key(s, k); save(s); }); return JNI_TRUE; }
    const char *c = (*env)->GetStringUTFChars(env, v, NULL);
    jboolean r = put_data(env, h, jk, T_STRING, c, (int) strlen(c));
    (*env)->ReleaseStringUTFChars(env, v, c);
    return r;
}
JNIEXPORT jstring FN(decodeString)(JNIEnv *env, jobject t, jlong h, jstring jk, jstring d) {
    char *copy = NULL;
    WITH_KEY(h, jk, { entry *e = find(s, k); if (e && e->type == T_STRING) { copy = malloc(e->len + 1); memcpy(copy, e->data, e->len); copy[e->len] = 0; } });
    if (!copy) return d;
    jstring r = (*env)->NewStringUTF(env, copy);
    free(copy);
    return r;
}
JNIEXPORT jboolean FN(encodeBytes)(JNIEnv *env, jobject t, jlong h, jstring jk, jbyteArray v) {
    if (v == NULL) { WITH_KEY(h, jk, { remove_key(s, k); save(s); }); return JNI_TRUE; }
    jsize n = (*env)->GetArrayLength(env, v);
    jbyte *b = (*env)->GetByteArrayElements(env, v, NULL);
    jboolean r = put_data(env, h, jk, T_BYTES, b, n);
    (*env)->ReleaseByteArrayElements(env, v, b, JNI_ABORT);
    return r;
}
JNIEXPORT jbyteArray FN(decodeBytes)(JNIEnv *env, jobject t, jlong h, jstring jk) {
    jbyteArray r = NULL;
    WITH_KEY(h, jk, { entry *e = find(s, k); if (e && (e->type == T_BYTES || e->type == T_STRING)) {
        r = (*env)->NewByteArray(env, e->len); (*env)->SetByteArrayRegion(env, r, 0, e->len, (jbyte *) e->data); } });
    return r;
}
JNIEXPORT jboolean FN(encodeSet)(JNIEnv *env, jobject t, jlong h, jstring jk, jobjectArray v) {
    if (v == NULL) { WITH_KEY(h, jk, { remove_key(s, k); save(s); }); return JNI_TRUE; }
    jsize n = (*env)->GetArrayLength(env, v);
    size_t cap = 4, len = 4;
    for (jsize i = 0; i < n; i++) { jstring e = (*env)->GetObjectArrayElement(env, v, i); cap += (*env)->GetStringUTFLength(env, e) + 1; }
    unsigned char *buf = malloc(cap);
    uint32_t count = (uint32_t) n; memcpy(buf, &count, 4);
    for (jsize i = 0; i < n; i++) {
        jstring e = (*env)->GetObjectArrayElement(env, v, i);
        const char *c = (*env)->GetStringUTFChars(env, e, NULL);
        size_t l = strlen(c) + 1; memcpy(buf + len, c, l); len += l;
        (*env)->ReleaseStringUTFChars(env, e, c);
    }
    jboolean r = put_data(env, h, jk, T_SET, buf, (int) len);
    free(buf);
    return r;
}
JNIEXPORT jobjectArray FN(decodeStringSet)(JNIEnv *env, jobject t, jlong h, jstring jk) {
    unsigned char *copy = NULL; int len = 0;
    WITH_KEY(h, jk, { entry *e = find(s, k); if (e && e->type == T_SET) { copy = malloc(e->len); memcpy(copy, e->data, e->len); len = e->len; } });
    if (!copy) return NULL;
    uint32_t count; memcpy(&count, copy, 4);
    jobjectArray arr = (*env)->NewObjectArray(env, (jsize) count, (*env)->FindClass(env, "java/lang/String"), NULL);
    size_t off = 4;
    for (uint32_t i = 0; i < count && off < (size_t) len; i++) {
        (*env)->SetObjectArrayElement(env, arr, (jsize) i, (*env)->NewStringUTF(env, (char *) copy + off));
        off += strlen((char *) copy + off) + 1;
    }
    free(copy);
    return arr;
}
JNIEXPORT jboolean FN(containsKey)(JNIEnv *env, jobject t, jlong h, jstring jk) {
    jboolean r = JNI_FALSE;
    WITH_KEY(h, jk, { r = find(s, k) != NULL; });
    return r;
}
JNIEXPORT void FN(removeValueForKey)(JNIEnv *env, jobject t, jlong h, jstring jk) {
    WITH_KEY(h, jk, { remove_key(s, k); save(s); });
}
JNIEXPORT void FN(removeValuesForKeys)(JNIEnv *env, jobject thiz, jobjectArray keys) {
    jlong h = handle_of(env, thiz);
    jsize n = (*env)->GetArrayLength(env, keys);
    for (jsize i = 0; i < n; i++) Java_com_tencent_mmkv_MMKV_removeValueForKey(env, thiz, h, (*env)->GetObjectArrayElement(env, keys, i));
}
JNIEXPORT jlong FN(count)(JNIEnv *env, jobject t, jlong h) {
    jlong n = 0;
    pthread_mutex_lock(&lock);
    for (entry *e = STORE(h)->entries; e; e = e->next) n++;
    pthread_mutex_unlock(&lock);
    return n;
}
JNIEXPORT jint FN(valueSize)(JNIEnv *env, jobject t, jlong h, jstring jk, jboolean actual) {
    jint r = 0;
    WITH_KEY(h, jk, { entry *e = find(s, k); if (e) r = (e->type == T_INT || e->type == T_REAL) ? 8 : e->len; });
    return r;
}
JNIEXPORT jlong FN(totalSize)(JNIEnv *env, jobject t, jlong h) {
    struct stat st;
    return stat(STORE(h)->path, &st) == 0 ? (jlong) st.st_size : 0;
}
JNIEXPORT jlong FN(actualSize)(JNIEnv *env, jobject t, jlong h) { return Java_com_tencent_mmkv_MMKV_totalSize(env, t, h); }

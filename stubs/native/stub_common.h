/*
 * Shared helpers for the native stand-ins in stubs/native. They stand in for the app's native engines
 * (ffmpeg, fumedia, yuv_v2, cvlib, PIEffect, lmgraphic, ...), whose libraries are not in the tree:
 * handles are plain counters, pixel conversions are done for real on the CPU, the rest returns empty.
 */
#ifndef STUB_COMMON_H
#define STUB_COMMON_H
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* A fresh non-zero handle for each create call; release calls need do nothing with it. */
static jlong stub_next_handle(void) {
    static volatile jlong next = 0x1000;
    return __sync_add_and_fetch(&next, 1);
}

static inline uint8_t stub_clamp(int v) { return (uint8_t) (v < 0 ? 0 : (v > 255 ? 255 : v)); }

/* YUV layouts: NV21 (Y then VU), NV12 (Y then UV), YV12 (Y, V, U), I420 (Y, U, V). */
enum { STUB_NV21, STUB_NV12, STUB_YV12, STUB_I420 };

/* Reads pixel (x, y) of a YUV 4:2:0 frame as R, G, B (BT.601). */
static void stub_yuv_pixel(const uint8_t *src, int w, int h, int fmt, int x, int y, uint8_t *rgb) {
    int Y = src[y * w + x], U, V;
    const uint8_t *c = src + w * h;
    int cx = x / 2, cy = y / 2, cw = (w + 1) / 2, ch = (h + 1) / 2;
    switch (fmt) {
        case STUB_NV21: V = c[cy * cw * 2 + cx * 2]; U = c[cy * cw * 2 + cx * 2 + 1]; break;
        case STUB_NV12: U = c[cy * cw * 2 + cx * 2]; V = c[cy * cw * 2 + cx * 2 + 1]; break;
        case STUB_YV12: V = c[cy * cw + cx]; U = c[cw * ch + cy * cw + cx]; break;
        default: U = c[cy * cw + cx]; V = c[cw * ch + cy * cw + cx]; break;
    }
    int d = U - 128, e = V - 128, yy = (Y - 16) * 298;
    rgb[0] = stub_clamp((yy + 409 * e + 128) >> 8);
    rgb[1] = stub_clamp((yy - 100 * d - 208 * e + 128) >> 8);
    rgb[2] = stub_clamp((yy + 516 * d + 128) >> 8);
}

/* Maps a destination pixel back to the source through scale, rotation (clockwise degrees) and mirror. */
static void stub_map(int dx, int dy, int dw, int dh, int sw, int sh, int rotation, int mirror, int *sx, int *sy) {
    int rw = (rotation == 90 || rotation == 270) ? sh : sw, rh = (rotation == 90 || rotation == 270) ? sw : sh;
    int x = (int) ((int64_t) dx * rw / dw), y = (int) ((int64_t) dy * rh / dh);
    if (mirror) x = rw - 1 - x;
    switch (rotation) {
        case 90: *sx = y; *sy = sh - 1 - x; break;
        case 180: *sx = sw - 1 - x; *sy = sh - 1 - y; break;
        case 270: *sx = sw - 1 - y; *sy = x; break;
        default: *sx = x; *sy = y; break;
    }
}

/* Converts a YUV frame into 4-byte pixels; order 0 = R,G,B,A in memory ("ABGR"), 1 = B,G,R,A ("ARGB"). */
static void stub_yuv_to_rgba(const uint8_t *src, int sw, int sh, int fmt, uint8_t *dst, int dw, int dh,
                             int rotation, int mirror, int order) {
    for (int y = 0; y < dh; y++)
        for (int x = 0; x < dw; x++) {
            int sx, sy; uint8_t rgb[3], *p = dst + ((size_t) y * dw + x) * 4;
            stub_map(x, y, dw, dh, sw, sh, rotation, mirror, &sx, &sy);
            stub_yuv_pixel(src, sw, sh, fmt, sx, sy, rgb);
            p[0] = rgb[order ? 2 : 0]; p[1] = rgb[1]; p[2] = rgb[order ? 0 : 2]; p[3] = 255;
        }
}

/* Scales, rotates and mirrors pixels of bpp bytes each. */
static void stub_pixels_transform(const uint8_t *src, int sw, int sh, int bpp, uint8_t *dst, int dw, int dh,
                                  int rotation, int mirror) {
    for (int y = 0; y < dh; y++)
        for (int x = 0; x < dw; x++) {
            int sx, sy;
            stub_map(x, y, dw, dh, sw, sh, rotation, mirror, &sx, &sy);
            memcpy(dst + ((size_t) y * dw + x) * bpp, src + ((size_t) sy * sw + sx) * bpp, bpp);
        }
}

/* Copies the rectangle (ox, oy, cw, ch) of a frame with bpp-byte pixels. */
static void stub_pixels_clip(const uint8_t *src, int sw, int bpp, uint8_t *dst, int ox, int oy, int cw, int ch) {
    for (int y = 0; y < ch; y++)
        memcpy(dst + (size_t) y * cw * bpp, src + ((size_t) (oy + y) * sw + ox) * bpp, (size_t) cw * bpp);
}

/* Copies the rectangle (ox, oy, cw, ch) of an NV21/NV12 frame; ox and oy are rounded down to even. */
static void stub_nv_clip(const uint8_t *src, int sw, int sh, uint8_t *dst, int ox, int oy, int cw, int ch) {
    ox &= ~1; oy &= ~1;
    stub_pixels_clip(src, sw, 1, dst, ox, oy, cw, ch);
    stub_pixels_clip(src + sw * sh, sw / 2, 2, dst + cw * ch, ox / 2, oy / 2, cw / 2, ch / 2);
}

/* Flips rows of 4-byte pixels upside down in place. */
static void stub_flip_rows(uint8_t *p, int w, int h) {
    size_t row = (size_t) w * 4;
    uint8_t *tmp = malloc(row);
    for (int y = 0; y < h / 2; y++) {
        memcpy(tmp, p + y * row, row);
        memcpy(p + y * row, p + (h - 1 - y) * row, row);
        memcpy(p + (h - 1 - y) * row, tmp, row);
    }
    free(tmp);
}

/* RGBA to NV21 (BT.601). */
static void stub_rgba_to_nv21(const uint8_t *src, int w, int h, uint8_t *dst) {
    uint8_t *vu = dst + w * h;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            const uint8_t *p = src + ((size_t) y * w + x) * 4;
            int r = p[0], g = p[1], b = p[2];
            dst[y * w + x] = stub_clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            if (!(x & 1) && !(y & 1)) {
                vu[(y / 2) * w + x] = stub_clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                vu[(y / 2) * w + x + 1] = stub_clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            }
        }
}

/* Element access for Java arrays: pin, use, release (mode 0 copies back). */
#define STUB_BYTES(env, arr) ((arr) ? (uint8_t *) (*(env))->GetByteArrayElements(env, arr, NULL) : NULL)
#define STUB_RELEASE(env, arr, p) do { if (p) (*(env))->ReleaseByteArrayElements(env, arr, (jbyte *) (p), 0); } while (0)

#endif

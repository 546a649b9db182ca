package com.lemon.media.data;

/**
 * One demuxed packet, held natively: handle is the native packet; its stream, size and times are
 * filled by the native decoder.
 */
public class PacketInfo {
    public long handle;
    public int streamIndex;
    public int size;
    public long pts;
    public long dts;
}

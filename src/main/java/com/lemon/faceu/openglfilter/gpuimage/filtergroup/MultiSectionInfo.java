/*
 * Plain public-field data holder for a multi-section sticker setting: an enable flag, an icon, a
 * label, detection flags and maps of named resources, two-level timing tables and tips, with small
 * nested types for the map values.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import com.lemon.faceu.openglfilter.gpuimage.base.StickerConfig;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class MultiSectionInfo extends StickerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EMPTY_SECTION = "__empty__";
    public String prefix = "";
    public boolean enabled = true;
    public String iconPath;
    public Map<String, ResourceInfo> resources;
    /**
     * Looked up by a string key and then an integer key to reach one timing entry.
     */
    public Map<String, Map<Integer, MultiSectionInfo.TimingInfo>> timings;
    public Map<String, MultiSectionInfo.TipInfo> tips;
    public String label;
    public String detectFlags;

    @Override
    public int getMaxCount() {
        // Constant 5, independent of any field of this object.
        return 5;
    }

    @Override
    public String getDescription() {
        // Always empty, whatever the fields hold.
        return "";
    }

    public static class ResourceInfo {
        public String urlPrefix;
        public boolean needsDownload;
        public String checksum;
        public Object payload;
    }

    public static class TipInfo {
        public int startFrame;
        public int endFrame;
        public String tips;
        public List<String> keywords;
        public String text;
    }

    public static class TimingInfo {
        public long duration;
        public String path;
    }
}

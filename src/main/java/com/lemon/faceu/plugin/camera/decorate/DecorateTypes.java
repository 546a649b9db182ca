/*
 * Defines the msgpack shapes of a decorate list, nested from list to groups to items, plus a plain
 * margin/size holder and a fixed mapping between two type numberings. The @Message classes are
 * encoded by their @Index values, so a field's index fixes its slot, not its position in the
 * source. @Optional fields may be absent from incoming data and then keep their initial values.
 */
package com.lemon.faceu.plugin.camera.decorate;

import com.meituan.robust.ChangeQuickRedirect;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

public class DecorateTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * KIND_ZERO/KIND_ONE hold the same values 0 and 1 as KIND_NORMAL/KIND_SPECIAL. Within this
     * file only KIND_NORMAL is referenced, as the default DecorateGroup type.
     */
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_NORMAL = 0;
    public static final int KIND_SPECIAL = 1;

    /**
     * Translates 0 through 9 into a numbering that skips 3, 10 and 11: 0→1, 1→2, 2→4, 3→5 and so
     * on up to 7→9, then 8→12 and 9→13. Any other input, negatives included, gives 0.
     */
    public static int mapDecorateType(int decorateType) {
        if (decorateType == 0) {
            return 1;
        } else if (decorateType == 1) {
            return 2;
        } else if (decorateType == 2) {
            return 4;
        } else if (decorateType == 3) {
            return 5;
        } else if (decorateType == 4) {
            return 6;
        } else if (decorateType == 5) {
            return 7;
        } else if (decorateType == 6) {
            return 8;
        } else if (decorateType == 7) {
            return 9;
        } else if (decorateType == 8) {
            return 12;
        } else if (9 == decorateType) {
            return 13;
        }

        return 0;
    }

    @Message
    public static class DecorateItem {
        @Index(0)
        public int decorateId;

        @Index(1)
        public String name;

        @Index(2)
        public String description;

        @Index(3)
        public int version;

        @Index(4)
        public String iconUrl;

        @Index(5)
        public String cacheKey;

        @Index(6)
        public int type;

        @Index(7)
        public int resourceType;

        @Index(8)
        public int sortOrder;

        @Index(9)
        public String previewUrl;

        /**
         * Being optional, this trailing slot may be missing in older data. defaultLevel then stays
         * 0, and minVersion and maxVersion likewise keep 0.
         */
        @Index(10)
        @Optional
        public int defaultLevel = 0;

        @Index(11)
        @Optional
        public int minVersion;

        @Index(12)
        @Optional
        public int maxVersion;
    }

    /**
     * Unlike its siblings, it carries no msgpack annotations. It only groups four margins and an
     * extra width and height.
     */
    public static class DecorateExtra {
        public int marginLeft;
        public int marginRight;
        public int marginTop;
        public int marginBottom;
        public int extraWidth;
        public int extraHeight;
    }

    /**
     * 贴图组
     */
    @Message
    public static class DecorateGroup {
        @Index(0)
        public int resultCode;

        @Index(1)
        public String groupName;

        @Index(2)
        public String iconUrl;

        @Index(3)
        public String cacheKey;

        @Index(4)
        public int version;

        @Index(5)
        public int itemCount;

        @Index(6)
        public int sortOrder;

        /**
         * 贴图组的种类
         * 0：正常
         * 1：特殊
         */
        @Index(8)
        @Optional
        public int type = KIND_NORMAL;

        /**
         * items takes slot 7 even though it is declared after type, which holds optional slot 8.
         * Encoded groups therefore carry items before type, and data without slot 8 decodes with
         * type KIND_NORMAL.
         */
        @Index(7)
        public DecorateItem[] items;
    }

    @Message
    public static class DecorateList {
        @Index(0)
        public String listName;

        @Index(1)
        public int version;

        @Index(2)
        public int listVersion;

        @Index(3)
        public DecorateGroup[] groups;
    }
}

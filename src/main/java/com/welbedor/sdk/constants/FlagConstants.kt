/*
 * Int and Long constants in one companion object, inlined at each place they are used. Several
 * names share a value, so those names cannot be told apart at runtime. For example, 0x1 appears
 * under many names, FLAG_BIT_16 equals FLAG_MASK_16B, and FLAG_MASK_65536 equals
 * FLAG_MASK_65536_ALT.
 */
package com.welbedor.sdk.constants

interface FlagConstants {
    companion object {
        /**
         * -0x1 is -1, which has every bit of an Int set.
         */
        const val TYPE_UNKNOWN = -0x1
        const val STATE_IDLE = 0
        const val ORDER_SECOND = 0x2
        const val FLAG_MASK_256 = 0x100
        const val FLAG_MASK_4096 = 0x1000
        const val MODE_DEFAULT = 0
        /**
         * 0x7530L is 30000, typed as Long.
         */
        const val CACHE_MIN_INTERVAL_MS = 0x7530L
        const val MODE_ALTERNATE = 0x1
        /**
         * 0x112a880L is 18000000, typed as Long.
         */
        const val CACHE_MAX_AGE_MS = 0x112a880L
        const val FLAG_MASK_128 = 0x80
        const val STATE_ACTIVE = 0x1
        const val LEVEL_LOW = 0x1
        const val LEVEL_MEDIUM = 0x2
        const val FLAG_BIT_16 = 0x10
        const val FLAG_MASK_16B = 0x10
        const val FLAG_MASK_65536 = 0x10000
        const val FLAG_MASK_32 = 0x20
        const val LEVEL_HIGH = 0x3
        const val FLAG_BIT_2 = 0x2
        const val ORDER_NONE = 0
        const val FLAG_READ = 0x1
        const val FLAG_BIT_1 = 0x1
        const val FLAG_MASK_64 = 0x40
        const val FLAG_BIT_8 = 0x8
        const val FLAG_MASK_131072 = 0x20000
        const val FLAG_MASK_16384 = 0x4000
        const val ORDER_FIRST = 0x1
        const val FLAG_MASK_65536_ALT = 0x10000
        const val FLAG_MASK_2097152 = 0x200000
        const val ORDER_ASC = 0x1
        /**
         * 0x7000 is 0x1000 or 0x2000 or 0x4000, the same bits as FLAG_MASK_4096, FLAG_MASK_8192
         * and FLAG_MASK_16384 taken together.
         */
        const val FLAG_MASK_28672 = 0x7000
        const val FLAG_ENABLED = 0x1
        const val FLAG_WRITE = 0x4
        const val FLAG_SET = 0x1
        const val FLAG_MODE_2 = 0x2
        const val FLAG_MASK_262144 = 0x40000
        const val FLAG_MASK_32768 = 0x8000
        const val FLAG_CLEAR = 0x0
        const val FLAG_THREE = 0x3
        const val FLAG_MASK_8192 = 0x2000
    }
}

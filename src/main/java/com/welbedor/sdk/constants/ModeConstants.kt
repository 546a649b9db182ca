/*
 * Two Int constants, 0x1 and 0x2, each a distinct single bit.
 */
package com.welbedor.sdk.constants

interface ModeConstants {
    companion object {
        const val MODE_ONE = 0x1
        const val MODE_TWO = 0x2
    }
}

/*
 * Holds a legal dialog's version number and its title, content and kvlist text, filled from JSON.
 */
package com.lemon.faceu.common.legal

import android.support.annotation.Keep

@Keep
class LegalConfig {

    var version = 1

    var title = ""
        set(value) {
            field = value
        }
    var content = ""
        set(value) {
            field = value
        }
    var kvlist = ""
        set(value) {
            field = value
        }
}

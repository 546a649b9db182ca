/*
 * Callback the legal dialog invokes when the user taps agree.
 */
package com.lemon.yoka.login.legal

interface LegalAgreeListener {

    fun onAgreed()
}

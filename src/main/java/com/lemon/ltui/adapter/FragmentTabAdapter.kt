/*
 * Supplies fragments and their tab titles to a view pager from one list of title and fragment
 * pairs. Each public constructor chains to the private one, which hands the fragment manager up,
 * and then fills the list.
 */
package com.lemon.ltui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentTabAdapter : FragmentPagerAdapter {

    lateinit var fragments: List<Pair<String, Fragment>>

    constructor(fm: FragmentManager?, vararg fragments: Fragment) : this(fm) {
        // Bare fragments are each paired with an empty title so every entry has the same pair
        // shape.
        this.fragments = fragments.map { "" to it }
    }

    constructor(fm: FragmentManager?, vararg fragments: Pair<String, Fragment>) : this(fm) {
        this.fragments = fragments.toList()
    }

    constructor(fm: FragmentManager?, fragments: List<Pair<String, Fragment>>) : this(fm) {
        this.fragments = fragments.toList()
    }

    private constructor(fm: FragmentManager?) : super(fm)

    override fun getItem(index: Int): Fragment? {
        // An index at or past the size returns null; with 3 fragments, index 3 gives null.
        return if (index < fragments.size) fragments[index].second else null
    }

    override fun getCount() = fragments.size

    override fun getPageTitle(index: Int): CharSequence? {
        return if (index < fragments.size) fragments[index].first else null
    }
}

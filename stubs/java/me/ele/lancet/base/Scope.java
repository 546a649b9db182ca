// Stand-in for Lancet (me.ele:lancet-base, not served): the reach of a @TargetClass hook.
package me.ele.lancet.base;

public enum Scope {
    SELF, DIRECT, ALL, LEAF
}

/*
 * Computes a RedDotParent's value from its child dots during each draw.
 */
package com.lemon.faceu.common.reddot;

import java.util.List;

public interface ValueCombiner<Value> {
    Value combine(List<RedDot> children);
}

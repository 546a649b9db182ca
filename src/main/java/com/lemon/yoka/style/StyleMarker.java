/*
 * Declares an empty interface with no methods; implementing it adds only a type.
 */
package com.lemon.yoka.style;

public interface StyleMarker {
}

/*
 * An empty public class with no members beyond the implicit default constructor.
 */
package com.lemon.faceu.common.constants;

public class PlaceholderConstants {
}

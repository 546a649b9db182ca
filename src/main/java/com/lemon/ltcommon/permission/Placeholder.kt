/*
 * Empty class with no members, state or behavior of its own.
 */
package com.lemon.ltcommon.permission

class Placeholder

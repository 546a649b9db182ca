// Stand-in for the Robust hot-patch runtime (com.meituan.robust, not served): the description of a patch that a
// patch loader reports on. No patch is loaded here, so none is ever made.
package com.meituan.robust;

public class Patch {
}

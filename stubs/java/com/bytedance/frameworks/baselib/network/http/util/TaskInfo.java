// Stand-in for the maker's network base library (com.bytedance.frameworks.baselib, not served): the state of a
// download task that its caller may cancel.
package com.bytedance.frameworks.baselib.network.http.util;

public class TaskInfo {
}

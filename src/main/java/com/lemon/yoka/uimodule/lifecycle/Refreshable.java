/*
 * A single-method contract; each implementer decides what refresh does, and it takes no arguments.
 */
package com.lemon.yoka.uimodule.lifecycle;

public interface Refreshable {

  void refresh();
}

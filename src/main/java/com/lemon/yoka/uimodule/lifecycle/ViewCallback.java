/*
 * A generic contract for handing an object of type VIEW to an implementer through attachView.
 */
package com.lemon.yoka.uimodule.lifecycle;

public interface ViewCallback<VIEW> {
  void attachView(VIEW view);
}

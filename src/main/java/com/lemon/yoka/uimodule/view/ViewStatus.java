/*
 * A contract with no behavior of its own: implementers take one int and report two ints.
 */
package com.lemon.yoka.uimodule.view;

public interface ViewStatus {
    public void init(int iVal);

    public int getPageCount();

    public int getStatus();
}

/*
 * Sub-interface of PanelActions that adds no methods of its own.
 */
package com.lemon.yoka.panel.base;

public interface PanelControl extends PanelActions {

}

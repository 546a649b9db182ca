/*
 * Generic contract exposing a list of items, their count and a selected state.
 */
package com.lemon.faceu.common.effect;

import java.util.List;

public interface Selectable<T> {
    List<T> getItems();
    int getItemCount();
    boolean isSelected();
}

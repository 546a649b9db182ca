/*
 * Callback through which an implementer receives a selected BeautyEffectItem.
 */
package com.lemon.yoka.albumimport.listener;

import com.lemon.faceu.common.effect.BeautyEffectItem;

public interface ItemSelectListener {
    void onItemSelected(BeautyEffectItem beautyEffectItem);
}

package com.lemon.yoka.view.fold.listener;

import com.lemon.faceu.common.effect.Selectable;

/**
 * A group that opened or closed, once its child rows have been announced.
 */
public interface GroupExpandListener {
    void onGroupExpand(Selectable group);

    void onGroupCollapse(Selectable group);
}

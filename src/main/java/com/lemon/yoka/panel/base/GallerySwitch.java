/*
 * Contract for moving a selection through a list of effect ids and publishing each choice as a
 * FilterSwitchState on a subject.
 */
package com.lemon.yoka.panel.base;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.lemon.yoka.panel.FilterSwitchState;

public interface GallerySwitch {

    void setIds(@NotNull List<Long> ids );

    void setCurrentIndex(int index);

    void locateId(long id);

    boolean selectId(long id);

    void selectPrevious();

    void selectNext();

    void setSelectionListener(int tag, io.reactivex.subjects.Subject<FilterSwitchState> subject);

}

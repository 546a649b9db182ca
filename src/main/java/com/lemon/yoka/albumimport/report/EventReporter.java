/*
 * Analytics callbacks for the album import and edit flow, covering option clicks, selections of
 * filters, fine-tuning, repair, looks and compile items, edit-page clicks and dismissal.
 */
package com.lemon.yoka.albumimport.report;

import java.util.Map;

public interface EventReporter {
    void onAlbumChoiceClicked(boolean isSave);

    void onFilterSelected(long id, String tagName);

    void onAlbumCompileOptionClicked();

    void onAlbumCompileSelected(String title);

    void onFineTuningOptionClicked();

    void onFineTuningSelected(String type, String id, long flag);

    void onRepairOptionClicked();

    void onRepairSelected(long detailId, String displayName);

    void onLooksOptionClicked();

    void onLooksSelected(String tagName, long id);

    void onAlbumEditPageClicked(Map<String, String> extraMap);

    void onEditDismissed();
}

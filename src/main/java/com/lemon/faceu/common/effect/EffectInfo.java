/*
 * Represents one effect group and converts it between three forms. fastjson maps JSON keys through
 * @JSONField, loadFromCursor reads a row from a group table, and toContentValues writes the same
 * columns back; EffectDbHelper builds those group tables from the COLUMN_ constants. The child ids
 * in items travel through the database as a JSON array string in group_items. children and traceId
 * live only in memory, since neither database method touches them. The copy constructor carries
 * the JSON-mapped fields but not groupInsertOrder, traceId or children.
 */
package com.lemon.faceu.common.effect;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.lemon.faceu.sdk.exception.ConvertException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EffectInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HIGHLIGHT = 1;

    @JSONField(name = "id")
    public long id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "icon")
    public String iconUrl;
    @JSONField(name = "icon_selected")
    public String selectedIconUrl;
    /**
     * The JSON key for this field is seconds. In the database it becomes the group_items text
     * column.
     */
    @JSONField(name = "seconds")
    public List<Long> items = null;
    /**
     * This value is persisted under default_checked_id, not checked_id.
     */
    @JSONField(name = "checked_id")
    public Long checkedId;
    @JSONField(name = "filter_type")
    public Integer filterType;
    @JSONField(name = "filter_level")
    public Integer filterLevel;
    @JSONField(name = "display_name")
    public String displayName;
    @JSONField(name = "icon_size")
    public Integer iconSize;
    public String traceId;


    /**
     * This field has no JSON annotation and is stored in group_insert_order. The copy constructor
     * leaves it at 0.
     */
    public int groupInsertOrder;

    /**
     * Neither toContentValues nor loadFromCursor reads or writes this field, so it stays null
     * after a database load until setChildren is called.
     */
    public List<BeautyEffectItem> children = null;

    /**
     * EffectDbHelper also uses these names to build all three group tables, so renaming one
     * changes the schema and both conversion methods together.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DISPLAY_NAME = "display_name";
    public static final String COLUMN_ICON_URL = "icon_url";
    public static final String COLUMN_CLICK_ICON = "click_icon";
    public static final String COLUMN_DEFAULT_CHECKED_ID = "default_checked_id";
    public static final String COLUMN_FILTER_TYPE = "filter_type";
    public static final String COLUMN_FILTER_LEVEL = "filter_level";
    public static final String COLUMN_ICON_SIZE = "icon_size";
    public static final String COLUMN_GROUP_ITEMS = "group_items";
    public static final String COLUMN_GROUP_INSERT_ORDER = "group_insert_order";

    public EffectInfo() {
    }

    /**
     * This is a shallow copy: items refers to the same list object, so a change made through
     * either instance shows in both. groupInsertOrder, traceId and children are not copied and
     * start at 0 or null.
     */
    public EffectInfo(EffectInfo effectInfo) {
        this.id = effectInfo.getId();
        this.name = effectInfo.getName();
        this.iconUrl = effectInfo.getIcon();
        this.selectedIconUrl = effectInfo.getSelectedIconUrl();
        this.checkedId = effectInfo.getCheckedId();
        this.filterType = effectInfo.getFilterType();
        this.filterLevel = effectInfo.getFilterLevel();
        this.displayName = effectInfo.getDisplayName();
        this.iconSize = effectInfo.getIconSize();
        this.items = effectInfo.getItems();
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first. A column
     * missing from the result set gives getColumnIndex -1, and the getter then throws. That
     * exception, like a JSON parse failure, is rethrown as ConvertException carrying only the
     * cause's message, and any fields set before the failure keep their new values.
     */
    public void loadFromCursor(Cursor cursor) throws ConvertException {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, false, 597, new Class[]{Cursor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, false, 597, new Class[]{Cursor.class}, Void.TYPE);
            return;
        }
        try {
            setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
            setCheckedId(cursor.getLong(cursor.getColumnIndex(COLUMN_DEFAULT_CHECKED_ID)));
            setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
            setIcon(cursor.getString(cursor.getColumnIndex(COLUMN_ICON_URL)));
            setSelectedIconUrl(cursor.getString(cursor.getColumnIndex(COLUMN_CLICK_ICON)));
            setFilterType(cursor.getInt(cursor.getColumnIndex(COLUMN_FILTER_TYPE)));
            setFilterLevel(cursor.getInt(cursor.getColumnIndex(COLUMN_FILTER_LEVEL)));
            setDisplayName(cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAY_NAME)));
            setIconSize(cursor.getInt(cursor.getColumnIndex(COLUMN_ICON_SIZE)));
            // This reverses the toContentValues serialization, so text such as [101,102] becomes a
            // two-element Long list. Malformed text throws and ends up as ConvertException.
            List<Long> items = JSON.parseArray(cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ITEMS)), Long.class);
            setItems(items);
            setGroupInsertOrder(cursor.getInt((cursor.getColumnIndex(COLUMN_GROUP_INSERT_ORDER))));
        } catch (Exception e) {
            throw new ConvertException("CursorConvertException on EffectInfo, " + e.getMessage());
        }
    }

    /**
     * The keys match the group table columns, so the result can insert or update a row in
     * effect_group, filter_group or inter_effect_group. Boxed fields that are null are stored as
     * SQL NULL.
     */
    public ContentValues toContentValues() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 598, new Class[0], ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 598, new Class[0], ContentValues.class);
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, getId());
        values.put(COLUMN_NAME, getName());
        values.put(COLUMN_ICON_URL, getIcon());
        values.put(COLUMN_CLICK_ICON, getSelectedIconUrl());
        values.put(COLUMN_DEFAULT_CHECKED_ID, getCheckedId());
        values.put(COLUMN_FILTER_TYPE, getFilterType());
        values.put(COLUMN_FILTER_LEVEL, getFilterLevel());
        values.put(COLUMN_DISPLAY_NAME, getDisplayName());
        values.put(COLUMN_ICON_SIZE, getIconSize());
        // items is stored as JSON array text; ids 101 and 102 give [101,102].
        values.put(COLUMN_GROUP_ITEMS, JSON.toJSONString(getItems()));
        values.put(COLUMN_GROUP_INSERT_ORDER, getGroupInsertOrder());
        return values;
    }

    public Long getId() {
        // The primitive id is boxed on return, so the result is never null unless a PatchProxy
        // patch supplies a different value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 599, new Class[0], Long.class) ? (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 599, new Class[0], Long.class) : Long.valueOf(this.id);
    }

    public void setId(Long id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 600, new Class[]{Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 600, new Class[]{Long.class}, Void.TYPE);
        } else {
            // The argument is unboxed here, so it must be non-null.
            this.id = id.longValue();
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.iconUrl;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSelectedIconUrl() {
        return this.selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public Long getCheckedId() {
        return this.checkedId;
    }

    public void setCheckedId(Long checkedId) {
        this.checkedId = checkedId;
    }

    public Integer getFilterType() {
        return this.filterType;
    }

    public void setFilterType(Integer filterType) {
        this.filterType = filterType;
    }

    public Integer getFilterLevel() {
        return this.filterLevel;
    }

    public void setFilterLevel(Integer filterLevel) {
        this.filterLevel = filterLevel;
    }

    public Integer getIconSize() {
        return this.iconSize;
    }

    public void setIconSize(Integer iconSize) {
        this.iconSize = iconSize;
    }

    public List<Long> getItems() {
        return this.items;
    }

    public void setItems(List<Long> items) {
        this.items = items;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<BeautyEffectItem> getChildren() {
        return children;
    }

    public void setChildren(List<BeautyEffectItem> children) {
        this.children = children;
    }

    public int getGroupInsertOrder() {
        return groupInsertOrder;
    }

    public void setGroupInsertOrder(int groupInsertOrder) {
        this.groupInsertOrder = groupInsertOrder;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}

/*
 * Builds the fixed lists of locally available beauty items and maps item ids to drawable resources
 * for them. Each builder creates new BeautyEffectItem objects, each with a numeric id and a
 * display name read from the given Context. After all items are added, the builder marks each one
 * local with download status 3 and returns the list. The icon methods switch on the same ids to
 * pick a drawable, which varies with the is_EIO flag. isMakeupType and getMakeupDisableIcon cover
 * the four makeup ids, 201 to 204. findFilterById searches the list from getFaceFilters, so it
 * sees only face entries, and most methods first offer the call to PatchProxy.
 */
package com.lemon.yoka.panel.beauty;

import android.content.Context;

import com.lemon.faceu.common.effect.BeautyEffectItem;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and caches nothing, so every list call allocates new items and
 * resolves its strings again.
 */
public class LocalBeautyFilterPresenter {
    /**
     * Redirect handle passed to each PatchProxy check below; because every method is static, the
     * checks pass null as the receiver and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "LocalBeautyFilterPresen";

    /**
     * Builds an eight-item face list in this order: ids 90004, 90005, 90012, 90013, 90003, 90008,
     * 90009, 90014. Every one of these ids also appears in buildFaceFullFilters, so an item from
     * either list resolves to the same icons.
     */
    private static List<BeautyEffectItem> buildFaceBasicFilters(Context context) {
        // If PatchProxy reports a patch for this method, the patch's result is returned instead of
        // running the body; each guarded method passes its own constant key and its exact
        // parameter and return classes, so those arrays must stay matched to the signature.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8278, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8278, new Class[]{Context.class}, List.class);
        }
        // Insertion order is the order callers receive, and it does not follow the numeric ids.
        List<BeautyEffectItem> local_filters = new ArrayList();
        BeautyEffectItem resize = new BeautyEffectItem();
        // Each item needs an id, which the icon switches and findFilterById match on, and a
        // display name, which is resolved through the Context at build time.
        resize.setEffectId(90004L);
        resize.setDisplayName(context.getString(R.string.str_local_filter_big_face));
        local_filters.add(resize);
        BeautyEffectItem narrow = new BeautyEffectItem();
        narrow.setEffectId(90005L);
        narrow.setDisplayName(context.getString(R.string.str_local_filter_thin_nose));
        local_filters.add(narrow);
        BeautyEffectItem thin_cheekbone = new BeautyEffectItem();
        thin_cheekbone.setEffectId(90012L);
        thin_cheekbone.setDisplayName(context.getString(R.string.str_local_filter_thin_cheekbone));
        local_filters.add(thin_cheekbone);
        BeautyEffectItem narrow_chin = new BeautyEffectItem();
        narrow_chin.setEffectId(90013L);
        narrow_chin.setDisplayName(context.getString(R.string.str_local_filter_thin_mandible));
        local_filters.add(narrow_chin);
        BeautyEffectItem width = new BeautyEffectItem();
        width.setEffectId(90003L);
        width.setDisplayName(context.getString(R.string.str_local_filter_samll_face));
        local_filters.add(width);
        // The local variable names decide nothing; only the id and the string resource set on each
        // item matter, so a new entry needs both set.
        BeautyEffectItem smile = new BeautyEffectItem();
        smile.setEffectId(90008L);
        smile.setDisplayName(context.getString(R.string.str_local_filter_long_nose));
        local_filters.add(smile);
        BeautyEffectItem mouth_move = new BeautyEffectItem();
        mouth_move.setEffectId(90009L);
        mouth_move.setDisplayName(context.getString(R.string.str_local_filter_mouth));
        local_filters.add(mouth_move);
        BeautyEffectItem up_philtrum = new BeautyEffectItem();
        up_philtrum.setEffectId(90014L);
        up_philtrum.setDisplayName(context.getString(R.string.str_local_filter_shrunk));
        local_filters.add(up_philtrum);
        // Runs after all adds so that every entry gets isLocal set and status 3; an item added
        // after this loop would miss both.
        for (BeautyEffectItem item : local_filters) {
            item.isLocal = true;
            item.setDownloadStatus(3);
        }
        return local_filters;
    }

    /**
     * Builds the complete 17-item face list that getFaceFilters returns and findFilterById
     * searches. It holds all eight ids of the basic list plus 90002, 90006, 900018, 90007, 90011,
     * 90015, 90017, 90016 and 90010, and the shared ids appear here in a different relative order.
     */
    private static List<BeautyEffectItem> buildFaceFullFilters(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8279, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8279, new Class[]{Context.class}, List.class);
        }
        List<BeautyEffectItem> local_filters = new ArrayList();
        BeautyEffectItem resize = new BeautyEffectItem();
        resize.setEffectId(90004L);
        resize.setDisplayName(context.getString(R.string.str_local_filter_big_face));
        local_filters.add(resize);
        BeautyEffectItem narrow = new BeautyEffectItem();
        narrow.setEffectId(90005L);
        narrow.setDisplayName(context.getString(R.string.str_local_filter_thin_nose));
        local_filters.add(narrow);
        BeautyEffectItem width = new BeautyEffectItem();
        width.setEffectId(90003L);
        width.setDisplayName(context.getString(R.string.str_local_filter_samll_face));
        local_filters.add(width);
        BeautyEffectItem fold_width = new BeautyEffectItem();
        fold_width.setEffectId(90002L);
        fold_width.setDisplayName(context.getString(R.string.str_local_filter_cut_face));
        local_filters.add(fold_width);
        BeautyEffectItem thin_cheekbone = new BeautyEffectItem();
        thin_cheekbone.setEffectId(90012L);
        thin_cheekbone.setDisplayName(context.getString(R.string.str_local_filter_thin_cheekbone));
        local_filters.add(thin_cheekbone);
        BeautyEffectItem narrow_chin = new BeautyEffectItem();
        narrow_chin.setEffectId(90013L);
        narrow_chin.setDisplayName(context.getString(R.string.str_local_filter_thin_mandible));
        local_filters.add(narrow_chin);
        BeautyEffectItem jaw = new BeautyEffectItem();
        jaw.setEffectId(90006L);
        jaw.setDisplayName(context.getString(R.string.str_local_filter_jaw));
        local_filters.add(jaw);
        BeautyEffectItem remove_nasolabialFolds = new BeautyEffectItem();
        // This id has six digits and is matched by case 900018 in both icon methods, so changing
        // it here requires changing those cases as well.
        remove_nasolabialFolds.setEffectId(900018L);
        remove_nasolabialFolds.setDisplayName(context.getString(R.string.str_local_filter_remove_nasolabialFolds));
        local_filters.add(remove_nasolabialFolds);
        BeautyEffectItem move_up = new BeautyEffectItem();
        move_up.setEffectId(90007L);
        move_up.setDisplayName(context.getString(R.string.str_local_filter_forehead));
        local_filters.add(move_up);
        BeautyEffectItem angle_big = new BeautyEffectItem();
        angle_big.setEffectId(90011L);
        angle_big.setDisplayName(context.getString(R.string.str_local_filter_eye_corners));
        local_filters.add(angle_big);
        BeautyEffectItem Brighten_Eye = new BeautyEffectItem();
        Brighten_Eye.setEffectId(90015L);
        Brighten_Eye.setDisplayName(context.getString(R.string.str_local_filter_brighten_eye));
        local_filters.add(Brighten_Eye);
        BeautyEffectItem Remove_pouch = new BeautyEffectItem();
        Remove_pouch.setEffectId(90017L);
        Remove_pouch.setDisplayName(context.getString(R.string.str_local_filter_remove_pouch));
        local_filters.add(Remove_pouch);
        BeautyEffectItem smile = new BeautyEffectItem();
        smile.setEffectId(90008L);
        smile.setDisplayName(context.getString(R.string.str_local_filter_long_nose));
        local_filters.add(smile);
        BeautyEffectItem up_philtrum = new BeautyEffectItem();
        up_philtrum.setEffectId(90014L);
        up_philtrum.setDisplayName(context.getString(R.string.str_local_filter_shrunk));
        local_filters.add(up_philtrum);
        BeautyEffectItem mouth_move = new BeautyEffectItem();
        mouth_move.setEffectId(90009L);
        mouth_move.setDisplayName(context.getString(R.string.str_local_filter_mouth));
        local_filters.add(mouth_move);
        BeautyEffectItem Brighten_teeth = new BeautyEffectItem();
        Brighten_teeth.setEffectId(90016L);
        Brighten_teeth.setDisplayName(context.getString(R.string.str_local_filter_brighten_teeth));
        local_filters.add(Brighten_teeth);
        BeautyEffectItem angle_coner = new BeautyEffectItem();
        angle_coner.setEffectId(90010L);
        angle_coner.setDisplayName(context.getString(R.string.str_local_filter_mouth_corners));
        local_filters.add(angle_coner);
        for (BeautyEffectItem item : local_filters) {
            item.isLocal = true;
            item.setDownloadStatus(3);
        }
        return local_filters;
    }

    /**
     * Returns the disabled-state drawable for one of the four makeup ids, picking the is_EIO
     * variant when the flag is true. It accepts exactly the ids for which isMakeupType returns
     * true; any other id throws IllegalArgumentException, so a caller holding an arbitrary id has
     * to test isMakeupType before calling.
     */
    public static int getMakeupDisableIcon(long type, boolean is_EIO) {
        // The boolean is boxed as a Byte holding 1 or 0 for the patch arguments, while the
        // declared parameter class stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Long(type), new Byte(is_EIO ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8280, new Class[]{Long.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(type), new Byte(is_EIO ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8280, new Class[]{Long.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        // The long id is narrowed to int before matching, so only its low 32 bits count:
        // 4294967497L narrows to 201 and takes the first branch.
        switch ((int) type) {
            case 201:
                return is_EIO ? R.drawable.ic_lipstick_disable : R.drawable.ic_lipstick_w_disable;
            case 202:
                return is_EIO ? R.drawable.ic_conture_disable : R.drawable.ic_conture_w_disable;
            case 203:
                return is_EIO ? R.drawable.ic_blusher_disable : R.drawable.ic_blusher_w_disable;
            case 204:
                return is_EIO ? R.drawable.ic_eyebrows_disable : R.drawable.ic_eyebrows_w_disable;
            default:
                throw new IllegalArgumentException("type not support!");
        }
    }

    /**
     * Maps an item id to its pressed-state drawable and has no PatchProxy guard. Unlike
     * getMakeupDisableIcon, it never throws: an id without a case leaves icon_id at -1, and that
     * value is returned, so callers get -1 rather than an exception.
     */
    public static int getFilterIconPressed(long type, boolean is_EIO) {
        // Result for ids with no case; for example, type 5 returns -1.
        int icon_id = -1;
        switch ((int) type) {
            // For this case and the others that test is_EIO, true gives a bg_fullscreen drawable
            // and false gives the other variant; both icon methods return the same drawable for
            // these ids.
            case 14:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_height : R.drawable.ic_height_n_w;
                break;
            case 17:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_thin_body : R.drawable.ic_thin_n_w;
                break;
            case 18:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_beauty_white : R.drawable.ic_beauty_white_n_w;
                break;
            case 201:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_lipstick : R.drawable.ic_lipstick_w_n;
                break;
            case 202:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_trimming : R.drawable.ic_conture_w_n;
                break;
            case 203:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_blush : R.drawable.ic_blusher_w_n;
                break;
            case 204:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_eyebrow : R.drawable.ic_eyebrows_w_n;
                break;
            // For ids 3, 4, 70007 to 70011, 700012, 90001, 90004, 90005, 90006 and 90009, the flag
            // is ignored and a _p drawable is returned. These are the only cases where this method
            // differs from getFilterIconNormal, which returns the matching _n drawable.
            case 3:
                icon_id = R.drawable.ic_skin_p;
                break;
            case 4:
                icon_id = R.drawable.ic_smaller_p;
                break;
            case 70007:
                icon_id = R.drawable.ic_body_whole_p;
                break;
            case 70008:
                icon_id = R.drawable.ic_head_p;
                break;
            case 70009:
                icon_id = R.drawable.ic_longleg_p;
                break;
            case 70010:
                icon_id = R.drawable.ic_leg_p;
                break;
            case 70011:
                icon_id = R.drawable.ic_waist_p;
                break;
            case 700012:
                icon_id = R.drawable.ic_chest_p;
                break;
            case 90001:
                icon_id = R.drawable.ic_smaller_p;
                break;
            case 90002:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_cut_face : R.drawable.ic_width_w_n;
                break;
            case 90003:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_small_face : R.drawable.ic_smaller_w_n;
                break;
            case 90004:
                icon_id = R.drawable.ic_resize_p;
                break;
            case 90005:
                icon_id = R.drawable.ic_narrow_p;
                break;
            case 90006:
                icon_id = R.drawable.ic_chin_p;
                break;
            case 90007:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_forehead : R.drawable.ic_forehead_w_n;
                break;
            case 90008:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_longnose : R.drawable.ic_longnose_w_n;
                break;
            case 90009:
                icon_id = R.drawable.ic_mouth_p;
                break;
            case 90010:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_smile : R.drawable.ic_smile_w_n;
                break;
            case 90011:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_corner : R.drawable.ic_slant_w_n;
                break;
            case 90012:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_thin_cheekbone : R.drawable.ic_cheekbones_w_n;
                break;
            case 90013:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_thin_mandible : R.drawable.ic_thin_w_n;
                break;
            case 90014:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_shrunk : R.drawable.ic_philtrum_w_n;
                break;
            case 90015:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_bling : R.drawable.ic_bling_n_w;
                break;
            case 90016:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_tooth : R.drawable.ic_tooth_n_w;
                break;
            case 90017:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_eyebag : R.drawable.ic_eyebag_n_w;
                break;
            case 900018:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_nasolabial : R.drawable.ic_nasolabial_n_w;
                break;
        }
        return icon_id;
    }

    /**
     * Normal-state counterpart of getFilterIconPressed, with the same set of cases and the same -1
     * result for unknown ids. A new id must be added to both switches, or one state gets an icon
     * while the other gets -1.
     */
    public static int getFilterIconNormal(long type, boolean is_EIO) {
        int icon_id = -1;
        switch ((int) type) {
            case 14:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_height : R.drawable.ic_height_n_w;
                break;
            case 17:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_thin_body : R.drawable.ic_thin_n_w;
                break;
            case 18:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_beauty_white : R.drawable.ic_beauty_white_n_w;
                break;
            case 201:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_lipstick : R.drawable.ic_lipstick_w_n;
                break;
            case 202:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_trimming : R.drawable.ic_conture_w_n;
                break;
            case 203:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_blush : R.drawable.ic_blusher_w_n;
                break;
            case 204:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_eyebrow : R.drawable.ic_eyebrows_w_n;
                break;
            // For the flag-independent cases this method returns the _n drawable where the pressed
            // method returns _p; for example, type 90004 gives ic_resize_n here and ic_resize_p
            // there.
            case 3:
                icon_id = R.drawable.ic_skin_n;
                break;
            case 4:
                icon_id = R.drawable.ic_smaller_n;
                break;
            case 70007:
                icon_id = R.drawable.ic_body_whole_n;
                break;
            case 70008:
                icon_id = R.drawable.ic_head_n;
                break;
            case 70009:
                icon_id = R.drawable.ic_longleg_n;
                break;
            case 70010:
                icon_id = R.drawable.ic_leg_n;
                break;
            case 70011:
                icon_id = R.drawable.ic_waist_n;
                break;
            case 700012:
                icon_id = R.drawable.ic_chest_n;
                break;
            case 90001:
                icon_id = R.drawable.ic_smaller_n;
                break;
            case 90002:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_cut_face : R.drawable.ic_width_w_n;
                break;
            case 90003:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_small_face : R.drawable.ic_smaller_w_n;
                break;
            case 90004:
                icon_id = R.drawable.ic_resize_n;
                break;
            case 90005:
                icon_id = R.drawable.ic_narrow_n;
                break;
            case 90006:
                icon_id = R.drawable.ic_chin_n;
                break;
            case 90007:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_forehead : R.drawable.ic_forehead_w_n;
                break;
            case 90008:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_longnose : R.drawable.ic_longnose_w_n;
                break;
            case 90009:
                icon_id = R.drawable.ic_mouth_n;
                break;
            case 90010:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_smile : R.drawable.ic_smile_w_n;
                break;
            case 90011:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_corner : R.drawable.ic_slant_w_n;
                break;
            case 90012:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_thin_cheekbone : R.drawable.ic_cheekbones_w_n;
                break;
            case 90013:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_thin_mandible : R.drawable.ic_thin_w_n;
                break;
            case 90014:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_shrunk : R.drawable.ic_philtrum_w_n;
                break;
            case 90015:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_bling : R.drawable.ic_bling_n_w;
                break;
            case 90016:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_tooth : R.drawable.ic_tooth_n_w;
                break;
            case 90017:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_eyebag : R.drawable.ic_eyebag_n_w;
                break;
            case 900018:
                icon_id = is_EIO ? R.drawable.bg_fullscreen_nasolabial : R.drawable.ic_nasolabial_n_w;
                break;
        }
        return icon_id;
    }

    /**
     * Public entry for the face list. It returns buildFaceFullFilters, the 17-item list, not the
     * eight-item list. Each call returns a new list of new items, so a caller may modify the
     * result without affecting later calls.
     */
    public static List<BeautyEffectItem> getFaceFilters(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8281, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8281, new Class[]{Context.class}, List.class);
        }
        return buildFaceFullFilters(context);
    }

    /**
     * Builds the four makeup items, ids 201, 203, 202 and 204 in that order, with the same local
     * flag and status 3 as the face lists. These are the ids isMakeupType accepts and
     * getMakeupDisableIcon maps, so adding a makeup item means extending all three, plus both icon
     * switches.
     */
    public static List<BeautyEffectItem> buildMakeupFilters(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8282, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8282, new Class[]{Context.class}, List.class);
        }
        List<BeautyEffectItem> beautyEffectItems = new ArrayList();
        BeautyEffectItem lip = new BeautyEffectItem();
        lip.setEffectId(201L);
        lip.setDisplayName(context.getString(R.string.str_local_makeups_tipstick));
        beautyEffectItems.add(lip);
        BeautyEffectItem blush = new BeautyEffectItem();
        blush.setEffectId(203L);
        blush.setDisplayName(context.getString(R.string.str_local_makeups_blush));
        beautyEffectItems.add(blush);
        BeautyEffectItem contour = new BeautyEffectItem();
        contour.setEffectId(202L);
        contour.setDisplayName(context.getString(R.string.str_local_makeups_trimming));
        beautyEffectItems.add(contour);
        BeautyEffectItem eyebrows = new BeautyEffectItem();
        eyebrows.setEffectId(204L);
        eyebrows.setDisplayName(context.getString(R.string.str_local_makeups_eyebrow));
        beautyEffectItems.add(eyebrows);
        for (BeautyEffectItem item : beautyEffectItems) {
            item.isLocal = true;
            item.setDownloadStatus(3);
        }
        return beautyEffectItems;
    }

    /**
     * Linear search of a freshly built face list, so each call creates 17 items and reads 17
     * strings from the Context. It returns the first item whose id equals filter_id, or null when
     * none does; for example, makeup id 201 gives null because only buildMakeupFilters holds it.
     * The returned item is a new object each time, so changes to it are lost by the next lookup.
     */
    public static BeautyEffectItem findFilterById(Context context, long filter_id) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(filter_id)}, null, changeQuickRedirect, true, 8283, new Class[]{Context.class, Long.TYPE}, BeautyEffectItem.class)) {
            return (BeautyEffectItem) PatchProxy.accessDispatch(new Object[]{context, new Long(filter_id)}, null, changeQuickRedirect, true, 8283, new Class[]{Context.class, Long.TYPE}, BeautyEffectItem.class);
        }
        // Goes through getFaceFilters rather than buildFaceFullFilters, so a patch on
        // getFaceFilters also changes what this search sees.
        for (BeautyEffectItem item : getFaceFilters(context)) {
            // Compares primitive longs, so 90016L matches the entry built with setEffectId(90016L)
            // and the loop stops there.
            if (item.getEffectId() == filter_id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Unguarded check for the four makeup ids. It narrows the long to int the same way
     * getMakeupDisableIcon does, so the two agree on which values are accepted, and both icon
     * switches also have cases for these four ids.
     */
    public static boolean isMakeupType(long type) {
        switch ((int) type) {
            case 201:
            case 202:
            case 203:
            case 204:
                return true;
            default:
                return false;
        }
    }
}

/*
 * Holds a face's attribute results, each a category string, a label string and a float score,
 * together with a separately stored count. The class can copy them from another instance and
 * render them as text. The string constants give keys and values for gender and age, and nothing
 * in this file reads them.
 */
package com.lm.camerabase.detect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class FaceAttributes {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String GENDER_KEY = "gender";
    public static final String GENDER_FEMALE = "female";
    public static final String MALE_VALUE = "male";
    public static final String AGE_KEY = "age";

    public int attributeCount;
    public Attribute[] attributes;

    /**
     * The count is always copied. The array is replaced only when the source has a positive count
     * and a non-null array, so in every other case this object's previous attributes array stays
     * as it was, even though the count was overwritten.
     */
    public void copyFrom(FaceAttributes obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 10916, new Class[]{FaceAttributes.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 10916, new Class[]{FaceAttributes.class}, Void.TYPE);
            return;
        }
        this.attributeCount = obj.attributeCount;
        if (obj.attributeCount > 0 && obj.attributes != null) {
            // The source array's length, not attributeCount, sets how many entries are copied: a
            // source with count 2 and an array of 5 copies all 5.
            int count = obj.attributes.length;
            this.attributes = new Attribute[count];
            // This is a shallow copy. The new array holds the same Attribute objects as the
            // source, so editing an Attribute's fields through either instance shows in both.
            System.arraycopy(obj.attributes, 0, this.attributes, 0, count);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10917, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10917, new Class[0], String.class);
        }
        // Arrays.toString prints "null" when attributes was never assigned.
        return "CvFaceAttribute{" +
                "attribute_count=" + attributeCount +
                ", arrayAttribute=" + Arrays.toString(attributes) +
                '}';
    }

    /**
     * Plain holder of one category, label and score triple; toString wraps the two strings in
     * single quotes.
     */
    public static class Attribute {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String category;
        public String label;
        public float score;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10918, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10918, new Class[0], String.class);
            }
            return "Attribute{" +
                    "category='" + category + '\'' +
                    ", label='" + label + '\'' +
                    ", score=" + score +
                    '}';
        }
    }
}

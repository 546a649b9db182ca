/*
 * Holds one detected face attribute as public fields: a category string, a label string and a
 * float score, all set from outside. The CATEGORY_ and LABEL_ constants give string values for
 * category and label, including seven expression labels. toString prints the three fields for
 * logging.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTAttribute {

    public static final String CATEGORY_AGE = "age";
    public static final String CATEGORY_ATTRIBUTE = "attractive";
    public static final String CATEGORY_GENDER = "gender";

    public static final String LABEL_GENDER_MALE = "male";
    public static final String LABEL_GENDER_FEMALE = "female";

    public static final String LABEL_EXPRESSION_NEUTRAL = "Neutral";
    public static final String LABEL_EXPRESSION_HAPPY = "Happy";
    public static final String LABEL_EXPRESSION_SAD = "Sad";
    public static final String LABEL_EXPRESSION_ANGRY = "Angry";
    public static final String LABEL_EXPRESSION_FEAR = "Fear";
    public static final String LABEL_EXPRESSION_DISGUST = "Disgust";
    public static final String LABEL_EXPRESSION_SURPRISE = "Surprise";

    public static ChangeQuickRedirect changeQuickRedirect;

    public String category;
    public String label;
    public float score;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12099,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12099,
                    new Class[0], String.class);
        }
        // Example: category "gender", label "male" and score 0.9 give Attribute{category='gender',
        // label='male', score=0.9}. A null field prints as null.
        return "Attribute{" +
                "category='" + category + '\'' +
                ", label='" + label + '\'' +
                ", score=" + score +
                '}';
    }
}

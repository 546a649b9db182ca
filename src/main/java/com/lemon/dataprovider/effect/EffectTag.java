/*
 * String constants naming effect categories, each equal to its own identifier, plus a member-less
 * Tag annotation with SOURCE retention that EffectPool places on its tag parameters.
 */
package com.lemon.dataprovider.effect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EffectTag {
    public static final String STYLE = "STYLE";
    public static final String FILTER = "FILTER";
    public static final String BEAUTY = "BEAUTY";
    public static final String MAKEUP = "MAKEUP";
    public static final String BODY = "BODY";
    public static final String BLUR = "BLUR";
    public static final String PARTICLE = "PARTICLE";
    public static final String ATMOSPHERE = "ATMOSPHERE";
    public static final String STICKER = "STICKER";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {}
}

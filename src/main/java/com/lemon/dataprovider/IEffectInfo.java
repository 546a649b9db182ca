/*
 * Extends EffectInfoAccessor with a set of integer effect codes and a few read-only getters
 * describing an effect's state and position.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectInfoAccessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @see com.lemon.dataprovider.effect.EffectInfoAccessor
 */
public interface IEffectInfo extends EffectInfoAccessor {
    /**
     * SOURCE retention drops this annotation at compile time, so it is never visible through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Type { }
    /**
     * Codes run from 1 to 24, but 16 and 19 have no constant.
     */
    int EFFECT_CODE_1 = 1;
    int EFFECT_CODE_2 = 2;
    int EFFECT_CODE_3 = 3;
    int EFFECT_CODE_4 = 4;
    int EFFECT_CODE_5 = 5;
    int EFFECT_CODE_6 = 6;
    int EFFECT_CODE_7 = 7;
    int EFFECT_CODE_8 = 8;
    int EFFECT_CODE_9 = 9;
    int EFFECT_CODE_10 = 10;
    int EFFECT_CODE_11 = 11;
    int EFFECT_CODE_12 = 12;
    int EFFECT_CODE_13 = 13;
    int EFFECT_CODE_14 = 14;
    int EFFECT_CODE_15 = 15;
    int EFFECT_CODE_17 = 17;
    int EFFECT_CODE_18 = 18;
    int EFFECT_CODE_20 = 20;
    int EFFECT_CODE_21 = 21;
    int EFFECT_CODE_22 = 22;
    int EFFECT_CODE_23 = 23;

    int EFFECT_CODE_24 = 24;


    String getTag(); //标签

    int getDownloadStatus(); //下载状态

    boolean isSubEffect(); //是否是子类

    String getUnzipUrl(); //解压后的zip包路径

    int getOrder();  //特效顺序
}

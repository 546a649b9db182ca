/*
 * Lists int item type codes in one interface, where every field is implicitly public static final.
 */
package com.bytedance.article.common.model.item;

public interface FeedItemTypes {

    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
    int TYPE_11 = 11;
    int TYPE_12 = 12;

    int TYPE_21 = 21;
    int TYPE_FLAGGED_21 = 0x40000003;
    int TYPE_101 = 101;
    int TYPE_8 = 8;
}

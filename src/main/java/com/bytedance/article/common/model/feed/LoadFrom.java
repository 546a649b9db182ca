/*
 * Names three int source values, 0 to 2, under an annotation kept only in source.
 */
package com.bytedance.article.common.model.feed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE) public @interface LoadFrom {

    int FROM_0 = 0;

    int FROM_1 = 1;

    int FROM_2 = 2;
}

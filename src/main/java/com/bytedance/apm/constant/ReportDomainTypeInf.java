/*
 * Annotation type holding four int domain-type constants; with source retention it is not
 * available by reflection at run time.
 */
package com.bytedance.apm.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportDomainTypeInf {

    int DOMAIN_TYPE_0 = 0;
    int DOMAIN_TYPE_1 = 1;
    int DOMAIN_TYPE_2 = 2;
    int DOMAIN_TYPE_3 = 3;

}

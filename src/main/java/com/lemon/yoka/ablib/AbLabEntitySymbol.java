/*
 * Runtime class annotation that gives an entity type its key; AbLibManager and BaseAbEntity read
 * it by reflection.
 */
package com.lemon.yoka.ablib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AbLabEntitySymbol {

    String abLibName() default "";
}

// Stand-in for Lancet's annotations (me.ele:lancet-base, not served). Lancet is a build-time weaver:
// it redirects each call of the named method on the @TargetClass type to the annotated hook. No weaver
// runs in this build, so the annotation only marks the hook.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Proxy {
    String value();
}

/*
 * Runtime-retained annotation for method parameters that carries a single boolean switch, off by
 * default, which reflection can read.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
public @interface ParamFlag {
    boolean enabled() default false;
}

package com.baidu.bainuo.component.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a member that unit tests reach by name: targetName names the test target, checkField the
 * field the test inspects afterwards, returnType the expected return type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface UnitTestAnnotation {
    String targetName();

    String checkField() default "";

    String returnType() default "";
}

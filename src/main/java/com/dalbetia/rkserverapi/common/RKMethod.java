/*
 * Method annotation kept at runtime for reflection; checkLogin defaults to true, so annotated
 * methods are marked for login checking unless they set it false.
 */
package com.dalbetia.rkserverapi.common;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface RKMethod {
    boolean checkLogin() default true;
}

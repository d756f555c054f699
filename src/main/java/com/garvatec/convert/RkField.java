package com.garvatec.convert;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is carried in a protocol payload: {@code length} bytes starting at byte
 * {@code position}. Multi-byte integers are big-endian.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RkField {

    int position();

    int length();
}

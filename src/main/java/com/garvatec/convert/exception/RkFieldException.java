package com.garvatec.convert.exception;

/**
 * A {@code @RkField} annotation that can't describe its field: a negative position, a length of
 * zero or less, or a length larger than the field type holds.
 */
public class RkFieldException extends Exception {

    public RkFieldException(String message) {
        super(message);
    }
}

package com.garvatec.convert.exception;

/**
 * A value that can't be converted: no entity or bytes, a field type the converter doesn't know, or a
 * byte array longer than its field.
 */
public class FieldConvertException extends Exception {

    public FieldConvertException(String message) {
        super(message);
    }
}

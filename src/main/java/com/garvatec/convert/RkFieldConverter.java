package com.garvatec.convert;

import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;

import java.lang.reflect.Field;

/**
 * Maps the {@link RkField} fields of a protocol model to and from a payload. Integer fields
 * ({@code byte}, {@code short}, {@code int}, {@code long}) are big-endian and unsigned in their
 * {@code length} bytes; a {@code byte[]} field is a copy of its bytes. Fields without the annotation
 * are left alone.
 */
public class RkFieldConverter {

    /**
     * Fills the fields of the entity from the bytes and returns the entity. A field that ends past
     * the last byte keeps its value.
     */
    public static <T> T bytes2entity(T entity, byte[] bytes) throws IllegalAccessException, RkFieldException,
            FieldConvertException {
        if (entity == null || bytes == null) {
            throw new FieldConvertException("entity and bytes are required");
        }
        for (Field field : entity.getClass().getDeclaredFields()) {
            RkField rkField = field.getAnnotation(RkField.class);
            if (rkField == null) {
                continue;
            }
            checkAnnotation(field, rkField);
            int end = rkField.position() + rkField.length();
            if (end > bytes.length) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == byte[].class) {
                byte[] value = new byte[rkField.length()];
                System.arraycopy(bytes, rkField.position(), value, 0, value.length);
                field.set(entity, value);
                continue;
            }
            long value = 0;
            for (int i = rkField.position(); i < end; i++) {
                value = value << 8 | (bytes[i] & 0xFF);
            }
            if (type == int.class) {
                field.setInt(entity, (int) value);
            } else if (type == byte.class) {
                field.setByte(entity, (byte) value);
            } else if (type == short.class) {
                field.setShort(entity, (short) value);
            } else {
                field.setLong(entity, value);
            }
        }
        return entity;
    }

    /**
     * Writes the fields of the entity into a payload as long as the furthest field's end. A null
     * {@code byte[]} gives zeros and a shorter one is padded with zeros.
     */
    public static byte[] entity2bytes(Object entity) throws IllegalAccessException, RkFieldException,
            FieldConvertException {
        if (entity == null) {
            throw new FieldConvertException("entity is required");
        }
        int size = 0;
        Field[] fields = entity.getClass().getDeclaredFields();
        for (Field field : fields) {
            RkField rkField = field.getAnnotation(RkField.class);
            if (rkField != null) {
                checkAnnotation(field, rkField);
                size = Math.max(size, rkField.position() + rkField.length());
            }
        }
        byte[] bytes = new byte[size];
        for (Field field : fields) {
            RkField rkField = field.getAnnotation(RkField.class);
            if (rkField == null) {
                continue;
            }
            field.setAccessible(true);
            if (field.getType() == byte[].class) {
                byte[] value = (byte[]) field.get(entity);
                if (value != null) {
                    if (value.length > rkField.length()) {
                        throw new FieldConvertException(field.getName() + " holds " + value.length
                                + " bytes, more than its length " + rkField.length());
                    }
                    System.arraycopy(value, 0, bytes, rkField.position(), value.length);
                }
                continue;
            }
            long value = ((Number) field.get(entity)).longValue();
            for (int i = rkField.position() + rkField.length() - 1; i >= rkField.position(); i--) {
                bytes[i] = (byte) value;
                value >>= 8;
            }
        }
        return bytes;
    }

    private static void checkAnnotation(Field field, RkField rkField) throws RkFieldException, FieldConvertException {
        int maxLength = maxLength(field);
        if (rkField.position() < 0 || rkField.length() <= 0 || rkField.length() > maxLength) {
            throw new RkFieldException(field.getName() + ": position " + rkField.position() + " and length "
                    + rkField.length() + " don't fit a " + field.getType().getSimpleName());
        }
    }

    private static int maxLength(Field field) throws FieldConvertException {
        Class<?> type = field.getType();
        if (type == byte.class) {
            return 1;
        } else if (type == short.class) {
            return 2;
        } else if (type == int.class) {
            return 4;
        } else if (type == long.class) {
            return 8;
        } else if (type == byte[].class) {
            return Integer.MAX_VALUE;
        }
        throw new FieldConvertException(field.getName() + ": " + type.getName() + " is not a protocol field type");
    }
}

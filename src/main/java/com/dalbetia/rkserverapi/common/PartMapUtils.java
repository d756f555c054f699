package com.dalbetia.rkserverapi.common;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Values for the text parts of a multipart request.
 */
public class PartMapUtils {
    private static final MediaType TEXT = MediaType.parse("text/plain");

    public static RequestBody toRequestBodyOfText(String value) {
        return RequestBody.create(TEXT, value);
    }
}

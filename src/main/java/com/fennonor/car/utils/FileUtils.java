package com.fennonor.car.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files on the external storage.
 */
public class FileUtils {

    /**
     * Creates the named file in the external storage's root, or returns it when it exists.
     */
    public File creatSDFile(String fileName) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("can't create " + file);
        }
        return file;
    }
}

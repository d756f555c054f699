/*
 * Stand-in for PhotoPicker (me.iwf.photopicker, a customised build that no registry serves).
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens {@link PhotoPickerActivity} for a result under {@link #REQUEST_CODE}; the chosen paths come
 * back under {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_DEFAULT = "SHOW_DEFAULT";

    /** Whether the next picker offers "default" (back to the placeholder image) as a choice. */
    public static boolean showDefault;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_DEFAULT, showDefault);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}

/*
 * Stand-in for the picker screen of PhotoPicker (me.iwf.photopicker, a customised build that no
 * registry serves). The phone's gallery is a directory: the Java system property
 * standin.photos.dir, by default the shared Pictures directory.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the images of the gallery directory by name (android.R.id.list), after a "默认图片" entry
 * (the path "default") when asked to show it. The user ticks up to the allowed count; the done
 * button (android.R.id.button1) returns the ticked paths under
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS} with RESULT_OK, or RESULT_CANCELED when none is ticked.
 */
public class PhotoPickerActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        List<String> names = new ArrayList<>();
        if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_DEFAULT, false)) {
            paths.add("default");
            names.add("默认图片");
        }
        String dir = System.getProperty("standin.photos.dir");
        File[] files = (dir != null ? new File(dir)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.US);
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    paths.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setId(android.R.id.list);
        list.setChoiceMode(maxCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, maxCount == 1 ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(v -> finishWithChoice());
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWithChoice() {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size() && chosen.size() < maxCount; i++) {
            if (checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
        }
        finish();
    }
}

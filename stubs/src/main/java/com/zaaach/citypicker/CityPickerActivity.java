/*
 * Stand-in for CityPicker's CityPickerActivity (com.zaaach.citypicker, not served).
 */
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import standin.geo.Places;

/**
 * Picks a city: the list (android.R.id.list) holds the located city given under {@link #KEY_CITY}
 * first, then the known cities (see {@link Places}), short names like "杭州", narrowed to those
 * containing the search text (android.R.id.edit). A tap on a city, or the confirm button
 * (android.R.id.button1) with a typed name, returns it under {@link #KEY_PICKED_CITY} with
 * RESULT_OK. Back returns RESULT_CANCELED.
 */
public class CityPickerActivity extends Activity {
    public static final String KEY_CITY = "CITY";
    public static final String KEY_PICKED_CITY = "picked_city";

    private final Set<String> cities = new LinkedHashSet<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String located = getIntent().getStringExtra(KEY_CITY);
        if (located != null && !located.isEmpty()) {
            cities.add(located);
        }
        for (Places.City city : Places.all()) {
            cities.add(city.name);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setId(android.R.id.edit);
        search.setHint("输入城市名");
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            String typed = search.getText().toString().trim();
            if (!typed.isEmpty()) {
                pick(typed);
            }
        });
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(cities));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> pick(adapter.getItem(position)));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.clear();
                for (String city : cities) {
                    if (city.contains(s.toString().trim())) {
                        adapter.add(city);
                    }
                }
            }
        });
        root.addView(search);
        root.addView(confirm);
        root.addView(list);
        setContentView(root);
    }

    private void pick(String city) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, city));
        finish();
    }
}

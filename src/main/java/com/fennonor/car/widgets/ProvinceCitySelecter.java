/*
 * Loads provinces and their cities into two parallel lists, then shows a two-column picker over
 * them and reports the chosen pair to a listener. initJsonData must run before showPickerView, or
 * the picker opens empty. Index i of provinces matches index i of cities, which lets the picker's
 * indices look up both names.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province and one of its cities from the list in assets/province.json (an array of
 * {"name": province, "city": [city names]}).
 */
public class ProvinceCitySelecter {

    public interface ProvinceCitySelectListener {
        void selectProvinceCity(String province, String city);
    }

    /**
     * Parallel to cities: entry i is the province whose city list is cities.get(i).
     */
    private final ArrayList<String> provinces = new ArrayList<>();
    private final ArrayList<List<String>> cities = new ArrayList<>();
    private ProvinceCitySelectListener mProvinceCitySelectListener;

    /**
     * Reads the list once; a missing or broken file leaves it empty.
     */
    public void initJsonData(Context context) {
        // Clearing first means a second call reloads the lists instead of appending duplicates.
        provinces.clear();
        cities.clear();
        try (InputStream in = context.getAssets().open("province.json")) {
            // The buffer is sized by available(), and the loop keeps reading because a single read
            // may return fewer bytes than were asked for.
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONArray array = new JSONArray(new String(bytes, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject province = array.getJSONObject(i);
                JSONArray cityArray = province.getJSONArray("city");
                List<String> cityList = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    cityList.add(cityArray.getString(j));
                }
                // Both adds happen only after the province's whole city array has parsed, so a
                // parse error cannot leave the two lists out of step. Provinces parsed before the
                // error are kept.
                provinces.add(province.getString("name"));
                cities.add(cityList);
            }
        } catch (IOException | JSONException e) {
            // The error is only printed, and callers see whatever had been loaded before it.
            e.printStackTrace();
        }
    }

    public void setmProvinceCitySelectListener(ProvinceCitySelectListener listener) {
        this.mProvinceCitySelectListener = listener;
    }

    public void showPickerView(Context context) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (mProvinceCitySelectListener != null) {
                    // options1 indexes the province and options2 indexes a city inside that
                    // province's list. Without a listener the pick is dropped.
                    mProvinceCitySelectListener.selectProvinceCity(provinces.get(options1), cities.get(options1).get(options2));
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Passing both lists makes the second column follow the city list of whichever province is
        // selected in the first.
        pvOptions.setPicker(provinces, cities);
        pvOptions.show();
    }
}

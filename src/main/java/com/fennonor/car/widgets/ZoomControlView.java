/*
 * A vertical pair of buttons built in code, "+" above "-", each moving the zoom of the map view
 * given by setMapView by one level with an animation. Until a map view is set, taps do nothing.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * Zoom-in and zoom-out buttons for a map view, one level a tap.
 */
public class ZoomControlView extends LinearLayout {
    private MapView mapView;

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(zoomButton(context, "+", 1));
        addView(zoomButton(context, "-", -1));
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    private Button zoomButton(Context context, String text, int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (mapView != null) {
                BaiduMap map = mapView.getMap();
                // The target is computed from the map's zoom at tap time: at zoom 15, "-" animates
                // to 14 and "+" to 16.
                map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + step));
            }
        });
        return button;
    }
}

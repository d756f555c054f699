/*
 * Stand-in for the Baidu map SDK's MapView (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * A map without tiles. Child 0 is the map surface: it draws the polylines, shows a line of text
 * with the centre, zoom and overlay count, and holds each marker as an image (tagged with its
 * {@link Marker}, a click on it goes to the marker listener), the location dot and the info window,
 * each placed at its point. A click on the surface itself is a map click. Child 1 is the logo,
 * child 2 the zoom buttons and child 3 the scale, as in the SDK's own view.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Surface surface;
    private final TextView statusText;
    private final ZoomControls zoomControls;
    private final TextView scaleText;
    private final ImageView myLocationView;
    private View infoWindowView;
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The logo slot is an ImageView with no image, while the SDK shows its logo there.
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> zoomBy(-1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        scaleText = new TextView(context);
        addView(scaleText, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        statusText = new TextView(context);
        surface.addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        myLocationView = new ImageView(context);
        myLocationView.setOnClickListener(v -> map.myLocationClicked());
        surface.addView(myLocationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        myLocationChanged();
        statusChanged();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is rendered, so there is nothing to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleText.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            // onMapLoaded fires once, on the first attach to a window, with nothing to wait for,
            // whereas the SDK calls it when the map has finished loading.
            post(map::loaded);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeAll();
    }

    private void zoomBy(int step) {
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + step));
    }

    void overlayAdded(Overlay overlay) {
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            ImageView markerView = new ImageView(getContext());
            if (marker.getIcon() != null) {
                markerView.setImageResource(marker.getIcon().resourceId);
            }
            markerView.setTag(marker);
            markerView.setOnClickListener(v -> map.markerClicked(marker));
            // Marker views stack in the order they were added, and the z-index is never read,
            // whereas the SDK orders markers by z-index.
            surface.addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            place(markerView, marker.getPosition(), 1f, 0);
        }
        statusChanged();
    }

    void overlaysCleared() {
        for (int i = surface.getChildCount() - 1; i >= 0; i--) {
            if (surface.getChildAt(i).getTag() instanceof Marker) {
                surface.removeViewAt(i);
            }
        }
        infoWindowChanged();
        statusChanged();
    }

    void infoWindowChanged() {
        if (infoWindowView != null) {
            surface.removeView(infoWindowView);
            infoWindowView = null;
        }
        InfoWindow infoWindow = map.getInfoWindow();
        if (infoWindow != null) {
            infoWindowView = infoWindow.view;
            surface.addView(infoWindowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            place(infoWindowView, infoWindow.position, 1f, infoWindow.yOffset);
        }
    }

    void myLocationChanged() {
        MyLocationData data = map.getLocationData();
        MyLocationConfiguration configuration = map.getLocationConfiguration();
        // Only the custom marker is read from the configuration; the mode, direction flag and
        // accuracy-circle colours are ignored here, unlike in the SDK.
        if (configuration != null && configuration.customMarker != null) {
            myLocationView.setImageResource(configuration.customMarker.resourceId);
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFF2196F3);
            dot.setSize(24, 24);
            myLocationView.setImageDrawable(dot);
        }
        boolean shown = map.isMyLocationEnabled() && data != null;
        myLocationView.setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            place(myLocationView, new LatLng(data.latitude, data.longitude), 0.5f, 0);
        }
    }

    void statusChanged() {
        MapStatus status = map.getMapStatus();
        statusText.setText(String.format(Locale.US, "%.5f, %.5f  zoom %.1f  %d overlays",
                status.target.latitude, status.target.longitude, status.zoom, map.getOverlays().size()));
        double metresPer100px = 100 * 156543.03392 * Math.cos(Math.toRadians(status.target.latitude))
                / Math.pow(2, status.zoom);
        scaleText.setText(metresPer100px >= 1000 ? String.format(Locale.US, "%.0f km", metresPer100px / 1000)
                : String.format(Locale.US, "%.0f m", metresPer100px));
        placeAll();
    }

    private void placeAll() {
        for (int i = 0; i < surface.getChildCount(); i++) {
            View child = surface.getChildAt(i);
            if (child.getTag() instanceof Marker) {
                place(child, ((Marker) child.getTag()).getPosition(), 1f, 0);
            }
        }
        MyLocationData data = map.getLocationData();
        if (data != null) {
            place(myLocationView, new LatLng(data.latitude, data.longitude), 0.5f, 0);
        }
        InfoWindow infoWindow = map.getInfoWindow();
        if (infoWindowView != null && infoWindow != null) {
            place(infoWindowView, infoWindow.position, 1f, infoWindow.yOffset);
        }
        surface.invalidate();
    }

    /** Puts the view's anchor (centred, anchorY down its height) on the point. */
    private void place(View view, LatLng point, float anchorY, int yOffset) {
        Point screen = map.getProjection().toScreenLocation(point);
        view.setTranslationX(screen.x - view.getWidth() / 2f);
        view.setTranslationY(screen.y - view.getHeight() * anchorY - yOffset);
    }

    /** The map surface: draws the polylines and turns a tap into a map click at that point. */
    private class Surface extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float touchX = -1;
        private float touchY = -1;

        Surface(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setStyle(Paint.Style.STROKE);
            setOnClickListener(v -> {
                Point point = touchX < 0 ? new Point(getWidth() / 2, getHeight() / 2)
                        : new Point((int) touchX, (int) touchY);
                map.mapClicked(map.getProjection().fromScreenLocation(point));
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = event.getX();
                touchY = event.getY();
            }
            return super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Overlay overlay : map.getOverlays()) {
                if (!(overlay instanceof Polyline)) {
                    continue;
                }
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                for (int i = 0; i < line.getPoints().size(); i++) {
                    Point p = map.getProjection().toScreenLocation(line.getPoints().get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[]{10, 10}, 0) : null);
                canvas.drawPath(path, paint);
            }
        }
    }
}

/*
 * Stand-in for the Baidu map SDK's BaiduMap (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind a {@link MapView}: it keeps the status, the overlays, the info window and the
 * location layer, tells its listeners of changes, and has the view show them. Status changes take
 * effect at once; the listener hears start, change and finish in turn.
 */
public class BaiduMap {
    private final MapView view;
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMyLocationClickListener myLocationClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        view.overlayAdded(overlay);
        return overlay;
    }

    /** The overlays on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.overlaysCleared();
    }

    /**
     * The change is applied at once through setMapStatus, with no animation, whereas the SDK
     * animates the move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(status, mapWidth(), mapHeight());
        next = new MapStatus(next.target,
                Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, next.zoom)));
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
        status = next;
        view.statusChanged();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(next);
            statusChangeListener.onMapStatusChangeFinish(next);
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        view.infoWindowChanged();
    }

    public void hideInfoWindow() {
        showInfoWindow(null);
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
        view.myLocationChanged();
    }

    MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    /**
     * The accuracy and direction are stored but never drawn here, while the SDK draws an accuracy
     * circle and a heading for them.
     */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        view.myLocationChanged();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.myLocationChanged();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        this.myLocationClickListener = listener;
    }

    void markerClicked(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    /**
     * Only onMapClick is called here; onMapPoiClick never is, since there are no base-map points
     * to tap, whereas the SDK reports taps on them.
     */
    void mapClicked(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void myLocationClicked() {
        if (myLocationClickListener != null) {
            myLocationClickListener.onMyLocationClick();
        }
    }

    void loaded() {
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    int mapWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}

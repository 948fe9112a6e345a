/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): the map of a MapView. Markers are shown in the MapView; map status, zoom and my-location
 * data are kept, not drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MapStatusUpdate mapStatus = new MapStatusUpdate(null, 0);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = mapStatus.apply(update);
    }

    /**
     * Applies the update at once, whereas the SDK animates the map to it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatusUpdate getMapStatus() {
        return mapStatus;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Every options object is cast to MarkerOptions, so other overlay options fail here, where the
     * SDK accepts them. The marker becomes a child view of the MapView, not a drawing on a map.
     */
    public Overlay addOverlay(OverlayOptions options) {
        final Marker marker = new Marker(((MarkerOptions) options).position);
        BitmapDescriptor icon = ((MarkerOptions) options).icon;
        View markerView = icon.view;
        if (markerView == null) {
            ImageView image = new ImageView(view.getContext());
            image.setImageResource(icon.resourceId);
            markerView = image;
        }
        markerView.setTag(marker);
        markerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(markerView);
        return marker;
    }

    public void clear() {
        view.removeAllViews();
    }
}

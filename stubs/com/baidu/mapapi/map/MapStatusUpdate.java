/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): the map's centre and zoom; an update changes what it names and keeps the rest.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    public final LatLng target;
    public final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatusUpdate apply(MapStatusUpdate update) {
        return new MapStatusUpdate(update.target != null ? update.target : target,
                update.zoom != 0 ? update.zoom : zoom);
    }
}

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): one location fix, taken from an android.location.Location.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** The heading, clockwise from north in degrees. */
    public float getDirection() {
        return location.getBearing();
    }
}

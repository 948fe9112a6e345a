/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): told of each location fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

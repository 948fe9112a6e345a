/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): what to show on the map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

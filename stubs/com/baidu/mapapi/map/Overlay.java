/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): something shown on the map.
 */
package com.baidu.mapapi.map;

public class Overlay {
}

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): the result of a forward geocode, which the app never asks for.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}

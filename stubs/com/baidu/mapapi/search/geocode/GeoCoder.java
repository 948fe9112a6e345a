/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves (a renderer, a device
 * and Baidu's own services): hands a reverse geocode on to android.location.Geocoder.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;

public class GeoCoder {
    private final Geocoder geocoder;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder(Context context) {
        geocoder = new Geocoder(context);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder(SDKInitializer.getContext());
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String address = null;
        try {
            List<Address> found = geocoder.getFromLocation(
                    option.location.latitude, option.location.longitude, 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder answer: the result holds no address
        }
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

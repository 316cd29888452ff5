/*
 * Plain stand-in for the Baidu location SDK, a device service: start() asks Android's own
 * LocationManager for the last known fix (GPS, then network), fills in the address with Geocoder
 * when one is present, and hands the result once to the listeners on the main thread. Without a
 * fix it reports TypeCriteriaException, as the SDK does when it has nothing to go on.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = locate();
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        // Stamps the moment locate() runs, not the time of the cached fix, which may be much
        // older; the Baidu SDK reports the time of the fix itself.
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Location fix = null;
        String provider = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (manager != null && option.openGps) fix = manager.getLastKnownLocation(provider = LocationManager.GPS_PROVIDER);
            if (manager != null && fix == null) fix = manager.getLastKnownLocation(provider = LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            fix = null;
        }
        if (fix == null) {
            result.locTypeDescription = "no location permission or no fix";
            return result;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
        result.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.locTypeDescription = gps ? "gps location successful" : "network location successful";
        // Coordinates come straight from Android in WGS-84; this stub ignores the option's
        // coorType, unlike the Baidu SDK, which returns them in the requested system such as gcj02
        // or bd09ll.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.radius = fix.getAccuracy();
        if (fix.hasBearing()) result.direction = fix.getBearing();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.city = a.getLocality();
                    result.district = a.getSubLocality();
                    result.street = a.getThoroughfare();
                    result.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                    result.locationDescribe = a.getFeatureName();
                    if (a.getFeatureName() != null) result.poiList.add(new Poi(a.getFeatureName()));
                }
            } catch (java.io.IOException | IllegalArgumentException e) {
                result.city = null;
            }
        }
        return result;
    }
}

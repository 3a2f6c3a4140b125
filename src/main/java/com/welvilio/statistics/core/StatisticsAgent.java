/*
 * Collects reporting parameters in one shared instance and sends them as query strings of HTTP GET
 * requests to a configured host. Setters and init fill an insertion-ordered map, onResume stamps a
 * time, and onPause and sendInfo each trigger a report. Each report URL is built on the calling
 * thread from the current map, then fetched on a new thread that may first add the last network
 * location. setHostName must come before any report, since the host is read when the URL is built.
 */
package com.welvilio.statistics.core;

import android.content.Context;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsAgent {
    private static final StatisticsAgent instance = new StatisticsAgent();
    /**
     * Insertion order is kept, so the query string lists keys in the order they were first set;
     * setting an existing key again keeps its position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private LocationManager locationManager;
    private boolean isDebug;
    private String hostName;
    private long resumeTime;

    public static StatisticsAgent getInstance() {
        return instance;
    }

    public void init(boolean isEnableLocation, Context context) {
        if (isEnableLocation)
            locationManager = context.getSystemService(LocationManager.class);
        // putIfAbsent keeps a deviceid already set through setDeviceId before init, while
        // setDeviceId after init overwrites this value.
        params.putIfAbsent("deviceid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public void setAppKey(String appKey) {
        params.put("appkey", appKey);
    }

    public void setChannel(String channel) {
        params.put("channel", channel);
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void setPrdorsit(int prdorsit) {
        params.put("prdorsit", String.valueOf(prdorsit));
    }

    public void setDeviceId(String deviceId) {
        params.put("deviceid", deviceId);
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setCustomData(String key, String value) {
        params.put(key, value);
    }

    public void onResume(Context context) {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public void onPause(Context context) {
        // Duration is milliseconds since the last onResume, e.g. resume at 5000 and pause at 7500
        // gives 2500.
        send("page", context.getClass().getName(), "duration", String.valueOf(SystemClock.elapsedRealtime() - resumeTime));
    }

    public void sendInfo(int errorcode) {
        send("errorcode", String.valueOf(errorcode));
    }

    private void send(String... pairs) {
        Uri.Builder uri = Uri.parse("http://" + hostName + "/").buildUpon();
        params.forEach(uri::appendQueryParameter);
        // pairs alternate key and value and are appended after the shared parameters.
        for (int i = 0; i < pairs.length; i += 2)
            uri.appendQueryParameter(pairs[i], pairs[i + 1]);
        new Thread(() -> {
            try {
                // The location is read on the background thread, only when init enabled it, and
                // left out when no last fix exists.
                if (locationManager != null) {
                    var location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null)
                        uri.appendQueryParameter("location", location.getLatitude() + "," + location.getLongitude());
                }
                String url = uri.build().toString();
                if (isDebug)
                    Log.d("StatisticsAgent", url);
                // The response body is never read; opening the stream sends the request, and any
                // failure is only logged.
                new URL(url).openStream().close();
            } catch (Exception e) {
                Log.e("StatisticsAgent", "report failed", e);
            }
        }).start();
    }
}

package com.welvilio.statistics;

import android.content.Context;

import com.welvilio.statistics.core.StatisticsAgent;

public class StatisticsProcessor$Build {
    private boolean isEnableLocation;
    private boolean isDebug;
    private String appKey;
    private String channel;

    private int prdorsit = 0;

    {
        // No setter exists, so start always enables location; prdorsit likewise stays 0.
        isEnableLocation = true;
    }


    public StatisticsProcessor$Build setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public StatisticsProcessor$Build setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public StatisticsProcessor$Build enableDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    /**
     * Replaces the device id reported by the agent.
     *
     * @param deviceId the device id to use
     * @return this builder
     */
    public StatisticsProcessor$Build reNameDevieceId(String deviceId) {
        // Applied to the agent at once, not at start, and needs setAppKey to have created it.
        StatisticsProcessor.agent.setDeviceId(deviceId);
        return this;
    }

    public void start(Context context) {
        if (appKey == null) {
            throw new RuntimeException("appkey can not be empty!!");
        }
        StatisticsProcessor.agent.init(isEnableLocation, context.getApplicationContext());
        StatisticsProcessor.agent.setAppKey(appKey);
        if (channel != null)
            StatisticsProcessor.agent.setChannel(channel);

        StatisticsProcessor.agent.setDebug(isDebug);
        StatisticsProcessor.agent.setPrdorsit(prdorsit);
    }

}

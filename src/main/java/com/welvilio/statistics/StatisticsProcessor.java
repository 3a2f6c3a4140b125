/*
 * Provides a static entry point that configures a shared StatisticsAgent and forwards events to
 * it. The first setAppKey call creates the singleton. Its constructor caches the agent and one
 * Build in static fields. The caller chains Build setters and then calls start, which pushes the
 * collected settings into the agent. The lifecycle and data methods forward to that agent and
 * silently return while it is still null, as it is before setAppKey has run.
 */
package com.welvilio.statistics;

import android.content.Context;

import com.welvilio.statistics.core.StatisticsAgent;

public class StatisticsProcessor {
    private static volatile StatisticsProcessor instance;
    static StatisticsAgent agent;
    private static Build builder;

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to other
     * threads, so after creation the null check skips the lock.
     */
    private static StatisticsProcessor getInstance() {
        if (instance == null) {
            synchronized (StatisticsProcessor.class) {
                if (instance == null) {
                    instance = new StatisticsProcessor();
                }
            }
        }
        return instance;
    }

    private StatisticsProcessor() {
        agent = StatisticsAgent.getInstance();
        builder = new Build();
    }

    /**
     * Every call returns the same Build instance, so settings from an earlier chain carry over
     * unless they are overwritten.
     */
    public static Build setAppKey(String appKey) {
        getInstance();
        return builder.setAppKey(appKey);
    }

    public static void onResume(Context context) {
        // This guard lets callers invoke these hooks before setup without a NullPointerException.
        if (agent == null) {
            return;
        }
        agent.onResume(context);
    }

    public static void onPause(Context context) {
        if (agent == null) {
            return;
        }
        agent.onPause(context);
    }

    public static void sendInfo(int errorcode) {
        if (agent == null) {
            return;
        }
        agent.sendInfo(errorcode);
    }

    public static void setCustomData(String key, String value) {
        if (agent == null) {
            return;
        }
        agent.setCustomData(key, value);
    }

    public static void setHostName(String ip) {
        if (agent == null) {
            return;
        }
        agent.setHostName(ip);
    }

    public static class Build {
        private boolean isEnableLocation;
        private boolean isDebug;
        private String appKey;
        private String channel;

        private int prdorsit = 0;

        {
            // Location is enabled by default, and start passes this flag to the agent's init.
            isEnableLocation = true;
        }


        public Build setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Build setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Build enableDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * Replaces the device id reported by the agent.
         *
         * @param deviceId the device id to use
         * @return this builder
         */
        public Build reNameDevieceId(String deviceId) {
            // Unlike the other setters, this value goes to the agent immediately rather than being
            // stored until start.
            StatisticsProcessor.agent.setDeviceId(deviceId);
            return this;
        }

        public void start(Context context) {
            // A missing key stops setup before the agent is touched, so the agent is never partly
            // configured.
            if (appKey == null) {
                throw new RuntimeException("appkey can not be empty!!");
            }
            // init runs first and receives the application context rather than the caller's
            // context, which may be a short-lived Activity.
            StatisticsProcessor.agent.init(isEnableLocation, context.getApplicationContext());
            StatisticsProcessor.agent.setAppKey(appKey);
            // A null channel leaves the agent's channel untouched.
            if (channel != null)
                StatisticsProcessor.agent.setChannel(channel);

            StatisticsProcessor.agent.setDebug(isDebug);
            StatisticsProcessor.agent.setPrdorsit(prdorsit);
        }

    }
}

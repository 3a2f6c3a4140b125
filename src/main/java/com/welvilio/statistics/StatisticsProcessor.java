package com.welvilio.statistics;

import android.content.Context;

import com.welvilio.statistics.core.StatisticsAgent;

public class StatisticsProcessor {
    private static volatile StatisticsProcessor instance;
    static StatisticsAgent agent;
    private static StatisticsProcessor$Build builder;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to other threads.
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

    /**
     * Only here are agent and builder set, so the other static methods do nothing until setAppKey
     * has run once.
     */
    private StatisticsProcessor() {
        agent = StatisticsAgent.getInstance();
        builder = new StatisticsProcessor$Build();
    }

    /**
     * Always returns the same shared builder, so settings from earlier calls remain.
     */
    public static StatisticsProcessor$Build setAppKey(String appKey) {
        getInstance();
        return builder.setAppKey(appKey);
    }

    public static void onResume(Context context) {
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


}

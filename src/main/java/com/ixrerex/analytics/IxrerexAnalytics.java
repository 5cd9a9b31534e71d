package com.ixrerex.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Collects the analytics events of one SDK session; they are sent to the identity service with
 * the scan's finalize call.
 */
public final class IxrerexAnalytics {

    private static String sessionId = UUID.randomUUID().toString();
    private static final List<MetaInfo> events = new ArrayList<>();

    private IxrerexAnalytics() {
    }

    /** Starts a new session and drops the events of the last one. */
    public static synchronized void start() {
        sessionId = UUID.randomUUID().toString();
        events.clear();
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized void add(MetaInfo event) {
        events.add(event);
    }

    /** The events collected so far; they are removed. */
    public static synchronized List<MetaInfo> drain() {
        List<MetaInfo> list = new ArrayList<>(events);
        events.clear();
        return list;
    }
}

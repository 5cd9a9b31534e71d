package com.ixrerex.analytics;

/**
 * Builds the analytics events of the scan flow.
 */
public final class MobileEvents {

    private MobileEvents() {
    }

    public static MetaInfo userAction(String sessionId, Screen screen, UserAction action) {
        return userAction(sessionId, screen, action, null);
    }

    public static MetaInfo userAction(String sessionId, Screen screen, UserAction action, String errorCode) {
        MetaInfo event = event(sessionId, "userAction", null);
        event.put("screen", screen == null ? null : screen.name());
        event.put("action", action.name());
        if (errorCode != null) {
            event.put("errorCode", errorCode);
        }
        return event;
    }

    public static MetaInfo liveness(String sessionId, String success, MetaInfo metaInfo) {
        MetaInfo event = event(sessionId, "liveness", metaInfo);
        event.put("success", success);
        return event;
    }

    public static MetaInfo customAlert(String sessionId, String alert, MetaInfo metaInfo) {
        MetaInfo event = event(sessionId, "alert", metaInfo);
        event.put("alert", alert);
        return event;
    }

    private static MetaInfo event(String sessionId, String type, MetaInfo metaInfo) {
        MetaInfo event = new MetaInfo();
        event.put("type", type);
        event.put("sessionId", sessionId);
        event.put("time", System.currentTimeMillis());
        if (metaInfo != null) {
            event.put("meta", metaInfo);
        }
        return event;
    }
}

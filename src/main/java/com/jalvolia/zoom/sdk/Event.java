package com.jalvolia.zoom.sdk;

/**
 * A diagnostic event for EventCache.
 */
final class Event {
    private final String name;
    private final boolean withDiagnosticId;

    Event(String name, boolean withDiagnosticId) {
        this.name = name;
        this.withDiagnosticId = withDiagnosticId;
    }

    boolean includesDiagnosticId() {
        return withDiagnosticId;
    }

    @Override
    public String toString() {
        return name;
    }
}

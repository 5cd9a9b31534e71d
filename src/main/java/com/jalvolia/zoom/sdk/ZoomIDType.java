package com.jalvolia.zoom.sdk;

/**
 * Kind of ID document scanned.
 */
public enum ZoomIDType {
}

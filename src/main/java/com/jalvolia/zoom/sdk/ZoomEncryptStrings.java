package com.jalvolia.zoom.sdk;

/**
 * Marks the classes that keep their strings hidden.
 */
interface ZoomEncryptStrings {
}

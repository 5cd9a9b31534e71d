package com.ixrerex.commons.enums;

/**
 * How the screen was turned when an image was taken.
 */
public enum ScreenAngle {
    PORTRAIT
}

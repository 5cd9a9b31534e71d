package com.jalvolia.zoom.sdk;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The look of the session's screens.
 */
public final class ZoomCustomization {
    /**
     * Success text the result screen shows, set from the managed-session server's answer.
     */
    public static String overrideResultScreenSuccessMessage;

    public boolean showGuidanceImagesScreen = true;
    public boolean showFaceAngleScreen = true;
    public boolean showLightingScreen = true;
    public boolean showReadyScreen = true;
    /** Seconds. */
    public float mainInterfaceEntryTransitionTime = 2.0f;
    public SizeCustomization sizeCustomization = new SizeCustomization(1.0f);
    public SizeCustomization frameCustomization = new SizeCustomization(0.9f);
    public ZoomCancelButtonCustomization cancelButtonCustomization = new ZoomCancelButtonCustomization();
    public FeedbackCustomization feedbackCustomization = new FeedbackCustomization();
    public GuidanceCustomization guidanceCustomization = new GuidanceCustomization();
    public LockoutImages lockoutImages = new LockoutImages();

    public static final class SizeCustomization {
        public float sizeRatio;

        SizeCustomization(float sizeRatio) {
            this.sizeRatio = sizeRatio;
        }
    }

    public static final class FeedbackCustomization {
        public Typeface textFont = Typeface.DEFAULT_BOLD;
        public float textSpacing = 0.05f;
        /** Width and height in dp. */
        public Size size = new Size();

        public static final class Size {
            public float width = 280f;
            public float height = 48f;
        }
    }

    public static final class GuidanceCustomization {
        public int buttonTextNormalColor = Color.WHITE;
        public int buttonTextHighlightColor = Color.WHITE;
        public int buttonBackgroundNormalColor = 0xFF1565C0;
        public int buttonBackgroundHighlightColor = 0xFF0D3C7A;
        public int buttonBorderColor = 0xFF0D3C7A;
        /** dp. */
        public float buttonBorderWidth = 1f;
        /** dp. */
        public float buttonCornerRadius = 8f;
        /** Drawable id, 0 for none. */
        public int cameraPermissionsScreenImage = R.drawable.zoom_camera;
        public ImageCustomization imageCustomization = new ImageCustomization();

        public static final class ImageCustomization {
            /** Drawable id, 0 keeps the layout's own. */
            public int skipGuidanceButtonImage = 0;
        }
    }

    public static final class LockoutImages {
        public int lockoutScreenLockedImage = R.drawable.zoom_locked;
        public int lockoutScreenUnlockedImage = R.drawable.zoom_unlocked;
    }
}

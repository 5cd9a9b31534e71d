/*
 * Takes the user through up to four instruction screens in one center frame before a face session:
 * image guidance, face angle, lighting, and a ready screen showing the oval. The flags in
 * ZoomSDK.currentCustomization decide which screens appear. onCreate adds the first enabled
 * screen, and each onAction advances screenIndex past disabled screens and replaces the center
 * fragment. After the last screen the fragment fades out and calls onInstructionsComplete on the
 * hosting ZoomSessionActivity. A 60 second timeout on timeoutHandler runs this fragment as a
 * Runnable and reports cancellation; onPause, onCancel and completion remove it.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Arrays;

public final class ZoomInstructionsFragment extends ZoomDialogFragment implements Runnable {
    private Handler timeoutHandler;
    private boolean retryWarningFlag;
    /**
     * Set by onSkipGuidance so the next onAction jumps straight to the ready step. It is cleared
     * when the ready screen is shown, or in onLayoutReady when fewer than three screens are
     * enabled.
     */
    private boolean restartRequested;
    /**
     * Comes from the zoomTimeout argument and is passed to onInstructionsCancelled by both
     * onCancel and the timeout.
     */
    private boolean zoomTimedOut;
    private int screenIndex = 0;  // 0 general instructions, 1 face angle, 2 lighting, 3 ready oval
    private FeedbackCenterContentFragment genericFragment;
    private FallbackFragment fallbackFragment;
    FeedbackCenterContentFragment readyFragment;
    private FeedbackCenterContentFragment lightingFragment;
    private FeedbackCenterContentFragment faceAngleFragment;
    /**
     * Counts how many of the four screen flags are true; onLayoutReady fills it and uses it to
     * decide whether skip guidance is offered.
     */
    private int enabledScreenCount = 0;

    private static boolean isZoomTimedOut(ZoomInstructionsFragment self) {
        return self.zoomTimedOut;
    }

    /**
     * Fades the dialog in from alpha 0 to 1 over 700 ms. Arguments must be set, or getArguments()
     * returns null and the reads below throw.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimator = ObjectAnimator.ofFloat(null, "alpha", 0, 1).setDuration(700);

        // Time out on this screen after 60 seconds.
        timeoutHandler = new Handler();
        // This fragment is the Runnable, so after 60 s run() reports a cancel unless the callbacks
        // have been removed first.
        timeoutHandler.postDelayed(this, 60000);
        retryWarningFlag = getArguments().getBoolean("RetryWarningFlag");
        zoomTimedOut = getArguments().getBoolean("zoomTimeout");
        genericFragment = FeedbackCenterContentFragment.create("", "", FeedbackCenterContentFragment.ScreenType.GENERIC);
        fallbackFragment = new FallbackFragment();
        lightingFragment = FeedbackCenterContentFragment.create(getResources().getString(R.string.zoom_instructions_header_lighting), "", FeedbackCenterContentFragment.ScreenType.LIGHTING);
        faceAngleFragment = FeedbackCenterContentFragment.create(getResources().getString(R.string.zoom_instructions_header_face_angle), "", FeedbackCenterContentFragment.ScreenType.FACE_ANGLE);
        readyFragment = FeedbackCenterContentFragment.create(getResources().getString(R.string.zoom_instructions_header_ready), getResources().getString(R.string.zoom_instructions_message_ready), FeedbackCenterContentFragment.ScreenType.READY_OVAL);
        ZoomImage[][] images = ZoomImageStore.getImages();
        ArrayList<ArrayList<ZoomImage>> imagelist = new ArrayList<>();
        // Each image row is copied into its own list, and imagelist.size() equals images.length.
        for (int y = 0; y < images.length; y++) { imagelist.add(new ArrayList(Arrays.asList(images[y]))); }
        // The guidance screen is picked only when it is enabled and at least one image row exists.
        // Otherwise the first enabled screen among face angle, lighting and ready is added, with
        // screenIndex set to match. If none is enabled, nothing is added and screenIndex stays 0.
        if (imagelist.size() != 0 && ZoomSDK.currentCustomization.showGuidanceImagesScreen) {
            // start with the image guidance screen
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .add(R.id.centerContentFrameLayout, fallbackFragment).commitAllowingStateLoss();
        } else if (ZoomSDK.currentCustomization.showFaceAngleScreen) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .add(R.id.centerContentFrameLayout, faceAngleFragment).commitAllowingStateLoss();
            screenIndex = 1;
        } else if (ZoomSDK.currentCustomization.showLightingScreen) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .add(R.id.centerContentFrameLayout, lightingFragment).commitAllowingStateLoss();
            screenIndex = 2;
        } else if (ZoomSDK.currentCustomization.showReadyScreen) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0)
                    .add(R.id.centerContentFrameLayout, readyFragment).commitAllowingStateLoss();
            screenIndex = 3;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    protected final void onLayoutReady() {
        // The center content stays hidden and the button reads OK on the early screens. onAction's
        // delayed runnable switches the label once the ready screen is reached.
        centerContentView.setVisibility(View.GONE);
        actionButton.setText(R.string.zoom_action_ok);

        ZoomBackgroundView background = backgroundView;
        int backgroundColor = BackgroundResources.backgroundColor(getActivity());
        background.postDelayed(new BackgroundColorRunnable(background, backgroundColor, 0), 0);

        boolean[] enabledScreenArray = new boolean[4];
        enabledScreenArray[0] = ZoomSDK.currentCustomization.showGuidanceImagesScreen;
        enabledScreenArray[1] = ZoomSDK.currentCustomization.showFaceAngleScreen;
        enabledScreenArray[2] = ZoomSDK.currentCustomization.showLightingScreen;
        enabledScreenArray[3] = ZoomSDK.currentCustomization.showReadyScreen;
        for (int i = 0; i < 4; i++) {
            if (enabledScreenArray[i]) {
                enabledScreenCount++;
            }
        }

        // Skip guidance is offered only when at least three screens are enabled. For example, face
        // angle and ready alone give a count of 2, which hides it and clears restartRequested.
        if (enabledScreenCount < 3) {
            skipGuidanceView.setVisibility(View.GONE);
            skipGuidanceButton.setEnabled(false);
            restartRequested = false;
        }
        else {
            skipGuidanceView.setVisibility(View.VISIBLE);
            skipGuidanceButton.setEnabled(true);
        }

        final ZoomInstructionsFragment self = this;

        // Needs timeoutHandler to be non-null, so this works only between onCreate and onPause.
        // Posting delays the rebuild until a later main-thread message.
        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {
                // Rebuild the ready screen with the oval bounds.
                readyFragment = FeedbackCenterContentFragment.createWithOvalBounds(getResources().getString(R.string.zoom_instructions_header_ready), getResources().getString(R.string.zoom_instructions_message_ready), FeedbackCenterContentFragment.ScreenType.READY_OVAL, backgroundView.getOvalBounds().top, backgroundView.getOvalBounds().bottom);

                // If onCreate went straight to the ready screen, the rebuilt fragment with oval
                // bounds replaces it and the background starts drawing. In every other case
                // onAction shows the rebuilt fragment later.
                if (self.screenIndex == 3) {
                    FeedbackCenterContentFragment nextFragment = readyFragment;
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
                            .replace(R.id.centerContentFrameLayout, nextFragment, "centerContentFrameLayout")
                            .commitAllowingStateLoss();
                    backgroundView.startDrawing();
                }
            }
        });
    }

    @Override
    protected final void onCancel() {
        ZoomSessionActivity backendListener = (ZoomSessionActivity) getActivity();

        if (backendListener != null) {
            backendListener.onInstructionsCancelled(zoomTimedOut);
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    protected final void onAction() {
        // Each block handles one index: it either shows the next screen or raises screenIndex so
        // the next block tries the screen after it. For example, at index 0 with face angle and
        // lighting both disabled, the index goes 0 to 1 to 2 and the ready screen is shown.
        if (screenIndex == 0) {
            if (ZoomSDK.currentCustomization.showFaceAngleScreen) {
                FeedbackCenterContentFragment nextFragment = faceAngleFragment;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
                        .replace(R.id.centerContentFrameLayout, nextFragment, "centerContentFrameLayout")
                        .commitAllowingStateLoss();
            } else {
                screenIndex++;
            }
        }

        if (screenIndex == 1) {
            if (ZoomSDK.currentCustomization.showLightingScreen) {
                FeedbackCenterContentFragment nextFragment = lightingFragment;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
                        .replace(R.id.centerContentFrameLayout, nextFragment, "centerContentFrameLayout")
                        .commitAllowingStateLoss();
            } else {
                screenIndex++;
            }
            // Whenever this step is reached, the skip control fades out over 500 ms, whether or
            // not lighting is shown.
            skipGuidanceView.animate().alpha(0).setDuration(500).setStartDelay(0).setInterpolator(new DecelerateInterpolator());
        }

        // restartRequested forces the ready step from any index. screenIndex is reset to 2 so that
        // the final increment leaves it at 3.
        if (screenIndex == 2 || restartRequested) {

            screenIndex = 2;

            if (ZoomSDK.currentCustomization.showReadyScreen) {
                restartRequested = false;
                FeedbackCenterContentFragment nextFragment = readyFragment;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left)
                        .replace(R.id.centerContentFrameLayout, nextFragment, "centerContentFrameLayout")
                        .commitAllowingStateLoss();
                backgroundView.startSlideAnimation();
            } else {
                screenIndex++;
            }
        }

        if (screenIndex >= 3) {
            // Takes a quarter of the customized entry transition time and multiplies it by 1000
            // for milliseconds, so a value of 2 gives 500 ms.
            int transitionTimeMs = (int)(0.25 * (double)ZoomSDK.currentCustomization.mainInterfaceEntryTransitionTime * 1000);

            // Removing the timeout here keeps a cancel report from following completion.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }

            final ZoomInstructionsFragment self = this;

            fadeOut(new Runnable() {
                @Override
                public void run() {
                    ZoomSessionActivity backendListener = (ZoomSessionActivity) self.getActivity();
                    if (backendListener != null) {
                        backendListener.onInstructionsComplete();
                    }
                }
            }, transitionTimeMs);
        } else {
            final ZoomInstructionsFragment self = this;

            // Enables the buttons 900 ms later, after the slide transition. The isAdded check
            // skips this if the fragment was removed in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!self.isAdded()) {
                        return;
                    }

                    // After the final increment, 3 means the ready screen is the one showing.
                    if (self.screenIndex == 3) {
                        self.actionButton.setText(R.string.zoom_action_im_ready);
                    }

                    self.backButton.setEnabled(true);
                    self.actionButton.setEnabled(true);
                    self.skipGuidanceButton.setEnabled(true);
                    self.actionButton.setTextColor(ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
                }
            }, 900);
        }

        // Runs on every path. After a screen is shown, screenIndex names that screen; after
        // completion it is above 3.
        screenIndex++;
    }

    @Override
    protected final void onSkipGuidance() {
        // Setting the flag before onAction makes it jump to the ready screen, or finish if the
        // ready screen is disabled.
        restartRequested = true;
        skipGuidanceView.setVisibility(View.GONE);
        onAction();
    }

    /**
     * Runs from timeoutHandler 60 s after onCreate and reports a cancel with the zoomTimeout
     * argument, the same way onCancel does.
     */
    @Override
    public final void run() {
        ZoomSessionActivity backendListener = (ZoomSessionActivity) getActivity();

        if (backendListener != null) {
            backendListener.onInstructionsCancelled(isZoomTimedOut(this));
        }
    }
}

package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvolia.zoom.sdk.ZoomManagedSession.ZoomManagedSessionMode;
import com.jalvolia.zoom.sdk.ZoomManagedSession.ZoomManagedSessionStatusSubCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The face session screen as the app starts it (ZoomSDK.startManagedSession), up to where its
 * capture begins: the lockout check, whose string table is emptied in this tree.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomSessionTest {
    private final List<ZoomManagedSession> completed = new ArrayList<>();

    private ZoomSessionActivity start(boolean cameraGranted) {
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomSDK.startManagedSession(app, new ZoomManagedSession.ZoomManagedSessionListener() {
            @Override
            public void onZoomManagedSessionComplete(ZoomManagedSession session) {
                completed.add(session);
            }
        }, "licence-key", "https://managed.invalid", ZoomManagedSessionMode.LIVENESS, null);
        ZoomSessionActivity session = Robolectric.buildActivity(ZoomSessionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(Duration.ofSeconds(1));
        return session;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void touch(Activity activity, int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void tap(Activity activity, int id) {
        touch(activity, id);
        idle(Duration.ofSeconds(1));
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void assertEnded(ZoomSessionActivity session, ZoomSessionStatus status, ZoomManagedSessionStatusSubCode subCode) {
        assertEquals(1, completed.size());
        assertEquals(subCode, completed.get(0).getStatusSubCode());
        assertEquals(status, completed.get(0).getLatestZoomSessionResult().getStatus());
        assertTrue(session.isFinishing());
    }

    @Test
    public void instructionsLeadToTheCaptureWhoseLockoutCheckEndsAtItsEmptiedTable() {
        ZoomSessionActivity session = start(true);
        // no guidance images without the native engine, so the face angle screen comes first
        assertEquals(Arrays.asList("Hold the phone at eye level", "Skip guidance", "OK"), texts(session));
        tap(session, R.id.zoomDialogActionButton);
        assertEquals(Arrays.asList("Find even lighting", "OK"), texts(session));
        tap(session, R.id.zoomDialogActionButton);
        assertEquals(Arrays.asList("Get ready for your face scan", "Fit your face in the oval when it appears.", "I'm ready"),
                texts(session));

        touch(session, R.id.zoomDialogActionButton);
        // the fade of a quarter of the 2 s entry time ends in startSession
        ArrayIndexOutOfBoundsException end = assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> idle(Duration.ofSeconds(1)));
        assertTrue(Arrays.toString(end.getStackTrace()).contains("LockoutTracker.initialize"));
        assertTrue(completed.isEmpty());
    }

    @Test
    public void skipGuidanceGoesStraightToTheReadyScreen() {
        ZoomSessionActivity session = start(true);
        tap(session, R.id.zoomDialogSkipGuidanceButton);
        assertEquals(Arrays.asList("Get ready for your face scan", "Fit your face in the oval when it appears.", "I'm ready"),
                texts(session));
    }

    @Test
    public void cancellingTheInstructionsEndsTheSessionAsCancelledByTheUser() {
        ZoomSessionActivity session = start(true);
        tap(session, R.id.backButton);
        assertEnded(session, ZoomSessionStatus.USER_CANCELLED, ZoomManagedSessionStatusSubCode.USER_CANCELED);
    }

    @Test
    public void cameraIsAskedForThenTheSettingsOnceRefusedAndClosingReportsACameraError() {
        ZoomSessionActivity session = start(false);
        assertTrue(texts(session).containsAll(Arrays.asList("Camera access", "Enable camera")));
        tap(session, R.id.zoomDialogActionButton);
        assertEquals(Manifest.permission.CAMERA, shadowOf(session).getLastRequestedPermission().requestedPermissions[0]);

        session.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle(Duration.ofSeconds(1));
        assertTrue(texts(session).contains("Open settings"));
        tap(session, R.id.backButton);
        assertEnded(session, ZoomSessionStatus.CAMERA_PERMISSION_DENIED, ZoomManagedSessionStatusSubCode.CAMERA_ERROR);
    }

    private ZoomSessionActivity grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ZoomSessionActivity session = start(false);
        tap(session, R.id.zoomDialogActionButton);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        session.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(Duration.ofSeconds(1));
        return session;
    }

    @Test
    public void grantingTheCameraMovesOnToTheFaceAngleStepOrWithoutItToTheReadyStep() {
        assertEquals(Arrays.asList("Hold the phone at eye level", "Continue"), texts(grantCamera()));
        ZoomSDK.currentCustomization.showFaceAngleScreen = false;
        try {
            assertEquals(Arrays.asList("Get ready for your face scan", "Fit your face in the oval when it appears.", "Continue"),
                    texts(grantCamera()));
        } finally {
            ZoomSDK.currentCustomization.showFaceAngleScreen = true;
        }
        assertTrue(completed.isEmpty());
    }

    @Test
    public void aPreviewSurfaceCreatedAgainAfterItWasDestroyedStartsTheCameraAgain() {
        ZoomSessionActivity session = start(true);
        CameraController camera = new CameraController(session);
        SurfaceHolder holder = ((SurfaceView) camera.getView()).getHolder();
        camera.surfaceDestroyed(holder);
        camera.surfaceCreated(holder);
        idle(Duration.ofSeconds(1));
        // this machine has no camera, so the start ends in a camera error
        assertEnded(session, ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE, ZoomManagedSessionStatusSubCode.CAMERA_ERROR);
    }

    @Test
    public void lockoutAtTheStartCountsDownOffersARetryAndLeavesAfterAMinute() {
        ZoomSessionActivity session = start(true);
        session.showLockout(System.currentTimeMillis() + 30_000, false);
        idle(Duration.ofSeconds(2));
        List<String> locked = texts(session);
        assertEquals("Too many attempts", locked.get(0));
        assertTrue(locked.get(locked.size() - 1).matches("00:2\\d"));
        assertFalse(locked.contains("Try again"));

        idle(Duration.ofSeconds(30));
        // the texts fade out with the countdown; the header comes back with the button
        assertEquals(Arrays.asList("You can try again", "Try again"), texts(session));
        assertTrue(completed.isEmpty());

        idle(Duration.ofSeconds(30));
        assertEnded(session, ZoomSessionStatus.LOCKED_OUT, ZoomManagedSessionStatusSubCode.LOCKED_OUT);
    }

    @Test
    public void lockoutAfterAnAttemptLeavesAMinuteAfterItEnds() {
        ZoomSessionActivity session = start(true);
        session.showLockout(System.currentTimeMillis() + 30_000, true);
        idle(Duration.ofSeconds(2));
        assertFalse(texts(session).contains("Try again"));
        idle(Duration.ofSeconds(30));
        assertTrue(texts(session).containsAll(Arrays.asList("You can try again", "00:00", "Try again")));

        idle(Duration.ofSeconds(50));
        assertTrue(completed.isEmpty());
        idle(Duration.ofSeconds(10));
        assertEnded(session, ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON, ZoomManagedSessionStatusSubCode.USER_CANCELED);
    }
}

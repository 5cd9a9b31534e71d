package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jalvolia.zoom.sdk.ZoomManagedSession.ZoomManagedSessionMode;
import com.jalvolia.zoom.sdk.ZoomManagedSession.ZoomManagedSessionStatusSubCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The managed-session processors' decisions that come before the request to the server: the
 * request itself never leaves, since its User-Agent comes from ApiClient's emptied string table.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultProcessorTest {
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.8"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Records the calls a processor makes. */
    static final class Calls implements ZoomFaceMapResultCallback, ZoomIDScanResultCallback {
        String made = "";

        public void cancel() { made += "cancel "; }

        public void retry() { made += "retry "; }

        public void retry(ZoomIDScanRetryMode mode) { made += "retry-" + mode + " "; }

        public void succeed() { made += "succeed "; }

        public void uploadProgress(float progress) { }
    }

    private ZoomManagedSession session(ZoomManagedSessionMode mode) {
        return new ZoomManagedSession(null, "licence-key", server.url("/api").toString(), mode, "enrollment-1");
    }

    private static ZoomVerificationResult result(ZoomSessionStatus status, byte[] faceMap) {
        return new ZoomVerificationResult(status, "session-1", new ZoomFaceMetrics(faceMap, null), null, 0f);
    }

    @Test
    public void eachUnfinishedSessionStatusCancelsWithItsSubCode() {
        Map<ZoomSessionStatus, ZoomManagedSessionStatusSubCode> expected = new EnumMap<>(ZoomSessionStatus.class);
        expected.put(ZoomSessionStatus.UNKNOWN_INTERNAL_ERROR, ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS);
        expected.put(ZoomSessionStatus.TIMEOUT, ZoomManagedSessionStatusSubCode.TIMEOUT);
        expected.put(ZoomSessionStatus.NON_PRODUCTION_MODE_LICENSE_INVALID, ZoomManagedSessionStatusSubCode.NETWORK_ERROR);
        expected.put(ZoomSessionStatus.LOCKED_OUT, ZoomManagedSessionStatusSubCode.LOCKED_OUT);
        expected.put(ZoomSessionStatus.MISSING_GUIDANCE_IMAGES, ZoomManagedSessionStatusSubCode.MISSING_GUIDANCE_IMAGES);
        expected.put(ZoomSessionStatus.CONTEXT_SWITCH, ZoomManagedSessionStatusSubCode.CONTEXT_SWITCH);
        expected.put(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE, ZoomManagedSessionStatusSubCode.CAMERA_ERROR);
        expected.put(ZoomSessionStatus.CAMERA_PERMISSION_DENIED, ZoomManagedSessionStatusSubCode.CAMERA_ERROR);
        expected.put(ZoomSessionStatus.LANDSCAPE_MODE_NOT_ALLOWED, ZoomManagedSessionStatusSubCode.PORTRAIT_MODE_REQUIRED);
        expected.put(ZoomSessionStatus.REVERSE_PORTRAIT_NOT_ALLOWED, ZoomManagedSessionStatusSubCode.PORTRAIT_MODE_REQUIRED);
        expected.put(ZoomSessionStatus.USER_CANCELLED, ZoomManagedSessionStatusSubCode.USER_CANCELED);
        expected.put(ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON, ZoomManagedSessionStatusSubCode.USER_CANCELED);
        for (ZoomSessionStatus status : ZoomSessionStatus.values()) {
            if (status == ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY) {
                continue;
            }
            ZoomManagedSession session = session(ZoomManagedSessionMode.LIVENESS);
            Calls calls = new Calls();
            ZoomVerificationResult result = result(status, new byte[]{1});
            session.faceMapProcessor.processZoomSessionResultWhileZoomWaits(result, calls);

            // statuses without a sub code of their own leave it unset
            assertEquals(status.name(), expected.get(status), session.getStatusSubCode());
            assertEquals("cancel ", calls.made);
            assertSame(result, session.getLatestZoomSessionResult());
        }
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void anEmptyFaceMapIsNeverSentAndAFaceMapEndsAtTheUserAgentsEmptiedTable() {
        for (ZoomManagedSessionMode mode : ZoomManagedSessionMode.values()) {
            ZoomManagedSession session = session(mode);
            Calls calls = new Calls();
            session.faceMapProcessor.processZoomSessionResultWhileZoomWaits(result(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, null), calls);
            assertEquals(mode.name(), ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS, session.getStatusSubCode());
            assertEquals("cancel ", calls.made);

            ZoomManagedSession sending = session(mode);
            ArrayIndexOutOfBoundsException end = assertThrows(ArrayIndexOutOfBoundsException.class,
                    () -> sending.faceMapProcessor.processZoomSessionResultWhileZoomWaits(
                            result(ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, new byte[]{1, 2, 3}), new Calls()));
            assertTrue(Arrays.toString(end.getStackTrace()).contains("ApiClient.buildUserAgent"));
            assertEquals(ZoomManagedSessionStatusSubCode.TIMEOUT, sending.getStatusSubCode());
        }
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void idScanCancelsUnsuccessfulScansAndScansWithoutMetrics() {
        Map<ZoomIDScanStatus, ZoomManagedSessionStatusSubCode> expected = new EnumMap<>(ZoomIDScanStatus.class);
        expected.put(ZoomIDScanStatus.CONTEXT_SWITCH, ZoomManagedSessionStatusSubCode.CONTEXT_SWITCH);
        expected.put(ZoomIDScanStatus.TIMED_OUT, ZoomManagedSessionStatusSubCode.TIMEOUT);
        expected.put(ZoomIDScanStatus.USER_CANCELED, ZoomManagedSessionStatusSubCode.USER_CANCELED);
        expected.put(ZoomIDScanStatus.UNSUCCESS, ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS);
        expected.put(ZoomIDScanStatus.SUCCESS, ZoomManagedSessionStatusSubCode.INTERNAL_UNSUCCESS);
        for (ZoomIDScanStatus status : ZoomIDScanStatus.values()) {
            ZoomManagedSession session = session(ZoomManagedSessionMode.IDENTITY_CHECK);
            Calls calls = new Calls();
            ZoomIDScanResult scan = new ZoomIDScanResult(status, null, null);
            new IdScanProcessor(session, "enrollment-1").processZoomIDScanResultWhileZoomWaits(scan, calls);
            assertEquals(status.name(), expected.get(status), session.getStatusSubCode());
            assertEquals("cancel ", calls.made);
            assertSame(scan, session.getLatestZoomIDScanResult());
        }

        ZoomManagedSession session = session(ZoomManagedSessionMode.IDENTITY_CHECK);
        ZoomIDScanMetrics metrics = new ZoomIDScanMetrics();
        metrics.setIDScan(new byte[]{1});
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new IdScanProcessor(session, "enrollment-1")
                .processZoomIDScanResultWhileZoomWaits(new ZoomIDScanResult(ZoomIDScanStatus.SUCCESS, null, metrics), new Calls()));
        assertEquals(0, server.getRequestCount());
    }
}

package com.jalvolia.zoom.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

public class ZoomSdkJvmTest {

    @Test
    public void hashesMatchTheStandardVectorsInUpperCaseHex() throws Exception {
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD", HashUtil.sha256Hex("abc"));
        // RFC 4231 test case 2
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843",
                HashUtil.hmacSha256Hex("Jefe".getBytes(StandardCharsets.UTF_8), "what do ya want for nothing?"));
        // the byte[]... form hashes the parts as one message
        assertArrayEquals(HashUtil.sha256Bytes("abc"),
                HashUtil.sha256("a".getBytes(StandardCharsets.UTF_8), "bc".getBytes(StandardCharsets.UTF_8)));
        assertEquals("00FF10", HashUtil.toHex(new byte[]{0, -1, 16}));
    }

    @Test
    public void overrideTableHasOneEntryPerKeyAndBoundsOnlyWhereGiven() throws Exception {
        JSONArray overrides = OverrideConfig.overrides;
        assertEquals(UiConfigKey.values().length, overrides.length());
        Set<Object> types = new HashSet<>();
        Set<String> keys = new HashSet<>();
        for (int i = 0; i < overrides.length(); i++) {
            JSONObject entry = overrides.getJSONObject(i);
            types.add(entry.get("type"));
            assertTrue(keys.add(entry.getString("overrideKey")));
            assertTrue(entry.getString("overrideKey").startsWith("ac_"));
            boolean bounded = EnumSet.of(UiConfigKey.FRAME_SIZE, UiConfigKey.FRAME_TOP_MARGIN,
                    UiConfigKey.INTERFACE_ENTRY_TRANSITION_TIME).contains(entry.get("type"));
            // put(key, null) removes the key, so unbounded entries carry no bounds at all
            assertEquals(bounded, entry.has("minValue"));
            assertEquals(bounded, entry.has("maxValue"));
            if (bounded) {
                assertTrue(entry.getDouble("minValue") < entry.getDouble("maxValue"));
            }
        }
        assertEquals(EnumSet.allOf(UiConfigKey.class), types);
    }

    @Test
    public void progressIsReportedAsTheBodyIsWrittenUpToItsLength() throws Exception {
        RequestBody body = RequestBody.create("x".repeat(20000), MediaType.parse("application/json; charset=utf-8"));
        final List<long[]> calls = new ArrayList<>();
        ProgressRequestBody counting = new ProgressRequestBody(body, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(long written, long total) {
                calls.add(new long[]{written, total});
            }
        });

        Buffer buffer = new Buffer();
        counting.writeTo(buffer);
        byte[] sent = buffer.readByteArray();

        assertEquals(20000, sent.length);
        assertEquals(20000, counting.contentLength());
        assertFalse(calls.isEmpty());
        long previous = 0;
        for (long[] call : calls) {
            assertTrue(call[0] > previous);
            assertEquals(20000, call[1]);
            previous = call[0];
        }
        assertEquals(20000, previous);
    }
}

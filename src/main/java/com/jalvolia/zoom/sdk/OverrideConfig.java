package com.jalvolia.zoom.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a fixed table of setting overrides, built once when the class loads and read through the
 * static overrides array; entries appear in the array in the order they are put here.
 */
public final class OverrideConfig {

    // One entry per overridable setting: its type, key, override value and optional bounds.
    static JSONArray overrides = new JSONArray();
    static {
        // JSONObject.put throws a checked JSONException, so the block must catch it. If any put
        // fails, the array keeps only the entries appended before the failure, and the class still
        // loads.
        try {
            JSONObject override1 = new JSONObject();
            override1.put("type", UiConfigKey.FRAME_SIZE);
            override1.put("overrideKey", "ac_zfs");
            override1.put("overrideValue", "d478e23d-ad15-4a6e-9bef-8f212613b29b");
            // A float passed to put widens to double, so the stored bounds are the nearest doubles
            // to 0.35f and 0.90f (0.35f reads back as about 0.3499999940), not exactly 0.35 and
            // 0.90. Readers comparing against these bounds should allow for that.
            override1.put("minValue", 0.35f);
            override1.put("maxValue", 0.90f);
            overrides.put(override1);

            JSONObject override2 = new JSONObject();
            override2.put("type", UiConfigKey.FRAME_TOP_MARGIN);
            override2.put("overrideKey", "ac_zf");
            override2.put("overrideValue", "393cd757-b7ea-48e4-a604-730ad52a50b0");
            // These bounds are stored as ints, unlike the fractional bounds of the frame size, so
            // readers must accept either number type when reading minValue and maxValue.
            override2.put("minValue", 5);
            override2.put("maxValue", 30);
            overrides.put(override2);

            JSONObject override3 = new JSONObject();
            override3.put("type", UiConfigKey.UNMANAGED_SESSION);
            override3.put("overrideKey", "ac_us");
            override3.put("overrideValue", "04405a4c-0f72-4380-841c-36752f141242");
            // With org.json, putting a null value removes the key rather than storing JSON null.
            // Unbounded entries therefore have no minValue or maxValue at all, and readers must
            // test with has or opt instead of calling get.
            override3.put("minValue", null);
            override3.put("maxValue", null);
            overrides.put(override3);

            JSONObject override4 = new JSONObject();
            override4.put("type", UiConfigKey.DEV_MODE_WARNING);
            override4.put("overrideKey", "ac_dmw");
            override4.put("overrideValue", "43577e56-5ee5-43fe-bc1f-165c4194b90c");
            override4.put("minValue", null);
            override4.put("maxValue", null);
            overrides.put(override4);

            JSONObject override5 = new JSONObject();
            override5.put("type", UiConfigKey.LOW_LIGHT_MODE);
            override5.put("overrideKey", "ac_llm");
            override5.put("overrideValue", "2e0d3512-6d1a-4827-aede-fbbe270a8d9c");
            override5.put("minValue", null);
            override5.put("maxValue", null);
            overrides.put(override5);

            JSONObject override6 = new JSONObject();
            override6.put("type", UiConfigKey.RETRY_SIDE_BY_SIDE);
            override6.put("overrideKey", "ac_rsbs");
            override6.put("overrideValue", "1b2bb7fc-0287-4022-b4ec-854f2cf2699d");
            override6.put("minValue", null);
            override6.put("maxValue", null);
            overrides.put(override6);

            JSONObject override7 = new JSONObject();
            override7.put("type", UiConfigKey.RETRY_LIGHTING);
            override7.put("overrideKey", "ac_rl");
            override7.put("overrideValue", "b60b8f97-c153-4fed-88b1-78319f938c7a");
            override7.put("minValue", null);
            override7.put("maxValue", null);
            overrides.put(override7);

            JSONObject override8 = new JSONObject();
            override8.put("type", UiConfigKey.RETRY_ANGLE);
            override8.put("overrideKey", "ac_ra");
            override8.put("overrideValue", "3bc72c8f-a2fb-4302-b6a2-b66be0761238");
            override8.put("minValue", null);
            override8.put("maxValue", null);
            overrides.put(override8);

            JSONObject override16 = new JSONObject();
            override16.put("type", UiConfigKey.FEEDBACK_BAR_SIZE);
            override16.put("overrideKey", "ac_fbs");
            override16.put("overrideValue", "7d171e98-d716-42e4-b956-2a3a2487ff2b");
            override16.put("minValue", null);
            override16.put("maxValue", null);
            overrides.put(override16);

            JSONObject override17 = new JSONObject();
            override17.put("type", UiConfigKey.FEEDBACK_BAR_TOP_MARGIN);
            override17.put("overrideKey", "ac_fbtm");
            override17.put("overrideValue", "d027fa4b-3b0b-4696-bc72-6211626a4cda");
            override17.put("minValue", null);
            override17.put("maxValue", null);
            overrides.put(override17);

            JSONObject override18 = new JSONObject();
            override18.put("type", UiConfigKey.NEW_USER_ANGLE);
            override18.put("overrideKey", "ac_nua");
            override18.put("overrideValue", "5c9a227b-d8ce-401a-b8ae-60158dbd1da4");
            override18.put("minValue", null);
            override18.put("maxValue", null);
            overrides.put(override18);

            JSONObject override24 = new JSONObject();
            override24.put("type", UiConfigKey.GET_READY_TO_ZOOM);
            override24.put("overrideKey", "ac_grzs");
            override24.put("overrideValue", "94497b0d-cccd-4ea9-81d9-e1806ab5c74b");
            override24.put("minValue", null);
            override24.put("maxValue", null);
            overrides.put(override24);

            JSONObject override30 = new JSONObject();
            override30.put("type", UiConfigKey.INTERFACE_ENTRY_TRANSITION_TIME);
            override30.put("overrideKey", "ac_zitt");
            override30.put("overrideValue", "681cc886-b6fb-41e4-a414-afa6b7856263");
            // These bounds are stored as doubles, so they read back as 0.1 and 2.0 through
            // getDouble.
            override30.put("minValue", 0.1);
            override30.put("maxValue", 2.0);
            overrides.put(override30);

            JSONObject override33 = new JSONObject();
            override33.put("type", UiConfigKey.LOCKOUT_DISABLE_GUIDANCE_SCREEN);
            // The override key name does not follow the pattern of the type name; it is used
            // exactly as written, so lookups must use this string.
            override33.put("overrideKey", "ac_rlc");
            override33.put("overrideValue", "3bbef31a-0a91-43eb-84fd-69a9f080226c");
            override33.put("minValue", null);
            override33.put("maxValue", null);
            overrides.put(override33);
        } catch (Exception e) {
        }
    }
}

/*
 * Builds, once at class load, a fixed table of UI setting overrides as a JSON array of objects.
 * Each object pairs a UiConfigKey constant with a short override key, an override value and
 * optional numeric bounds. All the work happens in the static initializer and there are no
 * methods, so other code reads the package-visible array directly. Entries are appended in the
 * order written here, so each entry's array index follows that order. Any exception while building
 * is swallowed, leaving the array with whatever entries were added before it.
 */
package com.jalvolia.zoom.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static state: the shared array and the initializer that fills it.
 */
public final class OverrideConfig {

    // One entry per overridable setting: its type, key, override value and optional bounds.
    static JSONArray overrides = new JSONArray();
    static {
        // One try wraps every entry, so a failure partway through stops the remaining entries from
        // being added instead of failing class initialisation; an exception while building the
        // fifth entry, for example, leaves only the four earlier ones in the array.
        try {
            // Every entry uses the same five key names, so one lookup routine can read the type,
            // override key, override value and bounds of any entry.
            JSONObject frameSize = new JSONObject();
            frameSize.put("type", UiConfigKey.FRAME_SIZE);
            frameSize.put("overrideKey", "ac_zfs");
            frameSize.put("overrideValue", "d478e23d-ad15-4a6e-9bef-8f212613b29b");
            // These bounds are float literals, while the top-margin entry below uses ints and the
            // transition-time entry uses doubles. A reader of minValue or maxValue should convert
            // through a numeric getter rather than cast to one boxed type.
            frameSize.put("minValue", 0.35f);
            frameSize.put("maxValue", 0.90f);
            overrides.put(frameSize);

            JSONObject frameTopMargin = new JSONObject();
            frameTopMargin.put("type", UiConfigKey.FRAME_TOP_MARGIN);
            frameTopMargin.put("overrideKey", "ac_zf");
            frameTopMargin.put("overrideValue", "393cd757-b7ea-48e4-a604-730ad52a50b0");
            frameTopMargin.put("minValue", 5);
            frameTopMargin.put("maxValue", 30);
            overrides.put(frameTopMargin);

            JSONObject unmanagedSession = new JSONObject();
            unmanagedSession.put("type", UiConfigKey.UNMANAGED_SESSION);
            unmanagedSession.put("overrideKey", "ac_us");
            unmanagedSession.put("overrideValue", "04405a4c-0f72-4380-841c-36752f141242");
            // In org.json, putting a null value removes the key instead of storing JSON null.
            // Entries like this one therefore end up with no minValue or maxValue key at all, and
            // a lookup must test for presence or use an opt getter, since a plain get throws on a
            // missing key.
            unmanagedSession.put("minValue", null);
            unmanagedSession.put("maxValue", null);
            overrides.put(unmanagedSession);

            JSONObject devModeWarning = new JSONObject();
            devModeWarning.put("type", UiConfigKey.DEV_MODE_WARNING);
            devModeWarning.put("overrideKey", "ac_dmw");
            devModeWarning.put("overrideValue", "43577e56-5ee5-43fe-bc1f-165c4194b90c");
            devModeWarning.put("minValue", null);
            devModeWarning.put("maxValue", null);
            overrides.put(devModeWarning);

            JSONObject lowLightMode = new JSONObject();
            lowLightMode.put("type", UiConfigKey.LOW_LIGHT_MODE);
            lowLightMode.put("overrideKey", "ac_llm");
            lowLightMode.put("overrideValue", "2e0d3512-6d1a-4827-aede-fbbe270a8d9c");
            lowLightMode.put("minValue", null);
            lowLightMode.put("maxValue", null);
            overrides.put(lowLightMode);

            JSONObject retrySideBySide = new JSONObject();
            retrySideBySide.put("type", UiConfigKey.RETRY_SIDE_BY_SIDE);
            retrySideBySide.put("overrideKey", "ac_rsbs");
            retrySideBySide.put("overrideValue", "1b2bb7fc-0287-4022-b4ec-854f2cf2699d");
            retrySideBySide.put("minValue", null);
            retrySideBySide.put("maxValue", null);
            overrides.put(retrySideBySide);

            JSONObject retryLighting = new JSONObject();
            retryLighting.put("type", UiConfigKey.RETRY_LIGHTING);
            retryLighting.put("overrideKey", "ac_rl");
            retryLighting.put("overrideValue", "b60b8f97-c153-4fed-88b1-78319f938c7a");
            retryLighting.put("minValue", null);
            retryLighting.put("maxValue", null);
            overrides.put(retryLighting);

            JSONObject retryAngle = new JSONObject();
            retryAngle.put("type", UiConfigKey.RETRY_ANGLE);
            retryAngle.put("overrideKey", "ac_ra");
            retryAngle.put("overrideValue", "3bc72c8f-a2fb-4302-b6a2-b66be0761238");
            retryAngle.put("minValue", null);
            retryAngle.put("maxValue", null);
            overrides.put(retryAngle);

            JSONObject feedbackBarSize = new JSONObject();
            feedbackBarSize.put("type", UiConfigKey.FEEDBACK_BAR_SIZE);
            feedbackBarSize.put("overrideKey", "ac_fbs");
            feedbackBarSize.put("overrideValue", "7d171e98-d716-42e4-b956-2a3a2487ff2b");
            feedbackBarSize.put("minValue", null);
            feedbackBarSize.put("maxValue", null);
            overrides.put(feedbackBarSize);

            JSONObject feedbackBarTopMargin = new JSONObject();
            feedbackBarTopMargin.put("type", UiConfigKey.FEEDBACK_BAR_TOP_MARGIN);
            feedbackBarTopMargin.put("overrideKey", "ac_fbtm");
            feedbackBarTopMargin.put("overrideValue", "d027fa4b-3b0b-4696-bc72-6211626a4cda");
            feedbackBarTopMargin.put("minValue", null);
            feedbackBarTopMargin.put("maxValue", null);
            overrides.put(feedbackBarTopMargin);

            JSONObject newUserAngle = new JSONObject();
            newUserAngle.put("type", UiConfigKey.NEW_USER_ANGLE);
            newUserAngle.put("overrideKey", "ac_nua");
            newUserAngle.put("overrideValue", "5c9a227b-d8ce-401a-b8ae-60158dbd1da4");
            newUserAngle.put("minValue", null);
            newUserAngle.put("maxValue", null);
            overrides.put(newUserAngle);

            JSONObject getReadyToZoom = new JSONObject();
            getReadyToZoom.put("type", UiConfigKey.GET_READY_TO_ZOOM);
            getReadyToZoom.put("overrideKey", "ac_grzs");
            getReadyToZoom.put("overrideValue", "94497b0d-cccd-4ea9-81d9-e1806ab5c74b");
            getReadyToZoom.put("minValue", null);
            getReadyToZoom.put("maxValue", null);
            overrides.put(getReadyToZoom);

            JSONObject interfaceEntryTransitionTime = new JSONObject();
            interfaceEntryTransitionTime.put("type", UiConfigKey.INTERFACE_ENTRY_TRANSITION_TIME);
            interfaceEntryTransitionTime.put("overrideKey", "ac_zitt");
            interfaceEntryTransitionTime.put("overrideValue", "681cc886-b6fb-41e4-a414-afa6b7856263");
            // This is the only pair of double bounds. Frame size has the only float pair (0.35 to
            // 0.90), and frame top margin has the only integer pair (5 to 30).
            interfaceEntryTransitionTime.put("minValue", 0.1);
            interfaceEntryTransitionTime.put("maxValue", 2.0);
            overrides.put(interfaceEntryTransitionTime);

            JSONObject lockoutDisableGuidanceScreen = new JSONObject();
            lockoutDisableGuidanceScreen.put("type", UiConfigKey.LOCKOUT_DISABLE_GUIDANCE_SCREEN);
            lockoutDisableGuidanceScreen.put("overrideKey", "ac_rlc");
            lockoutDisableGuidanceScreen.put("overrideValue", "3bbef31a-0a91-43eb-84fd-69a9f080226c");
            lockoutDisableGuidanceScreen.put("minValue", null);
            lockoutDisableGuidanceScreen.put("maxValue", null);
            // Last entry. When nothing throws, the array ends with fourteen entries, three
            // carrying bounds and eleven without.
            overrides.put(lockoutDisableGuidanceScreen);
        } catch (Exception e) {
        }
    }
}

// Stand-in for Firebase Remote Config, which Maven Central does not serve (nor is there a Firebase
// project here): the values come from the settings file remote_config.properties shipped on the classpath.
package com.google.firebase.remoteconfig;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static final String SETTINGS = "remote_config.properties";
    private static FirebaseRemoteConfig instance;

    private final Properties values = new Properties();

    private FirebaseRemoteConfig() {
        try (InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream(SETTINGS)) {
            if (in != null) {
                values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.e("FirebaseRemoteConfig", "Cannot read " + SETTINGS, e);
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The value set for the key, or an empty string when the settings hold none. */
    public String getString(String key) {
        return values.getProperty(key, "");
    }
}

package com.jalvolia.zoom.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StringList extends TypeToken<ArrayList<String>> {
}

package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.cc;

import java.util.ArrayList;

public final class StringList extends cc<ArrayList<String>> {
}

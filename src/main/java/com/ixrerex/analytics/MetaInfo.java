package com.ixrerex.analytics;

import java.util.LinkedHashMap;

/**
 * The named values of one analytics event or report.
 */
public class MetaInfo extends LinkedHashMap<String, Object> {
}

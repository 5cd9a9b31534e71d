package com.ixrerex.core.mvp.model;

import java.io.Serializable;

/**
 * A model that DataAccess persists for the length of a scan.
 */
public interface StaticModel extends Serializable {
}

/*
 * Three liveness outcomes, each holding a fixed int code, 0 to 2 in declaration order.
 */
package com.jalvolia.zoom.sdk;

import java.io.Serializable;

enum LivenessResult implements Serializable {
    LIVENESS_NOT_CALCULATED(0),
    LIVENESS_UNDETERMINED(1),
    ALIVE(2);
    
    private final int value;

    private LivenessResult(int val) {
        this.value = val;
    }
}

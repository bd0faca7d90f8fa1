/*
 * Holds the JPush message permission name as a compile-time constant.
 */
package com.bravanor.sxk;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bravanor.sxk.permission.JPUSH_MESSAGE";
    }
}

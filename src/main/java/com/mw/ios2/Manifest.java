/*
 * Declares the push-message permission name as a string constant.
 */
package com.mw.ios2;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mashirocchi.gp.permission.JPUSH_MESSAGE";
    }
}

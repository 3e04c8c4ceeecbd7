/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.mw.ios2.resources;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.mashirocchi.gp.permission.JPUSH_MESSAGE";
    }
}

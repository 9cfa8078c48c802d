/*
 * Holds a custom permission name as a string constant.
 */
package com.zenmerel.alayicai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenmerel.alayicai.permission.JPUSH_MESSAGE";
    }
}

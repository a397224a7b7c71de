package com.syvezo.wall;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Holds the app's custom permission name as a string constant.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.syvezo.wall.permission.JPUSH_MESSAGE";
    }
}

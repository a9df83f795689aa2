/*
 * These primitive and String constants are inlined into reading code when that code is compiled.
 * They record debug, enablement and test-only flags, package, build type, commit, display name and
 * version.
 */
package com.zendenor.parking;

/**
 * 停车缴费模块数据
 */
public final class ParkingModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.parking";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "3a6b3d6";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST_ONLY = false;
    public static final String MODULE_NAME = "\u505c\u8f66\u7f34\u8d39\u6a21\u5757";
    public static final String VERSION_NAME = "1.0.2-SNAPSHOT";
}

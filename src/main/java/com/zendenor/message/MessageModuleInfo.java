/*
 * Static constants describing how this module was built: debug, enablement and test-only flags
 * alongside its package, build type, commit, display name and version.
 */
package com.zendenor.message;

/**
 * 消息模块数据
 */
public final class MessageModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.message";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "26e65a3";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST_ONLY = false;
    public static final String MODULE_NAME = "\u6d88\u606f\u6a21\u5757";
    public static final String VERSION_NAME = "1.0.2-SNAPSHOT";
}

/*
 * Exposes fixed build metadata for this module as compile-time constants: flags for debug,
 * enablement and test-only use, plus package, build type, commit, display name and version.
 */
package com.zendenor.lot.base;

/**
 * 物联基础模块数据
 */
public final class LotBaseModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.lot.base";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "5aececf";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST_ONLY = false;
    public static final String MODULE_NAME = "\u7269\u8054\u57fa\u7840\u6a21\u5757";
    public static final String VERSION_NAME = "1.0.0-SNAPSHOT";
}

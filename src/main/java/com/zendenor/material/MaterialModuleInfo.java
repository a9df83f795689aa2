/*
 * Keeps constant build details for this module: three boolean flags, then package name, build
 * type, commit hash, an escaped display name and a version string.
 */
package com.zendenor.material;

public final class MaterialModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.material";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "a512280";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST_ONLY = false;
    public static final String MODULE_NAME = "\u7269\u54c1\u653e\u884c\u6a21\u5757";
    public static final String VERSION_NAME = "1.0.1-SNAPSHOT";
}

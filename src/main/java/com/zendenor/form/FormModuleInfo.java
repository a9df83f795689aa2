/*
 * Holds this module's build metadata as public constants: debug, enabled and test-only flags,
 * package name, build type, commit hash, display name and version string.
 */
package com.zendenor.form;

/**
 * 表单模块数据
 */
public final class FormModuleInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.zendenor.form";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_HASH = "19335da";
    public static final boolean IS_ENABLED = true;
    public static final boolean IS_TEST_ONLY = false;
    public static final String MODULE_NAME = "\u8868\u5355\u6a21\u5757";
    public static final String VERSION_NAME = "1.0.4-SNAPSHOT";
}

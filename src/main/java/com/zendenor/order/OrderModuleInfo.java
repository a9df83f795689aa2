/*
 * Build metadata for this package as constants: three boolean flags and strings for package name,
 * build type, commit, display name and version.
 */
package com.zendenor.order;

/**
 * 订单模块数据
 */
public final class OrderModuleInfo {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.zendenor.order";
  public static final String BUILD_TYPE = "release";
  public static final String COMMIT_HASH = "9838b51";
  public static final boolean IS_ENABLED = true;
  public static final boolean IS_TEST_ONLY = false;
  public static final String MODULE_NAME = "\u8ba2\u5355\u6a21\u5757";
  public static final String VERSION_NAME = "1.0.11-SNAPSHOT";
}

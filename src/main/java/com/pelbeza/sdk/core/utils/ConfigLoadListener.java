/*
 * Callbacks for a configuration load: loaded, failed, or already current.
 */
package com.pelbeza.sdk.core.utils;

public interface ConfigLoadListener {
  void loadConfigSuccess(String config);

  void loadConfigFail(String errorMsg);

  void localConfigUpToDate();
}

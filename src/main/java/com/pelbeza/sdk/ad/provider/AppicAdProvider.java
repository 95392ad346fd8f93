/*
 * FileProvider subclass for the ad package that adds no behaviour; @Keep keeps it through code
 * shrinking.
 */
package com.pelbeza.sdk.ad.provider;

import androidx.annotation.Keep;

import com.pelbeza.sdk.core.utils.FileProvider;

@Keep
public class AppicAdProvider extends FileProvider {
}

package com.pelbeza.sdk.core.utils;

/** The SDK's content provider for its downloaded files: AndroidX's FileProvider. */
public class FileProvider extends androidx.core.content.FileProvider {
}

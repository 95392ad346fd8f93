/*
 * Maps a resource name to an absolute path in the "pelbeza_resources" folder under the app's
 * private files directory. It only builds the path: it doesn't create the folder or check that the
 * file exists.
 */
package com.pelbeza.sdk.core.utils.resource;

import com.pelbeza.sdk.core.APCore;

import java.io.File;

/**
 * The SDK's resource files (ad badge, close, mute and loading images): where a resource of that name is kept.
 * Downloading and checking the resources (APResourceManager$6 belongs to that part) is not in this tree.
 */
public class APResourceManager {
    private static final APResourceManager INSTANCE = new APResourceManager();

    public static APResourceManager getInstance() {
        return INSTANCE;
    }

    public String getFilePath(String name) {
        return new File(new File(APCore.getContext().getFilesDir(), "pelbeza_resources"), name).getAbsolutePath();
    }
}

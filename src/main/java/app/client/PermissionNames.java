package app.client;

/**
 * Enum of three Android runtime permissions, each constant resolving its numeric id in the
 * constructor into a manifest permission string and a separate key string via the static lookups.
 */
public enum PermissionNames {
    CAMERA(1), CALENDAR(2), MICROPHONE(3);

    public final String permissionName;
    public final String permissionKey;

    PermissionNames(int id) {
        permissionName = permissionName(id);
        permissionKey = permissionKey(id);
    }

    public static String permissionName(int id) {
        if (id == 1) {
            return "android.permission.CAMERA";
        }
        if (id == 2) {
            return "android.permission.WRITE_CALENDAR";
        }
        if (id == 3) {
            return "android.permission.RECORD_AUDIO";
        }
        // Ids outside 1–3 throw NullPointerException; the constants pass only 1, 2 and 3, so
        // construction never reaches here.
        throw null;
    }

    public static String permissionKey(int id) {
        if (id == 1) {
            return "camera_permission";
        }
        if (id == 2) {
            return "calendar_permission";
        }
        if (id == 3) {
            return "microphone_permission";
        }
        throw null;
    }
}

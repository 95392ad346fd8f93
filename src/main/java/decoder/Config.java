/*
 * Immutable value holding a MIME type, two TrackFormat entries and two indices, validated when
 * built and compared field by field.
 */
package decoder;

import androidx.annotation.Nullable;

import player.TrackFormat;
import util.Checks;

public final class Config {
    public final String mimeType;
    public final TrackFormat primaryDrm;
    public final TrackFormat secondaryDrm;
    public final int firstIndex;
    public final int secondIndex;

    /**
     * Example: indices (0, 3) or (2, 0) pass, while (2, 3) fails checkArgument; the MIME type must
     * also be non-empty and both formats non-null.
     */
    public Config(String mimeType, TrackFormat primaryDrm, TrackFormat secondaryDrm, int firstIndex, int secondIndex) {
        // At most one of the two indices may be non-zero.
        boolean valid = false;
        if (firstIndex == 0 || secondIndex == 0) {
            valid = true;
        }
        Checks.checkArgument(valid);
        this.mimeType = Checks.checkNotEmpty(mimeType);
        this.primaryDrm = Checks.checkNotNull(primaryDrm);
        this.secondaryDrm = Checks.checkNotNull(secondaryDrm);
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so only another Config can be equal.
        if (obj == null || Config.class != obj.getClass()) {
            return false;
        }
        Config config = (Config) obj;
        if (this.firstIndex != config.firstIndex || this.secondIndex != config.secondIndex || !this.mimeType.equals(config.mimeType) || !this.primaryDrm.equals(config.primaryDrm) || !this.secondaryDrm.equals(config.secondaryDrm)) {
            return false;
        }
        return true;
    }

    @Override
    // java.lang.Object
    public int hashCode() {
        // Uses the usual 31-multiplier accumulation seeded with 527 (17 * 31); for example,
        // firstIndex 1 and secondIndex 0 give (528 * 31) + 0 = 16368 before the string and format
        // hashes are mixed in.
        return ((((((((527 + this.firstIndex) * 31) + this.secondIndex) * 31) + this.mimeType.hashCode()) * 31) + this.primaryDrm.hashCode()) * 31) + this.secondaryDrm.hashCode();
    }
}

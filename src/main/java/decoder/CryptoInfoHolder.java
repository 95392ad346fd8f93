/*
 * Keeps the encryption parameters of one sample both as public fields and mirrored into a single
 * MediaCodec.CryptoInfo that callers read through getCryptoInfo. set copies every value into both
 * places and, from API level 24, into a reusable encryption pattern. increaseClearData adjusts the
 * clear-byte count of the first subsample in the array shared by both.
 */
package decoder;

import android.media.MediaCodec;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import util.Checks;
import util.Platform;

public final class CryptoInfoHolder {
    @Nullable
    public byte[] iv;

    @Nullable
    public byte[] key;
    public int mode;

    @Nullable
    public int[] numBytesOfClearData;

    @Nullable
    public int[] numBytesOfEncryptedData;
    public int numSubSamples;
    public int encryptedBlocks;
    public int clearBlocks;
    /**
     * One instance for the holder's whole lifetime; getCryptoInfo always returns it, so later set
     * or increaseClearData calls show through a reference obtained earlier.
     */
    private final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();

    // Encryption patterns are only available from API level 24 on.
    @Nullable
    private final PatternHolder patternHolder = Platform.sdkLevel >= 24 ? new PatternHolder(cryptoInfo) : null;

    public MediaCodec.CryptoInfo getCryptoInfo() {
        return cryptoInfo;
    }

    /**
     * Adds to entry 0 of the clear-byte array, and zero is a no-op. Because set stores the same
     * array in both places, clear data {10, 0} plus 5 becomes {15, 0} in the CryptoInfo too. With
     * no array yet, a one-element array is created and shared.
     */
    public void increaseClearData(int i) {
        if (i == 0) {
            return;
        }
        int[] clearData = numBytesOfClearData;
        if (clearData == null) {
            clearData = new int[1];
            numBytesOfClearData = clearData;
            cryptoInfo.numBytesOfClearData = clearData;
        }
        clearData[0] = clearData[0] + i;
    }

    public void set(int numSubSamples, int[] numBytesOfClearData, int[] numBytesOfEncryptedData, byte[] key, byte[] iv, int mode, int encryptedBlocks, int clearBlocks) {
        this.numSubSamples = numSubSamples;
        this.numBytesOfClearData = numBytesOfClearData;
        this.numBytesOfEncryptedData = numBytesOfEncryptedData;
        this.key = key;
        this.iv = iv;
        this.mode = mode;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
        MediaCodec.CryptoInfo cryptoInfo = this.cryptoInfo;
        cryptoInfo.numSubSamples = numSubSamples;
        cryptoInfo.numBytesOfClearData = numBytesOfClearData;
        cryptoInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
        cryptoInfo.key = key;
        cryptoInfo.iv = iv;
        cryptoInfo.mode = mode;
        // patternHolder is non-null exactly when this branch runs, since both test the same
        // sdkLevel.
        if (Platform.sdkLevel >= 24) {
            Checks.checkNotNull(patternHolder).setPattern(encryptedBlocks, clearBlocks);
        }
    }

    /**
     * Reuses one Pattern, starting at (0, 0), and re-attaches it to the CryptoInfo on each
     * setPattern call.
     */
    @RequiresApi
    private static final class PatternHolder {
        private final MediaCodec.CryptoInfo cryptoInfo;
        private final MediaCodec.CryptoInfo.Pattern pattern;

        private void setPattern(int encryptedBlocks, int clearBlocks) {
            pattern.set(encryptedBlocks, clearBlocks);
            cryptoInfo.setPattern(pattern);
        }

        private PatternHolder(MediaCodec.CryptoInfo cryptoInfo) {
            this.cryptoInfo = cryptoInfo;
            this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
        }
    }
}

/*
 * Static guard shared by all ads. isGuardEnabled reads a slot's params from AdConfigUtils, and a
 * process-wide counter decides whether the guard is still active. record only ever raises that
 * counter, so once it has run limit() times isClickByMistake returns false for every slot for the
 * rest of the process.
 */
package com.pelbeza.sdk.ad.utils.guard;

import com.pelbeza.sdk.ad.utils.AdConfigUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The mistake-click guard. A slot turns it on with the param "clickGuard": true; then its first click in this run
 * counts as a mistake.
 */
public class ClickMistakeGuard {
    private static int recorded;
    private static final Map<String, Integer> slotCounts = new HashMap<>();

    public static boolean isGuardEnabled(String slotId, String placementId) {
        Map<String, Object> slot = AdConfigUtils.getSlot(slotId);
        Object params = slot == null ? null : slot.get("params");
        // Only a Boolean true counts; a string "true", a missing slot or params that are not a map
        // leave the guard off.
        return params instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) params).get("clickGuard"));
    }

    public static boolean isMistakeCheckEnabled(String slotId, String placementId) {
        return isGuardEnabled(slotId, placementId);
    }

    public static synchronized boolean isActive() {
        return recorded < limit();
    }

    public static boolean isClickByMistake(String slotId, String placementId) {
        return isGuardEnabled(slotId, placementId) && isActive();
    }

    public static synchronized void recordMistakeClick() {
        recorded++;
    }

    public static synchronized void record(String slotId, String unitId) {
        recordMistakeClick();
        Integer count = slotCounts.get(slotId);
        slotCounts.put(slotId, count == null ? 1 : count + 1);
    }

    public static synchronized void resetMistakeCount(String slotId) {
        // Clears only the per-slot count; the global recorded count, which isActive reads, is left
        // as it is.
        slotCounts.remove(slotId);
    }

    private static int limit() {
        return 1;
    }
}

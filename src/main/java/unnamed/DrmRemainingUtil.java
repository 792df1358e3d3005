/*
 * Reads two remaining-time values from the map returned by a DRM session's d() and returns them as
 * a pair, with a fixed sentinel standing in for any value that is missing or not a valid long.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.exoplayer.drm.DrmSession;

import java.util.Map;

public final class DrmRemainingUtil {

    public static Pair<Long, Long> getRemainingDurations(DrmSession session) {
        Map<String, String> queryResult = session.d();
        if (queryResult == null) {
            // A null map yields a null pair rather than a pair of sentinels.
            return null;
        }
        long licenseDurationRemaining = parseLongValue(queryResult, "LicenseDurationRemaining");
        long playbackDurationRemaining = parseLongValue(queryResult, "PlaybackDurationRemaining");
        return new Pair<>(Long.valueOf(licenseDurationRemaining), Long.valueOf(playbackDurationRemaining));
    }

    public static long parseLongValue(Map<String, String> queryValues, String key) {
        if (queryValues != null) {
            try {
                String value = queryValues.get(key);
                if (value != null) {
                    return Long.parseLong(value);
                }
            } catch (NumberFormatException e) {
            }
        }
        // Reached when the map or entry is null or the text fails Long.parseLong, e.g. "abc";
        // callers must test for this exact value.
        return -9223372036854775807L;
    }
}

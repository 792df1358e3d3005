package unnamed;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.StreamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a live or on-demand streamable manifest.
 */
public class StreamManifest implements StreamKeyFilterable<StreamManifest> {



    public final long durationUs;

    public final long windowStartUs;

    public final long defaultPositionUs;

    public final boolean dynamic;

    public final long minBufferTimeUs;

    public final long timeShiftBufferDepthUs;

    public final long publishTimeUs;

    public final long liveEdgeOffsetUs;

    public final ManifestLoadInfo loadInfo;


    public final ManifestFormatInfo formatInfo;

    public final Uri uri;

    public final List<ManifestPeriod> periods;
    public final ManifestSourceInfo sourceInfo;

    public StreamManifest(
            long windowStartTimeMs,
            long durationMs,
            long defaultPositionMs,
            boolean dynamic,
            long timeShiftBufferDepthMs,
            long minBufferTimeMs,
            long publishTimeMs,
            long liveEdgeOffsetMs,

            ManifestLoadInfo loadInfo,

            ManifestFormatInfo formatInfo,
            ManifestSourceInfo sourceInfo,
            Uri uri,
            List<ManifestPeriod> periods) {
        this.windowStartUs = windowStartTimeMs;
        this.durationUs = durationMs;
        this.defaultPositionUs = defaultPositionMs;
        this.dynamic = dynamic;
        this.timeShiftBufferDepthUs = timeShiftBufferDepthMs;
        this.minBufferTimeUs = minBufferTimeMs;
        this.publishTimeUs = publishTimeMs;
        this.liveEdgeOffsetUs = liveEdgeOffsetMs;
        this.loadInfo = loadInfo;
        this.formatInfo = formatInfo;
        this.sourceInfo = sourceInfo;
        this.uri = uri;
        this.periods = periods == null ? Collections.<ManifestPeriod>emptyList() : periods;
    }



    /**
     * Returns the total number of {@link ManifestPeriod}s in this manifest.
     */
    public final int getPeriodCount() {
        return periods.size();
    }

    /**
     * Returns the period at the specified index in the manifest.
     *
     * @param index An index in the range [0, {@link #getPeriodCount()}).
     * @return The period.
     */
    public final ManifestPeriod getPeriod(int index) {
        return periods.get(index);
    }

    /**
     * Returns the duration of the period at the specified index, converted by
     * {@link MediaUtil#convertTimeUnit(long)}.
     *
     * @param periodIndex An index in the range [0, {@link #getPeriodCount()}).
     * @return The converted duration of the period.
     */
    public final long getPeriodDurationMs(int periodIndex) {
        return MediaUtil.convertTimeUnit(getPeriodDurationUs(periodIndex));
    }

    /**
     * Returns the duration of the period at the specified index: the distance to the start of the
     * next period, or for the last period the distance to the manifest's duration.
     *
     * @param periodIndex An index in the range [0, {@link #getPeriodCount()}).
     * @return The duration of the period, or {@link C#TIME_UNSET} if the last period's duration is
     * unknown.
     */
    public final long getPeriodDurationUs(int periodIndex) {
        // Non-last periods run to the next start. The last one runs to durationUs. With starts 0
        // and 10000 and a duration of 25000, the results are 10000 and 15000.
        return periodIndex == periods.size() - 1
                ? (durationUs == C.TIME_UNSET ? C.TIME_UNSET : (durationUs - periods.get(periodIndex).startMs))
                : (periods.get(periodIndex + 1).startMs - periods.get(periodIndex).startMs);
    }

    /**
     * Derives a {@link StreamManifest} for a given selection of
     * {@link StreamKey}s.
     *
     * @param keys  A list of {@link StreamKey}s.
     * @return A manifest derived from this one for the given stream keys.
     */
    @Override
    public final StreamManifest withStreamKeys(List<StreamKey> keys) {
        // Sorting by period, then group, then stream index puts each period's keys next to each
        // other, as copyAdaptationSets expects.
        LinkedList<StreamKey> keysList = new LinkedList<>(keys);
        Collections.sort(keysList);
        // Sentinel key whose period index -1 matches no period. peek() and poll() therefore never
        // return null, and every loop ends on it.
        keysList.add(new StreamKey(-1, -1, -1));
        ArrayList<ManifestPeriod> copyPeriods = new ArrayList<>();
        long shiftMs = 0;
        // Skipped periods add their duration to shiftMs, so later kept periods move earlier. With
        // periods starting at 0, 10 and 30, a duration of 50 and only period 2 kept, shiftMs is
        // 30, so the kept period starts at 0 and the new duration is 20.
        for (int periodIndex = 0; periodIndex < getPeriodCount(); periodIndex++) {
            if (keysList.peek().periodIndex != periodIndex) {
                long periodDurationMs = getPeriodDurationUs(periodIndex);
                // A period of unknown duration (only possible for the last one) adds no shift.
                if (periodDurationMs != C.TIME_UNSET) {
                    shiftMs += periodDurationMs;
                }
            } else {
                ManifestPeriod period = getPeriod(periodIndex);
                // Removes this period's keys from the head of keysList.
                ArrayList<StreamGroup> copySets = copyAdaptationSets(period.groups, keysList);
                copyPeriods.add(new ManifestPeriod(period.id, period.startMs - shiftMs, copySets, period.eventStreams));
            }
        }
        long newDurationMs = durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs - shiftMs;
        return new StreamManifest(windowStartUs, newDurationMs, defaultPositionUs, dynamic, timeShiftBufferDepthUs,
                minBufferTimeUs, publishTimeUs, liveEdgeOffsetUs, loadInfo, formatInfo, sourceInfo, uri,
                copyPeriods);
    }

    /**
     * Takes the keys of one period from the head of the sorted key list and copies the selected
     * streams, grouped as in the source; the first key of the next period is pushed back.
     */
    public static ArrayList<StreamGroup> copyAdaptationSets(
            List<StreamGroup> sets, LinkedList<StreamKey> keys) {
        StreamKey key = keys.poll();
        int streamPeriodIndex = key.periodIndex;
        ArrayList<StreamGroup> copySets = new ArrayList<>();
        do {
            int streamGroupIndex = key.groupIndex;
            StreamGroup set = sets.get(streamGroupIndex);
            List<ManifestStream> streams = set.streams;
            ArrayList<ManifestStream> copyStreams = new ArrayList<>();
            // Collects consecutive keys of the same group into one copied group.
            do {
                copyStreams.add(streams.get(key.streamIndex));
                key = keys.poll();
            } while (key.periodIndex == streamPeriodIndex && key.groupIndex == streamGroupIndex);
            copySets.add(new StreamGroup(set.id, set.type, copyStreams, set.accessibility, set.essentialProperties,
                    set.supplementalProperties));
        } while (key.periodIndex == streamPeriodIndex);
        // The polled key belongs to the next period or is the sentinel, so it goes back for the
        // caller's next peek().
        keys.addFirst(key);
        return copySets;
    }
}

/*
 * Filters and orders camera output sizes for a use case. selectResolutions copies and sorts the
 * sizes largest first and keeps only those between a minimum and maximum area, throwing if none
 * remain. It then picks a target aspect ratio from the config, either an explicit ratio adjusted
 * to the wide or tall orientation of the constructor's ratio, or the ratio of a configured size
 * rotated to match the sensor. Sizes are grouped by ratio, the configured size is moved forward
 * within each group, and the groups are ordered by closeness to the target.
 */
package unnamed;

import android.util.Rational;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.a0;
import androidx.camera.core.impl.r;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResolutionFilter {

    public final Rational aspectRatio;

    public final boolean isWide;

    public final int sensorRotation;

    public final int lensFacing;

    public ResolutionFilter(SensorInfo sensor, Rational aspectRatio) {
        sensorRotation = sensor.getSensorRotation();
        lensFacing = sensor.getLensFacing();
        this.aspectRatio = aspectRatio;
        // A null ratio counts as wide. For example, 16/9 is wide and 3/4 is not.
        isWide = aspectRatio == null || aspectRatio.getNumerator() >= aspectRatio.getDenominator();
    }

    public static Size rotateSizeIfNeeded(Size size, int targetRotation, int lensFacing,
                                          int sensorRotation) {
        // Only a relative rotation of 90 or 270 degrees swaps the size. For example, 1920x1080
        // becomes 1080x1920.
        if (size != null && isRotationSwapped(targetRotation, lensFacing, sensorRotation)) {
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    /**
     * The first supported ratio that matches the target size wins. Otherwise the size's own ratio
     * is used, so 1000x700 gives 10/7.
     */
    public static Rational findMatchingAspectRatio(Size targetSize, List<Size> supportedSizes) {
        if (targetSize == null) {
            return null;
        }
        Rational needAdjustedRatio = null;
        List<Rational> aspectRatios = OutputSizeUtil.extractAspectRatios(supportedSizes);
        for (Rational aspectRatio : aspectRatios) {
            if (AspectRatioMatcher.matchesAspectRatio(targetSize, aspectRatio)) {
                needAdjustedRatio = aspectRatio;
                break;
            }
        }
        if (needAdjustedRatio == null) {
            needAdjustedRatio = new Rational(targetSize.getWidth(), targetSize.getHeight());
        }
        return needAdjustedRatio;
    }

    public static boolean isRotationSwapped(int targetRotation, int lensFacing,
                                            int sensorRotation) {
        // lens facing 1 is the back camera
        int relativeRotationDegrees = RotationUtil.getRelativeRotation(RotationUtil.toDegrees(targetRotation), sensorRotation,
                1 == lensFacing);
        // Quarter turns make the output's width and height trade places. A rotation of 0 or 180
        // keeps them.
        return relativeRotationDegrees == 90 || relativeRotationDegrees == 270;
    }

    public final Rational selectAspectRatio(r config,
                                            List<Size> supportedSizes) {
        Rational newAspectRatio = null;
        // When config.P() is true, the ratio from config.R() is used after adjusting it to this
        // filter's orientation. Otherwise the ratio comes from the rotated configured size. With
        // neither, the result is null.
        if (config.P()) {
            Rational configuredAspectRatio = config.R();
            newAspectRatio = OutputSizeUtil.adjustAspectRatio(configuredAspectRatio, isWide);
        } else {
            Size configuredSize = getConfiguredSize(config);
            if (configuredSize != null) {
                newAspectRatio = findMatchingAspectRatio(configuredSize, supportedSizes);
            }
        }

        return newAspectRatio;
    }

    public final Size getConfiguredSize(r config) {
        int targetRotation = config.v(Surface.ROTATION_0);
        Size size = config.C(null);

        // The configured size is rotated into sensor orientation so that it can be compared with
        // the supported sizes.
        return rotateSizeIfNeeded(size, targetRotation, lensFacing, sensorRotation);
    }

    public List<Size> selectResolutions(List<Size> sizeList, a0<?> config) {
        List<Size> result = sizeList;
        // An empty input is returned as the same list without any checks.
        if (result.isEmpty()) {
            return result;
        }
        // The sort works on a copy so that the caller's list keeps its order.
        result = new ArrayList<>(sizeList);
        Collections.sort(result, new SizeDescendingComparator(true));
        List<Size> resultList = new ArrayList<>();
        r configInternal = (r) config;
        Size maxSize = configInternal.i(null);
        // Ensure maxSize is not larger than the max size in the list.
        Size maxSizeInList = result.get(0);
        // The maximum falls back to the largest listed size when the config gives none or asks for
        // more than is available.
        if (maxSize == null || SizeConstants.area(maxSizeInList) < SizeConstants.area(maxSize)) {
            maxSize = maxSizeInList;
        }
        Size minSize = SizeConstants.MIN_DEFAULT;
        Size configuredSize = getConfiguredSize(configInternal);

        int minSizeArea = SizeConstants.area(minSize);
        // If even the maximum is below the default minimum, the fallback minimum is used.
        // Otherwise a configured size smaller than the default minimum lowers the floor to that
        // size, so it is not filtered out.
        if (SizeConstants.area(maxSize) < minSizeArea) {
            minSize = SizeConstants.MIN_FALLBACK;
        } else if (configuredSize != null && SizeConstants.area(configuredSize) < minSizeArea) {
            minSize = configuredSize;
        }
        for (Size size : result) {
            if (SizeConstants.area(size) <= SizeConstants.area(maxSize) && SizeConstants.area(size) >= SizeConstants.area(minSize)) {
                // Duplicate sizes are kept once, at the position of their first and
                // largest-ordered appearance.
                if (!resultList.contains(size)) {
                    resultList.add(size);
                }
            }
        }
        if (resultList.isEmpty()) {
            throw new IllegalArgumentException(
                    "All supported output sizes are filtered out according to current resolution selection settings. \n"
                            + "minSize = " + minSize + "\nmaxSize = " + maxSize + "\n"
                            + "initial size list: " + result);
        }
        result = resultList;
        Rational targetRatio = selectAspectRatio(configInternal, result);
        // Without a rotated configured size, the value from config.V(null) is used for the
        // priority step below.
        if (configuredSize == null) {
            configuredSize = configInternal.V(null);
        }
        List<Size> resultsWithSize = new ArrayList<>();
        Map<Rational, List<Size>> aspectRatioGroups = new HashMap<>();
        // With no target ratio, the result is the filtered list in area order, with the configured
        // size moved forward when one is known.
        if (targetRatio == null) {
            resultsWithSize.addAll(result);
            if (configuredSize != null) {
                OutputSizeUtil.prioritizeSize(resultsWithSize, configuredSize, true);
            }
        } else {
            aspectRatioGroups = OutputSizeUtil.groupByAspectRatio(result);
            if (configuredSize != null) {
                for (Rational ratio : aspectRatioGroups.keySet()) {
                    List<Size> ratioGroup = aspectRatioGroups.get(ratio);
                    OutputSizeUtil.prioritizeSize(ratioGroup, configuredSize, true);
                }
            }
            List<Rational> sortedRatios = new ArrayList<>(aspectRatioGroups.keySet());
            // Groups are ordered by the comparator using the target ratio and the constructor's
            // ratio. Sizes are then appended group by group, skipping any already added.
            Collections.sort(sortedRatios, new AspectRatioMatcher.AspectRatioComparator(targetRatio, aspectRatio));
            for (Rational aspectRatio : sortedRatios) {
                List<Size> ratioGroup = aspectRatioGroups.get(aspectRatio);
                for (Size size : ratioGroup) {
                    if (!resultsWithSize.contains(size)) {
                        resultsWithSize.add(size);
                    }
                }
            }
        }

        return resultsWithSize;
    }

}

/*
 * Turns a whitespace-separated list of emphasis keywords into three ints: mark style, fill and
 * position. parse returns null for null or blank input, splits the rest into a set so repeats
 * collapse, and hands it to fromValues, which never returns null. Unknown words are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * The style of text emphasis.
 */
public final class TextEmphasisStyle {
    public static final Pattern whitespacePattern = Pattern.compile("\\s+");
    public static final ImmutableSet<String> autoOrNoneValues = ImmutableSet.of("auto", "none");
    public static final ImmutableSet<String> markShapeValues = ImmutableSet.of("dot", "sesame", "circle");
    public static final ImmutableSet<String> fillValues = ImmutableSet.of("filled", "open");
    public static final ImmutableSet<String> positionValues = ImmutableSet.of("after", "before", "outside");

    /**
     * the style of text emphasis marks: -1 for auto, 0 for none, 1 circle, 2 dot, 3 sesame.
     */
    public final int markStyle;

    /**
     * the filling effect of text emphasis marks: 1 filled, 2 open, 0 when no mark shape or fill
     * was given.
     */
    public final int fillStyle;

    /**
     * the position of affixed text emphasis marks: -2 outside, 1 before, 2 after.
     */
    public final int position;

    public TextEmphasisStyle(int markStyle, int fillStyle, int position) {
        this.markStyle = markStyle;
        this.fillStyle = fillStyle;
        this.position = position;
    }

    public static TextEmphasisStyle parse(String style) {
        if (style == null) {
            return null;
        }

        // Trimming and normalizing happen before the empty check, so input of only spaces returns
        // null.
        style = StringNormalizer.normalize(style.trim());
        if (style.isEmpty()) {
            return null;
        }

        ImmutableSet<String> values = ImmutableSet.copyOf(TextUtils.split(style, whitespacePattern));
        return fromValues(values);
    }

    public static TextEmphasisStyle fromValues(ImmutableSet<String> values) {
        int position;
        // Guava's intersection iterates in the order of its first set, so with several position
        // words the earliest in positionValues comes first; with none, the default "outside" gives
        // -2.
        String optPosition = CollectionFirstOrDefault.firstOrDefault(Sets.intersection(positionValues, values), "outside");
        switch (optPosition) {
            case "outside":
                position = -2;
                break;
            default:
            case "before":
                position = 1;
                break;
            case "after":
                position = 2;
                break;
        }

        // auto or none sets the mark alone and forces fill 0, whatever shape or fill words appear;
        // if both appear, auto comes first in the intersection and wins.
        Set<String> markStyles = Sets.intersection(autoOrNoneValues, values);
        if (!markStyles.isEmpty()) {
            String style = markStyles.iterator().next();
            switch (style) {
                case "none":
                    return new TextEmphasisStyle(0, 0, position);
                default:
                case "auto":
                    return new TextEmphasisStyle(-1, 0, position);
            }
        }

        Set<String> fillStyles = Sets.intersection(fillValues, values);
        Set<String> shapes = Sets.intersection(markShapeValues, values);

        // With neither a shape nor a fill word the result equals auto: "outside" alone gives (-1,
        // 0, -2).
        if (fillStyles.isEmpty() && shapes.isEmpty()) {
            return new TextEmphasisStyle(-1, 0, position);
        }

        int shape;
        // A missing shape falls back to the default circle and a missing fill to filled, so "open"
        // alone gives shape 1, fill 2, and "sesame" alone gives 3, 1.
        String optShape = CollectionFirstOrDefault.firstOrDefault(shapes, "circle");
        switch (optShape) {
            default:
            case "circle":
                shape = 1;
                break;
            case "dot":
                shape = 2;
                break;
            case "sesame":
                shape = 3;
                break;
        }

        int fill;
        String optFill = CollectionFirstOrDefault.firstOrDefault(fillStyles, "filled");
        switch (optFill) {
            default:
            case "filled":
                fill = 1;
                break;
            case "open":
                fill = 2;
                break;
        }

        return new TextEmphasisStyle(shape, fill, position);
    }
}

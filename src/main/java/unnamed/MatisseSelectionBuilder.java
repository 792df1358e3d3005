/*
 * A builder for picker settings, mostly written into the process-wide SelectionSpec instance, so
 * settings written by an earlier builder stay unless this one overwrites them. The constructor
 * resets only mimeTypes, mediaTypeExclusive, maxSelectable, columnCount, countable, capture,
 * captureEnabled and originalable; fields such as themeId, imageEngine and thumbnailScale carry
 * over. Other settings live only in this builder's public fields. Order matters:
 * multiSelect(false) caps maxSelectable at 1, and forResult must come last, since it reads no
 * further calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The picker's settings, chained after PickerLauncher.choose: each call writes the shared SelectionSpec, and
 * forResult opens the picker screen (ImageMatisseActivity, by name) for a result.
 */
public final class MatisseSelectionBuilder {
    private final PickerLauncher launcher;
    /**
     * Shared singleton: every setter below writes state that any other user of SelectionSpec also
     * sees.
     */
    private final SelectionSpec spec;
    public final List<Filter> filters = new ArrayList<>();
    public int spacing;
    public int minSelectable;
    public int maxOriginalSize;
    public int maxGifSize;
    public boolean showSingleMediaType;
    /**
     * Defaults to true so maxSelectable takes its argument unless multiSelect(false) was called
     * first.
     */
    public boolean multiSelect = true;
    public boolean pagingEnable;
    public boolean showPreview = true;
    public boolean smoothTransition;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public int compressQuality = 100;

    public MatisseSelectionBuilder(PickerLauncher launcher, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.launcher = launcher;
        this.spec = SelectionSpec.getInstance();
        spec.mimeTypes = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
        // Reset to 1 on each new builder, so a limit left in the shared spec by an earlier pick
        // does not carry over.
        spec.maxSelectable = 1;
        spec.columnCount = 3;
        spec.countable = false;
        spec.capture = false;
        spec.captureEnabled = false;
        spec.originalable = false;
    }

    public MatisseSelectionBuilder theme(int themeId) {
        spec.themeId = themeId;
        return this;
    }

    public MatisseSelectionBuilder showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public MatisseSelectionBuilder setCompressQuality(int quality) {
        this.compressQuality = quality;
        return this;
    }

    public MatisseSelectionBuilder countable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public MatisseSelectionBuilder multiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Only clamps when turning multi-select off; maxSelectable(5) then multiSelect(true) keeps
        // 5, but maxSelectable(5) then multiSelect(false) gives 1.
        if (!multiSelect) {
            spec.maxSelectable = 1;
        }
        return this;
    }

    public MatisseSelectionBuilder maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        // Example: after multiSelect(false), maxSelectable(9) stores 1; with the default true it
        // stores 9.
        spec.maxSelectable = multiSelect ? maxSelectable : 1;
        return this;
    }

    /** Separate limits for images and videos, in place of one maxSelectable. */
    public MatisseSelectionBuilder maxSelectablePerMediaType(int maxImageSelectable, int maxVideoSelectable) {
        this.maxImageSelectable = maxImageSelectable;
        this.maxVideoSelectable = maxVideoSelectable;
        // The spec keeps only the larger limit: (9, 1) stores 9 whatever multiSelect is, and the
        // per-type limits stay in this builder's fields.
        spec.maxSelectable = Math.max(maxImageSelectable, maxVideoSelectable);
        return this;
    }

    public MatisseSelectionBuilder minSelectable(int minSelectable) {
        this.minSelectable = minSelectable;
        return this;
    }

    public MatisseSelectionBuilder addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        filters.add(filter);
        return this;
    }

    public MatisseSelectionBuilder capture(boolean enable) {
        // Both spec flags are set together, so capture and captureEnabled always agree after this
        // call.
        spec.capture = enable;
        spec.captureEnabled = enable;
        return this;
    }

    public MatisseSelectionBuilder captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    public MatisseSelectionBuilder originalEnable(boolean enable) {
        spec.originalable = enable;
        spec.showOriginal = enable;
        return this;
    }

    public MatisseSelectionBuilder maxOriginalSize(int size) {
        this.maxOriginalSize = size;
        return this;
    }

    /** The largest GIF, in MB, the picker offers. */
    public MatisseSelectionBuilder maxGifSize(int size) {
        this.maxGifSize = size;
        return this;
    }

    public MatisseSelectionBuilder autoHideToolbarOnSingleTap(boolean enable) {
        spec.autoHideToolbar = enable;
        return this;
    }

    public MatisseSelectionBuilder restrictOrientation(int orientation) {
        spec.orientation = orientation;
        // Both spec orientation fields get the same value.
        spec.screenOrientation = orientation;
        return this;
    }

    public MatisseSelectionBuilder spanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("spanCount cannot be less than 1");
        }
        spec.columnCount = spanCount;
        return this;
    }

    public MatisseSelectionBuilder spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public MatisseSelectionBuilder thumbnailScale(float scale) {
        // Accepts the half-open range: 0 and 1.5 throw, 1.0 is accepted.
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        spec.thumbnailScale = scale;
        return this;
    }

    public MatisseSelectionBuilder imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    public MatisseSelectionBuilder showPreview(boolean showPreview) {
        this.showPreview = showPreview;
        // Kept both here and in the spec, so the builder field and previewEnabled agree after this
        // call.
        spec.previewEnabled = showPreview;
        return this;
    }

    public MatisseSelectionBuilder pagingEnable(boolean pagingEnable) {
        this.pagingEnable = pagingEnable;
        return this;
    }

    public MatisseSelectionBuilder smoothTransition(boolean smoothTransition) {
        this.smoothTransition = smoothTransition;
        return this;
    }

    /** Opens the picker; the chosen items come back to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Activity activity = launcher.getActivity();
        // With no activity the call returns quietly and opens nothing, so the caller gets no
        // result for this request code.
        if (activity == null) {
            return;
        }
        // The intent names the picker by class name and carries no extras, so the picker's
        // settings must come from shared state such as the spec written above.
        Intent intent = new Intent().setClassName(activity, "com.zhihu.matisse.ui.ImageMatisseActivity");
        Fragment fragment = launcher.getFragment();
        // A fragment, when present, starts the picker itself so the result reaches that fragment's
        // onActivityResult rather than only the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

/*
 * Holds typed references to the views of the scan content layout: a preview surface, a viewfinder
 * overlay, a torch image, three text views, two guidelines and the root ConstraintLayout. Callers
 * get an instance through either inflate overload, both of which end in
 * ViewDataBinding.inflateInternal, and then reach the views through the public final fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.scan.R;
import com.rentetia.zxing.ViewfinderView;

public abstract class ScanContentFragmentBinding extends ViewDataBinding {
    public final AppCompatTextView hintText;
    public final ConstraintLayout rootLayout;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final AppCompatTextView statusText;
    public final SurfaceView previewSurface;
    public final ImageView torchImage;
    public final AppCompatTextView resultText;
    public final ViewfinderView viewfinder;

    /**
     * The views arrive in a different order from the field declarations, and each is stored in the
     * field of the same name. The first three arguments go straight to ViewDataBinding.
     */
    public ScanContentFragmentBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView hintText, ImageView torchImage, AppCompatTextView resultText, ConstraintLayout rootLayout, Guideline guidelineStart, Guideline guidelineEnd, AppCompatTextView statusText, SurfaceView previewSurface, ViewfinderView viewfinder) {
        super(bindingComponent, root, localFieldCount);
        this.hintText = hintText;
        this.torchImage = torchImage;
        this.resultText = resultText;
        this.rootLayout = rootLayout;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.statusText = statusText;
        this.previewSurface = previewSurface;
        this.viewfinder = viewfinder;
    }

    public static ScanContentFragmentBinding inflate(LayoutInflater inflater) {
        // Passes the process-wide default binding component from DataBindingUtil to the
        // two-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ScanContentFragmentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // The layout is inflated with a null parent and attachToParent false, so the returned root
        // view is detached and the caller must add it to a hierarchy. The cast holds only if the
        // binding created for that layout is an instance of this type.
        return (ScanContentFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_scan_content_fragment, null, false, bindingComponent);
    }
}

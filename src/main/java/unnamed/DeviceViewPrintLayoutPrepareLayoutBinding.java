/*
 * Binds the prepare layout of the print view, exposing fourteen views taken from a fifteen-slot
 * array that mapBindings fills. Most views come in image and text pairs for download, unzip,
 * nozzle temperature, bed temperature and self-test progress, alongside stop controls and a click
 * background. Both inflate overloads lead to bind, which runs the constructor chain that casts
 * each slot into its field and tags the root. Nothing is observed or bound, so callers set the
 * views through these fields directly.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout device_view_print_layout_prepare_layout: the views that the code reads, found by id. */
public class DeviceViewPrintLayoutPrepareLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each progress pair takes two consecutive slots, image first. For example, download uses
    // slots 2 and 3, and bed temperature uses slots 8 and 9. The self-test entry adds a layout
    // view in slot 10 ahead of its pair.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.prePrintStopBtn, 1);
    sViewsWithIds.put(R.id.downloadProgressIv, 2);
    sViewsWithIds.put(R.id.downloadProgressTv, 3);
    sViewsWithIds.put(R.id.unzipProgressIv, 4);
    sViewsWithIds.put(R.id.unzipProgressTv, 5);
    sViewsWithIds.put(R.id.nozzleTempProgressIv, 6);
    sViewsWithIds.put(R.id.nozzleTempProgressTv, 7);
    sViewsWithIds.put(R.id.bedTempProgressIv, 8);
    sViewsWithIds.put(R.id.bedTempProgressTv, 9);
    sViewsWithIds.put(R.id.withSelfTestProgressLayout, 10);
    sViewsWithIds.put(R.id.withSelfTestProgressIv, 11);
    sViewsWithIds.put(R.id.withSelfTestProgressTv, 12);
    sViewsWithIds.put(R.id.prePrintClickBg, 13);
    sViewsWithIds.put(R.id.prePrintStopTv, 14);
  }
  public final android.view.View prePrintStopBtn;
  /**
   * Each Iv field is paired with the Tv field that shares its prefix, such as downloadProgressIv
   * with downloadProgressTv.
   */
  public final androidx.appcompat.widget.AppCompatImageView downloadProgressIv;
  public final androidx.appcompat.widget.AppCompatTextView downloadProgressTv;
  public final androidx.appcompat.widget.AppCompatImageView unzipProgressIv;
  public final androidx.appcompat.widget.AppCompatTextView unzipProgressTv;
  public final androidx.appcompat.widget.AppCompatImageView nozzleTempProgressIv;
  public final androidx.appcompat.widget.AppCompatTextView nozzleTempProgressTv;
  public final androidx.appcompat.widget.AppCompatImageView bedTempProgressIv;
  public final androidx.appcompat.widget.AppCompatTextView bedTempProgressTv;
  /**
   * This is a plain View sitting in slot 10 just ahead of its image and text pair.
   */
  public final android.view.View withSelfTestProgressLayout;
  public final androidx.appcompat.widget.AppCompatImageView withSelfTestProgressIv;
  public final androidx.appcompat.widget.AppCompatTextView withSelfTestProgressTv;
  public final android.view.View prePrintClickBg;
  public final android.widget.TextView prePrintStopTv;

  public DeviceViewPrintLayoutPrepareLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Fifteen is one past the highest slot, 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public DeviceViewPrintLayoutPrepareLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.prePrintStopBtn = (android.view.View) bindings[1];
    // The cast requires the view at this id to be an AppCompatImageView or a subclass of it. A
    // plain ImageView would throw ClassCastException.
    this.downloadProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.downloadProgressTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.unzipProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.unzipProgressTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.nozzleTempProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
    this.nozzleTempProgressTv = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
    this.bedTempProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    this.bedTempProgressTv = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
    this.withSelfTestProgressLayout = (android.view.View) bindings[10];
    this.withSelfTestProgressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
    this.withSelfTestProgressTv = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
    this.prePrintClickBg = (android.view.View) bindings[13];
    this.prePrintStopTv = (android.widget.TextView) bindings[14];
    setRootTag(root);
  }

  public static DeviceViewPrintLayoutPrepareLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewPrintLayoutPrepareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.device_view_print_layout_prepare_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewPrintLayoutPrepareLayoutBinding bind(View view) {
    return new DeviceViewPrintLayoutPrepareLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id, because no variable is declared here.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // The requested rebind runs an empty executeBindings, so the progress views keep whatever
    // callers last set.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

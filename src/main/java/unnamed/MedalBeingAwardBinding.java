/*
 * Binds the root inflated from medal_being_award and exposes its views by id. These are three
 * buttons as TextViews, a name and description, an icon, three MedalSVGAImageView views and a
 * MotionLayout. inflate adds the root to a parent if asked, then calls bind, which runs
 * mapBindings over the view tree. The constructor then casts each array slot to its field's type.
 * No variables or observable fields exist, so the binding hooks do nothing and report nothing
 * pending.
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

/** Binding for layout medal_being_award: the views that the code reads, found by id. */
public class MedalBeingAwardBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Ids map to slots 1 to 10 in alphabetical order of their names; the constructor reads the
    // same indexes, so adding an id means renumbering both places together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.detailButton, 1);
    sViewsWithIds.put(R.id.flowerSvga, 2);
    sViewsWithIds.put(R.id.lightSvga, 3);
    sViewsWithIds.put(R.id.maisuiSvga, 4);
    sViewsWithIds.put(R.id.medalDesc, 5);
    sViewsWithIds.put(R.id.medalIcon, 6);
    sViewsWithIds.put(R.id.medalName, 7);
    sViewsWithIds.put(R.id.motionLayout, 8);
    sViewsWithIds.put(R.id.shareButton, 9);
    sViewsWithIds.put(R.id.wearButton, 10);
  }
  public final android.widget.TextView detailButton;
  public final com.rentetia.m.exp.medal.view.MedalSVGAImageView flowerSvga;
  public final com.rentetia.m.exp.medal.view.MedalSVGAImageView lightSvga;
  public final com.rentetia.m.exp.medal.view.MedalSVGAImageView maisuiSvga;
  public final android.widget.TextView medalDesc;
  public final android.widget.ImageView medalIcon;
  public final android.widget.TextView medalName;
  public final androidx.constraintlayout.motion.widget.MotionLayout motionLayout;
  public final android.widget.TextView shareButton;
  public final android.widget.TextView wearButton;

  public MedalBeingAwardBinding(DataBindingComponent bindingComponent, View root) {
    // Size 11: ten mapped ids plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public MedalBeingAwardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable local fields, so onFieldChange has nothing to react to and returns false.
    super(bindingComponent, root, 0);
    this.detailButton = (android.widget.TextView) bindings[1];
    // Slots 2 to 4 are cast to MedalSVGAImageView, so the layout must use that view type for these
    // ids or the cast fails.
    this.flowerSvga = (com.rentetia.m.exp.medal.view.MedalSVGAImageView) bindings[2];
    this.lightSvga = (com.rentetia.m.exp.medal.view.MedalSVGAImageView) bindings[3];
    this.maisuiSvga = (com.rentetia.m.exp.medal.view.MedalSVGAImageView) bindings[4];
    this.medalDesc = (android.widget.TextView) bindings[5];
    this.medalIcon = (android.widget.ImageView) bindings[6];
    this.medalName = (android.widget.TextView) bindings[7];
    // The MotionLayout is exposed so callers can drive its transitions directly.
    this.motionLayout = (androidx.constraintlayout.motion.widget.MotionLayout) bindings[8];
    this.shareButton = (android.widget.TextView) bindings[9];
    this.wearButton = (android.widget.TextView) bindings[10];
    setRootTag(root);
  }

  public static MedalBeingAwardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MedalBeingAwardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the binding is built on this layout's root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.medal_being_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MedalBeingAwardBinding bind(View view) {
    return new MedalBeingAwardBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No layout variables are handled, so every variableId is reported as not set.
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
    // Schedules executeBindings, which writes nothing, so a rebind leaves all views as they are.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

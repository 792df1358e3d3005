/*
 * Inflates the region list's header bar, or wraps a view of it, and finds its three views by id
 * directly. No variables or observed fields are used, so the binding hooks do nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_location_layout_area_letter: the bar over the region list: the section letter (or "current location") and the locate button. */
public class AreaLetterBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView letterTv;
  public final android.view.View currentLocationLayout;
  public final android.widget.ImageView locateIv;

  public AreaLetterBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields, so nothing here is watched for changes.
    super(bindingComponent, root, 0);
    // Looked up within the given root. When AreaListBinding binds the included bar, that root is
    // the include's view.
    this.letterTv = root.findViewById(R.id.letterTv);
    this.currentLocationLayout = root.findViewById(R.id.currentLocationLayout);
    this.locateIv = root.findViewById(R.id.locateIv);
    // Tags the root so the data-binding library can find this binding from the view later.
    setRootTag(root);
  }

  public static AreaLetterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AreaLetterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is given for its layout params only, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.m_location_layout_area_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AreaLetterBinding bind(View view) {
    return new AreaLetterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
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
    // requestRebind schedules executeBindings, which binds nothing, so this only queues an empty
    // pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

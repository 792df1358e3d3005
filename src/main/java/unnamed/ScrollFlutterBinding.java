/*
 * Holds the scroll_flutter layout's container and its CustomNestedScrollView, looked up once when
 * the binding is built. inflate inflates detached, adds the root to parent only on request, and
 * then binds it. The bindings array comes from mapBindings, which uses the id table, and the
 * constructor casts slots 1 and 2 into the two fields. The layout binds no variables, so
 * invalidateAll only asks for a rebind, and that rebind does nothing.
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

/** Binding for layout scroll_flutter: the views that the code reads, found by id. */
public class ScrollFlutterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 becomes flutterContainer and slot 2 becomes scrollBar; the constructor's casts depend
    // on this pairing.
    sViewsWithIds.put(R.id.flutterContainer, 1);
    sViewsWithIds.put(R.id.scrollBar, 2);
  }
  public final android.widget.FrameLayout flutterContainer;
  public final com.rentetia.sdprinter.flutter.CustomNestedScrollView scrollBar;

  public ScrollFlutterBinding(DataBindingComponent bindingComponent, View root) {
    // 3 slots: the two mapped ids take slots 1 and 2, and slot 0 is not read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ScrollFlutterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.flutterContainer = (android.widget.FrameLayout) bindings[1];
    // The cast expects the scrollBar view in the layout to be a CustomNestedScrollView; any other
    // view type makes this line throw a ClassCastException.
    this.scrollBar = (com.rentetia.sdprinter.flutter.CustomNestedScrollView) bindings[2];
    setRootTag(root);
  }

  public static ScrollFlutterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ScrollFlutterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_flutter, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollFlutterBinding bind(View view) {
    return new ScrollFlutterBinding(DataBindingUtil.getDefaultComponent(), view);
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

/*
 * Finds the seven views of the parking sign main screen: the back and next texts, a bottom
 * navigation bar, three frame layouts and a plain view under statusBarView. inflate or bind
 * creates the binding, mapBindings fills the slots from the id table, and the constructor casts
 * them once into final fields. The class accepts no variables and executes no bindings, so callers
 * configure these views by hand.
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

/** Binding for layout m_ps_activity_parking_sign_main: the views that the code reads, found by id. */
public class ParkingSignMainBinding extends ViewDataBinding {
  /**
   * Seven ids fill slots 1 to 7, so mapBindings gets an array of 8, with slot 0 unread.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.bottomNav, 2);
    sViewsWithIds.put(R.id.container, 3);
    sViewsWithIds.put(R.id.glContainer, 4);
    sViewsWithIds.put(R.id.nextButton, 5);
    sViewsWithIds.put(R.id.rootView, 6);
    sViewsWithIds.put(R.id.statusBarView, 7);
  }
  public final android.widget.TextView backButton;
  public final com.rentetia.baselibrary.weight.BottomNavigationView bottomNav;
  public final android.widget.FrameLayout container;
  public final android.widget.FrameLayout glContainer;
  public final android.widget.TextView nextButton;
  public final android.widget.FrameLayout rootView;
  public final android.view.View statusBarView;

  public ParkingSignMainBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public ParkingSignMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backButton = (android.widget.TextView) bindings[1];
    // The bar class comes from the app's base library; a layout view of any other class under this
    // id makes this cast throw.
    this.bottomNav = (com.rentetia.baselibrary.weight.BottomNavigationView) bindings[2];
    this.container = (android.widget.FrameLayout) bindings[3];
    this.glContainer = (android.widget.FrameLayout) bindings[4];
    this.nextButton = (android.widget.TextView) bindings[5];
    // This is found by its id like the others; the view passed in as root is held separately by
    // the base class and returned by getRoot.
    this.rootView = (android.widget.FrameLayout) bindings[6];
    this.statusBarView = (android.view.View) bindings[7];
    setRootTag(root);
  }

  public static ParkingSignMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ParkingSignMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root itself, and the parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.m_ps_activity_parking_sign_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ParkingSignMainBinding bind(View view) {
    return new ParkingSignMainBinding(DataBindingUtil.getDefaultComponent(), view);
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

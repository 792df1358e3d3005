/*
 * Wraps the activity_login layout by looking up eight views by id directly in the constructor,
 * without a slot table or mapBindings, and exposes them as final fields. inflate always inflates
 * detached, adds the root to the parent only when asked, and then goes through bind, so each call
 * yields a new instance over a new view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout activity_login: the login page: the background video, the two pages the login views slide between, back and register. */
public class ActivityLoginBinding extends ViewDataBinding {
  public final android.widget.ImageView backIv;
  public final android.view.View backLayout;
  public final android.widget.TextView loginRegisterTv;
  public final android.widget.FrameLayout page1;
  public final android.widget.FrameLayout page2;
  public final android.view.View registerLayout;
  public final android.widget.TextView registerTv;
  public final android.widget.VideoView videoView;

  public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // findViewById searches the root and all its descendants; an id missing from the layout leaves
    // its field null, and a view of another type throws ClassCastException during construction.
    this.backIv = root.findViewById(R.id.backIv);
    this.backLayout = root.findViewById(R.id.backLayout);
    this.loginRegisterTv = root.findViewById(R.id.loginRegisterTv);
    this.page1 = root.findViewById(R.id.page1);
    this.page2 = root.findViewById(R.id.page2);
    this.registerLayout = root.findViewById(R.id.registerLayout);
    this.registerTv = root.findViewById(R.id.registerTv);
    this.videoView = root.findViewById(R.id.videoView);
    // Tags the root with this instance so that DataBindingUtil.getBinding(root) can return it
    // later.
    setRootTag(root);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it supply layout params; a null parent with
    // attachToParent true then fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View view) {
    return new ActivityLoginBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused with false.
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
    // requestRebind schedules executeBindings, which is empty, so nothing on screen changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

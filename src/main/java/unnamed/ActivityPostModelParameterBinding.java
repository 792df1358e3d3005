/*
 * Declares the abstract data-binding type for a post-model-parameter screen, holding references to
 * its root constraint layout, a secondary linear layout, a list, a title text view and the binding
 * of an included common title bar. Callers normally obtain one through inflate, which goes through
 * inflateInternal with the library's default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulecloudslice.R;

public abstract class ActivityPostModelParameterBinding extends androidx.databinding.ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout secondaryLayout;
    public final AppCompatTextView titleView;
    public final CommonTitleBarBinding toolbarBinding;

    /**
     * Passes the binding component, root view and local field count to the data-binding base
     * class, then stores the view references, which are final and fixed for the life of the
     * binding.
     */
    public ActivityPostModelParameterBinding(Object _bindingComponent, View _root,
                                                int _localFieldCount,
                                                ConstraintLayout rootLayout, LinearLayout secondaryLayout, RecyclerView recyclerView,
                                                AppCompatTextView titleView, CommonTitleBarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.secondaryLayout = secondaryLayout;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.toolbarBinding = toolbarBinding;
  }

  public static ActivityPostModelParameterBinding inflate(LayoutInflater inflater
  ) {
    // Uses whatever component DataBindingUtil currently holds as the default, so binding adapters
    // from that component apply to this layout.
    return inflateInternal(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPostModelParameterBinding inflateInternal(
      LayoutInflater inflater,
      Object bindingComponent
  ) {

    // Hands B the layout resource, no parent and false for attach, plus the component, then casts
    // the result to this type.
    return (ActivityPostModelParameterBinding) B(inflater, R.layout.m_cs_activity_post_model_parameter, null, false, bindingComponent);
  }
}

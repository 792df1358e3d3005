/*
 * Produces a PostModelParameterBinding subclass for the m_group_item_post_model_parameter_layout
 * layout. inflate builds the tree, and bind wraps its root with the default binding component.
 * View lookup and all binding logic come from the parent class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout m_group_item_post_model_parameter_layout as the module's mapper makes it: the views of PostModelParameterBinding, which the including layouts name. */
public class GroupItemPostModelParameterLayoutBinding extends PostModelParameterBinding {
  public GroupItemPostModelParameterLayoutBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public static GroupItemPostModelParameterLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupItemPostModelParameterLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only. The root joins the parent just below, and only
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.m_group_item_post_model_parameter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupItemPostModelParameterLayoutBinding bind(View view) {
    return new GroupItemPostModelParameterLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}

/*
 * Builds a PostAnthologyBinding subclass for the m_group_item_post_anthology layout, either by
 * inflating the layout or by wrapping an existing root. The parent constructor looks up the views;
 * this class only chooses the layout and the default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout m_group_item_post_anthology as the module's mapper makes it: the views of PostAnthologyBinding, which the including layouts name. */
public class GroupItemPostAnthologyBinding extends PostAnthologyBinding {
  public GroupItemPostAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public static GroupItemPostAnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupItemPostAnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the root is added by hand, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.m_group_item_post_anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupItemPostAnthologyBinding bind(View view) {
    return new GroupItemPostAnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}

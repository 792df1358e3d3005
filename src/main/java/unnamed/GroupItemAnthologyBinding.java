/*
 * Inflates or wraps the m_group_item_anthology layout and returns it as this subclass of
 * MGroupItemAnthologyBinding, whose constructor does all the view lookup. bind supplies the
 * default binding component. inflate adds the root to the parent only when asked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** The binding the mapper builds for layout m_group_item_anthology: the anthology row that MGroupItemAnthologyBinding draws. */
public class GroupItemAnthologyBinding extends MGroupItemAnthologyBinding {

  public GroupItemAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    // Only the component and the root are passed up; no view array is built here.
    super(bindingComponent, root);
  }

  public static GroupItemAnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupItemAnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_item_anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupItemAnthologyBinding bind(View view) {
    return new GroupItemAnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
  }
}

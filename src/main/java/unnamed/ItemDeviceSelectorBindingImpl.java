/*
 * Inflates the item_device_selector layout and wraps its root in a DeviceSelectorBinding subclass,
 * adding only creation methods. Both constructors forward straight to the superclass, which does
 * the view mapping and variable handling.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout item_device_selector, as the data-binding mapper makes it: its views are those of DeviceSelectorBinding. */
public class ItemDeviceSelectorBindingImpl extends DeviceSelectorBinding {

  public ItemDeviceSelectorBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public ItemDeviceSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, bindings);
  }

  public static ItemDeviceSelectorBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemDeviceSelectorBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflation, so bind always gets the layout's root and
    // not the parent.
    View root = inflater.inflate(R.layout.item_device_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemDeviceSelectorBindingImpl bind(View view) {
    // Each call creates a new binding for the given view.
    return new ItemDeviceSelectorBindingImpl(DataBindingUtil.getDefaultComponent(), view);
  }
}

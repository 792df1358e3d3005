/*
 * Finds or creates data bindings for views by asking one shared DataBinderMapper for the binder of
 * a layout id. The inflate path binds either the inflated view or the children it added to a
 * parent. The lookup path in getBindingWithComponent reuses a binding already stored on the view,
 * and otherwise resolves the layout id from the view's String tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;

public class DataBindingUtil {
   /**
    * Component that getBinding passes on; null unless it is assigned elsewhere.
    */
   public static DataBindingComponent defaultComponent = null;
   public static DataBinderMapper mapper = new DataBinderMapperImpl();

   public static <T extends ViewDataBinding> T bindView(DataBindingComponent component, View root, int layoutId) {
      return (T) mapper.getDataBinder(component, root, layoutId);
   }

   public static <T extends ViewDataBinding> T bindViews(DataBindingComponent component, View[] roots, int layoutId) {
      return (T) mapper.getDataBinder(component, roots, layoutId);
   }

   public static <T extends ViewDataBinding> T getBinding(View view) {
      return getBindingWithComponent(view, defaultComponent);
   }

   public static <T extends ViewDataBinding> T getBindingWithComponent(View view, DataBindingComponent component) {
      // An existing binding wins, so repeated calls return the same object instead of binding the
      // view again.
      ViewDataBinding binding = getExistingBinding(view);
      if(binding != null) {
         return (T) binding;
      } else {
         Object tag = view.getTag();
         if(!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
         } else {
            String tagText = (String)tag;
            int layoutId = mapper.getLayoutId(tagText);
            // A layout id of 0 means the mapper did not recognise the tag string.
            if(layoutId == 0) {
               throw new IllegalArgumentException("View is not a binding layout. Tag: ".concat(String.valueOf(tag)));
            } else {
               return (T) mapper.getDataBinder(component, view, layoutId);
            }
         }
      }
   }

   public static DataBindingComponent getDefaultComponent() {
      return defaultComponent;
   }

   public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
      int startChildren = 0;
      // When the view is attached, inflate returns the parent rather than the new view, so the
      // child count is taken first to find which children were added.
      boolean useChildren = parent != null && attachToParent;
      if(useChildren) {
         startChildren = parent.getChildCount();
      }

      View view = inflater.inflate(layoutId, parent, attachToParent);
      return useChildren ? bindChildren(component, parent, startChildren, layoutId) : bindView(component, view, layoutId);
   }

   // Binds the views added to the parent since startChildren.
   public static <T extends ViewDataBinding> T bindChildren(DataBindingComponent component, ViewGroup parent, int startChildren, int layoutId) {
      int childCount = parent.getChildCount();
      // Example: a parent with 3 children that gains 2 from the layout gives childrenAdded 2, so
      // children 3 and 4 go to bindViews; if no children were added, an empty array is passed.
      int childrenAdded = childCount - startChildren;
      if(childrenAdded == 1) {
         return bindView(component, parent.getChildAt(childCount - 1), layoutId);
      } else {
         View[] children = new View[childrenAdded];

         for(int index = 0; index < childrenAdded; ++index) {
            children[index] = parent.getChildAt(index + startChildren);
         }

         return bindViews(component, children, layoutId);
      }
   }

   public static <T extends ViewDataBinding> T getExistingBinding(View view) {
      return (T) androidx.databinding.DataBindingUtil.getBinding(view);
   }
}

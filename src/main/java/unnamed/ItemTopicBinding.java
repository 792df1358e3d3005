/*
 * Binds the m_model_item_topic layout to a TopicInfoBinding. The icon, title and time views are
 * found by id and handed to the superclass constructor, and a TopicInfoBean can be stored on the
 * binding. inflate creates the view tree, bind builds the binding around its root, and setRootTag
 * lets DataBindingUtil find it from the view again. executeBindings writes nothing, so storing a
 * bean changes no view by itself.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.rentetia.modulemodel.model.bean.TopicInfoBean;

import com.rentetia.sdprinter.R;

/** Binding for layout m_model_item_topic: the TopicInfoBinding that TopicListAdapter reads, its views found by id. */
public class ItemTopicBinding extends TopicInfoBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.titleText, 2);
    sViewsWithIds.put(R.id.timeText, 3);
  }

  public ItemTopicBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the id map places icon at 1, titleText at 2 and timeText at 3, and slot 0 is not
    // named by the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ItemTopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
    setRootTag(root);
  }

  public static ItemTopicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTopicBinding bind(View view) {
    return new ItemTopicBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public void setTopicInfo(TopicInfoBean topicInfoBean) {
    // Only stores the bean; no rebind is requested.
    this.topicInfo = topicInfoBean;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is accepted as long as the value is a TopicInfoBean. A null value fails
    // instanceof, so the method returns false and leaves topicInfo as it was.
    if (variable instanceof TopicInfoBean) {
      setTopicInfo((TopicInfoBean) variable);
      return true;
    }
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

/*
 * Completes TopicInfoBinding for item_search_topic. The public constructor maps the icon, title
 * and time views by id and hands them to the parent constructor. The topic bean can be set through
 * setTopicInfo or setVariable. The bean is only stored; executeBindings applies nothing, so the
 * views show it only if other code fills them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.rentetia.modulemodel.model.bean.TopicInfoBean;
import com.rentetia.sdprinter.R;

/** Binding for layout item_search_topic: the views of TopicInfoBinding found by id, and its topicInfo variable. */
public class TopicInfoBindingImpl extends TopicInfoBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.titleText, 2);
    sViewsWithIds.put(R.id.timeText, 3);
  }

  public TopicInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private TopicInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
    setRootTag(root);
  }

  @Override
  public void setTopicInfo(TopicInfoBean topicInfoBean) {
    this.topicInfo = topicInfoBean;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is accepted as long as the value is a TopicInfoBean; a null or any other
    // value returns false and leaves topicInfo as it was.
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

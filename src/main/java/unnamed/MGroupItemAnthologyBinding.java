/*
 * Holds the views of one anthology row and fills them from three untyped variables: an item, a
 * search keyword and a page type. Each setter stores its value, sets the dirty flag and schedules
 * a rebind. executeBindings then clears the flag and writes the views. The more button is set
 * first and depends only on the page type. If the item is null or not an AnthologyBean, the cover,
 * name, count and author views keep whatever they showed before.
 */
package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.m.group.model.AnthologyBean;
import com.rentetia.m.group.module.anthology.AnthologyListType;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_group_item_anthology, an anthology in a user's or the collected anthology list
 * (AnthologyAdapter): its cover, name (the searched keyword in the app's colour), how many posts it holds and its
 * author; the more button (uncollect) only in the collected list. The mapper builds its GroupItemAnthologyBinding.
 */
public class MGroupItemAnthologyBinding extends ViewDataBinding {
  /**
   * Slot 0 of the bindings array is the root, so these ids use slots 1 to 6 and the array needs
   * seven entries.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemCompilationCl, 1);
    sViewsWithIds.put(R.id.itemCompilationMoreIv, 2);
    sViewsWithIds.put(R.id.coverIv, 3);
    sViewsWithIds.put(R.id.titleTv, 4);
    sViewsWithIds.put(R.id.contentNumTv, 5);
    sViewsWithIds.put(R.id.authorNameTv, 6);
  }
  public final android.view.View itemCompilationCl;
  public final android.widget.ImageView itemCompilationMoreIv;
  public final androidx.appcompat.widget.AppCompatImageView coverIv;
  public final android.widget.TextView titleTv;
  public final android.widget.TextView contentNumTv;
  public final android.widget.TextView authorNameTv;
  /**
   * Stored as Object. executeBindings uses it only when it is an AnthologyBean.
   */
  public Object mItem;
  /**
   * Read through toString. A null or empty keyword means nothing is highlighted.
   */
  public Object mKeyword;
  /**
   * Compared by reference with AnthologyListType.COLLECT.
   */
  public Object mPageType;
  /** Set by the setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public MGroupItemAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MGroupItemAnthologyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields are registered, so onFieldChange has nothing to react to.
    super(bindingComponent, root, 0);
    this.itemCompilationCl = (android.view.View) bindings[1];
    this.itemCompilationMoreIv = (android.widget.ImageView) bindings[2];
    this.coverIv = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
    this.titleTv = (android.widget.TextView) bindings[4];
    this.contentNumTv = (android.widget.TextView) bindings[5];
    this.authorNameTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static MGroupItemAnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added by hand only when asked. parent must be non-null
   * when attachToParent is true.
   */
  public static MGroupItemAnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_item_anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupItemAnthologyBinding bind(View view) {
    return new MGroupItemAnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Each setter invalidates the whole row rather than one view.
   */
  public void setItem(Object item) {
    this.mItem = item;
    invalidateAll();
  }

  public Object getItem() {
    return mItem;
  }

  public void setKeyword(Object keyword) {
    this.mKeyword = keyword;
    invalidateAll();
  }

  public Object getKeyword() {
    return mKeyword;
  }

  public void setPageType(Object pageType) {
    this.mPageType = pageType;
    invalidateAll();
  }

  public Object getPageType() {
    return mPageType;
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
    synchronized (this) {
      // The flag is cleared before the views are written, so a setter called during this pass
      // marks the row dirty again and gets another rebind.
      mDirty = false;
    }
    itemCompilationMoreIv.setVisibility(mPageType == AnthologyListType.COLLECT ? View.VISIBLE : View.GONE);
    // For a null or foreign item, only the more button has been updated at this point.
    if (!(mItem instanceof AnthologyBean)) return;
    AnthologyBean item = (AnthologyBean) mItem;
    android.content.Context context = getRoot().getContext();
    ViewUtils.loadRoundedImage(coverIv, item.getCover(), null, 6.0F, "w_200,h_200");
    SpannableString name = new SpannableString(item.getName());
    String keyword = mKeyword == null ? "" : mKeyword.toString();
    // The match ignores case and only the first occurrence is found. For example, the name "My
    // Robot Set" with the keyword "robot" gives at = 3, so characters 3 up to 8 get the primary
    // colour. An empty keyword skips the search and leaves at at -1.
    int at = keyword.isEmpty() ? -1 : item.getName().toLowerCase().indexOf(keyword.toLowerCase());
    if (at >= 0) {
      name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    titleTv.setText(name);
    // A count of 12 is shown as "12", a space, then the localised suffix string.
    contentNumTv.setText(item.getContentNum() + " " + context.getString(R.string.m_group_compilation_content_num));
    // A null user info gives an empty author line.
    authorNameTv.setText(item.getUserInfo() == null ? "" : item.getUserInfo().getNickName());
  }

  @Override
  public void invalidateAll() {
    // Set under the same lock that hasPendingBindings reads.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}

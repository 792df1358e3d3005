/*
 * Abstract binding base for m_model_activity_detail. A subclass passes up the root layout, the
 * scroll and refresh containers, a tag segment, a floating button, a view stub and four included
 * bindings, and it implements the setters for eleven layout variables. The variables are also
 * public fields here, so code can read them directly. This base class declares the setters
 * abstract and never assigns those fields itself.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.modulemodel.model.bean.GroupModelItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** Binding base for layout m_model_activity_detail: the views and included bindings ModelDetailBinding passes up, and its variables. */
public abstract class ModelDetailViewDataBinding extends ViewDataBinding {
  /**
   * An included binding with its own variables; those are set on it, not through this class, and
   * the same holds for titleBinding, contentBinding and tipBinding.
   */
  public final ModelDetailTitleBinding bottomBinding;
  public final Barrier bottomLayoutBarrier;
  public final GroupItemBinding titleBinding;
  public final AiCheckDetailBindingBase contentBinding;
  public final ConstraintLayout rootLayout;
  /**
   * Wraps a ViewStub whose layout is inflated only on demand, so the stub's binding is null until
   * then.
   */
  public final ViewStubProxy viewStubProxy;
  public final FloatingActionButton fabMainHome;
  public final NestedScrollView nestedScrollView;
  public final SmartRefreshLayout refreshLayout;
  public final QMUISmoothTagSegment tagSegment;
  public final UserInfoBinding tipBinding;
  /**
   * All the variables are reference types, so each one starts null until it is set.
   */
  public Boolean loading;
  public Boolean recommended;
  public Boolean editable;
  public Boolean enabled;
  public GroupModelItemBean groupItem;
  public Boolean selected;
  public Boolean allowDownload;
  public Boolean expanded;
  /**
   * An Integer, so null and zero are distinct values.
   */
  public Integer count;
  public ModelDetailViewModel viewModel;
  public String title;

  /**
   * localFieldCount is forwarded unchanged, and the eleven other parameters are stored in the
   * fields of the same name.
   */
  protected ModelDetailViewDataBinding(Object bindingComponent, View root, int localFieldCount, ModelDetailTitleBinding bottomBinding, Barrier bottomLayoutBarrier, GroupItemBinding titleBinding, AiCheckDetailBindingBase contentBinding, ConstraintLayout rootLayout, ViewStubProxy viewStubProxy, FloatingActionButton fabMainHome, NestedScrollView nestedScrollView, SmartRefreshLayout refreshLayout, QMUISmoothTagSegment tagSegment, UserInfoBinding tipBinding) {
    super(bindingComponent, root, localFieldCount);
    this.bottomBinding = bottomBinding;
    this.bottomLayoutBarrier = bottomLayoutBarrier;
    this.titleBinding = titleBinding;
    this.contentBinding = contentBinding;
    this.rootLayout = rootLayout;
    this.viewStubProxy = viewStubProxy;
    this.fabMainHome = fabMainHome;
    this.nestedScrollView = nestedScrollView;
    this.refreshLayout = refreshLayout;
    this.tagSegment = tagSegment;
    this.tipBinding = tipBinding;
  }

  /**
   * Abstract: the concrete binding decides what each setter binds.
   */
  public abstract void setLoading(Boolean loading);

  public abstract void setRecommended(Boolean recommended);

  public abstract void setEditable(Boolean editable);

  public abstract void setEnabled(Boolean enabled);

  public abstract void setGroupItem(GroupModelItemBean groupItem);

  public abstract void setSelected(Boolean selected);

  public abstract void setAllowDownload(Boolean allowDownload);

  public abstract void setExpanded(Boolean expanded);

  public abstract void setCount(Integer count);

  public abstract void setViewModel(ModelDetailViewModel viewModel);

  public abstract void setTitle(String title);
}

/*
 * Connects layout three_mf_edit to a ModelPicEditViewModel in both directions. The constructor
 * maps the root, two text views and three included layouts into six slots, then puts a text
 * watcher on the included name field that copies typed text into the model's name. executeBindings
 * goes the other way: it sets the cover button's click listener, observes the model, and writes
 * its name into the field and its description, read as HTML, into the included text view.
 * setHandler, invalidateAll and model changes set mDirty, and executeBindings clears it. Assigning
 * viewModel requests no rebind on its own.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout three_mf_edit, the 3MF edit page (ThreeMFEditActivity): the view model's name in the name field
 * (what is typed goes back to it) and its description under the print settings, following the view model's changes;
 * the cover card's add button goes to the page's handler.
 */
public class ThreeMfEditBinding extends ViewDataBinding {
  /**
   * Sized to the six binding slots; only the root, slot 0, holds included layouts.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
  public static final SparseIntArray sViewsWithIds;
  static {
    // The three layouts included in the root land in slots 3, 4 and 5, which the constructor casts
    // to the included binding types.
    sIncludes.setIncludes(0, new String[]{"m_model_layout_name_3mf", "m_model_layout_add_pic_3mf", "m_model_layout_content_3mf"}, new int[]{3, 4, 5}, new int[]{R.layout.m_model_layout_name_3mf, R.layout.m_model_layout_add_pic_3mf, R.layout.m_model_layout_content_3mf});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.printSettingName, 1);
    sViewsWithIds.put(R.id.printSettingSize, 2);
  }
  public final LayoutAddPic3mfBinding includeCover;
  public final LayoutContent3mfBinding includeActions;
  public final LayoutName3mfBinding includeClear;
  public final android.widget.TextView printSettingName;
  public final android.widget.TextView printSettingSize;
  /** The page's view model; a field, so that the page's own getViewModel() stays the one it calls inside binding.apply. */
  public ModelPicEditViewModel viewModel;
  private LazyClickListener mHandler;
  /** Set by the handler setter and by the view model's changes, cleared when the page is drawn. */
  private boolean mDirty = true;

  public ThreeMfEditBinding(DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the root, slots 1 and 2 are the id-mapped text views, and slots 3 to 5 are the
    // included bindings.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ThreeMfEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There is one observed field: the view model, registered as local field 0 in executeBindings.
    super(bindingComponent, root, 1);
    this.includeClear = (LayoutName3mfBinding) bindings[3];
    this.includeCover = (LayoutAddPic3mfBinding) bindings[4];
    this.includeActions = (LayoutContent3mfBinding) bindings[5];
    this.printSettingName = (android.widget.TextView) bindings[1];
    this.printSettingSize = (android.widget.TextView) bindings[2];
    // Links each included binding to this one so that they are bound along with it.
    setContainedBinding(this.includeClear);
    setContainedBinding(this.includeCover);
    setContainedBinding(this.includeActions);
    this.includeClear.nameEditView.addTextChangedListener(new android.text.TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(android.text.Editable text) {
        ModelPicEditViewModel model = viewModel;
        // The comparison keeps a name that the binding has just written from being set on the
        // model again. With no model, typed text stays only in the field.
        if (model != null && !text.toString().equals(model.getName())) {
          model.setName(text.toString());
        }
      }
    });
    setRootTag(root);
  }

  public static ThreeMfEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeMfEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.three_mf_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeMfEditBinding bind(View view) {
    return new ThreeMfEditBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public LazyClickListener getHandler() {
    return mHandler;
  }

  /** The page's click handler: the cover card's add button goes to it. */
  public void setHandler(LazyClickListener handler) {
    this.mHandler = handler;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    // The field id is not checked, so any change the model reports marks both views for a redraw.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    includeCover.coverAddFl.setOnClickListener(mHandler);
    ModelPicEditViewModel model = viewModel;
    // Registering again on every pass follows a replaced model, and a null model drops the
    // observation.
    updateRegistration(0, model);
    // Without a model, only the click listener is set, and the views keep what they already show.
    if (model == null) return;
    String name = model.getName();
    // getName must not return null here. Skipping an equal name avoids rewriting the field with
    // what the user has just typed.
    if (!name.equals(includeClear.nameEditView.getText().toString())) {
      includeClear.nameEditView.setText(name);
    }
    ((android.widget.TextView) includeActions.printSettingButtonAlt).setText(
        androidx.core.text.HtmlCompat.fromHtml(model.getDescription(), androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY));
  }

  @Override
  public void invalidateAll() {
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

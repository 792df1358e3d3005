/*
 * Inflates m_cs_item_print_file_info, exposes its twenty form views as fields and copies one
 * PrintFileParamsBean into them. bindItem sets the device label from the record's printer and
 * hands seven EditTexts, each paired with an ObservableField<String> from the bean's param input,
 * to bindText. bindText shows the field's current value and then keeps one TextWatcher per
 * EditText in its tag; that watcher copies every edit back into the field. The field is read only
 * at bind time, so a value set on it elsewhere reaches the view only on the next bindItem. The
 * standard data-binding hooks hold no variables and do nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.rentetia.cloudslice.model.bean.PrintFileParamInputBean;
import com.rentetia.cloudslice.model.bean.PrintFileParamsBean;
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_cs_item_print_file_info: the views that the code reads, found by id. */
public class CsItemPrintFileInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 20 match the indexes the constructor reads. For example, R.id.m_cs_rb_yes is slot
    // 12 and becomes mCsRbYes. Renumbering one side alone puts a view in the wrong field or fails
    // its cast.
    sViewsWithIds.put(R.id.m_cs_file_title, 1);
    sViewsWithIds.put(R.id.m_cs_file_delete, 2);
    sViewsWithIds.put(R.id.m_cs_file_device_choose, 3);
    sViewsWithIds.put(R.id.m_cs_file_material_input, 4);
    sViewsWithIds.put(R.id.m_cs_file_layer_height_input, 5);
    sViewsWithIds.put(R.id.infill_group, 6);
    sViewsWithIds.put(R.id.m_cs_file_infill_input, 7);
    sViewsWithIds.put(R.id.m_cs_file_infill_unit, 8);
    sViewsWithIds.put(R.id.speed_group, 9);
    sViewsWithIds.put(R.id.m_cs_file_speed_input, 10);
    sViewsWithIds.put(R.id.m_cs_rb_group, 11);
    sViewsWithIds.put(R.id.m_cs_rb_yes, 12);
    sViewsWithIds.put(R.id.m_cs_rb_no, 13);
    sViewsWithIds.put(R.id.m_cs_file_support_input, 14);
    sViewsWithIds.put(R.id.m_cs_file_time_layout, 15);
    sViewsWithIds.put(R.id.m_cs_file_time_input_group, 16);
    sViewsWithIds.put(R.id.m_cs_file_time_day_input, 17);
    sViewsWithIds.put(R.id.m_cs_file_time_hour_input, 18);
    sViewsWithIds.put(R.id.m_cs_file_time_minute_input, 19);
    sViewsWithIds.put(R.id.m_cs_file_time_text, 20);
  }
  public final android.widget.TextView mCsFileTitle;
  public final android.widget.ImageView mCsFileDelete;
  public final android.widget.TextView mCsFileDeviceChoose;
  public final android.widget.EditText mCsFileMaterialInput;
  public final android.widget.EditText mCsFileLayerHeightInput;
  public final android.widget.LinearLayout infillGroup;
  public final android.widget.EditText mCsFileInfillInput;
  public final android.widget.TextView mCsFileInfillUnit;
  public final android.widget.LinearLayout speedGroup;
  public final android.widget.EditText mCsFileSpeedInput;
  public final android.widget.RadioGroup mCsRbGroup;
  public final android.widget.RadioButton mCsRbYes;
  public final android.widget.RadioButton mCsRbNo;
  public final android.widget.TextView mCsFileSupportInput;
  public final android.widget.FrameLayout mCsFileTimeLayout;
  public final android.widget.LinearLayout mCsFileTimeInputGroup;
  public final android.widget.EditText mCsFileTimeDayInput;
  public final android.widget.EditText mCsFileTimeHourInput;
  public final android.widget.EditText mCsFileTimeMinuteInput;
  public final android.widget.TextView mCsFileTimeText;

  public CsItemPrintFileInfoBinding(DataBindingComponent bindingComponent, View root) {
    // 21 slots cover indexes 0 to 20. If the layout lacks an id from the map, its field stays
    // null, and bindItem would then fail on that EditText.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
  }

  public CsItemPrintFileInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast assumes the layout's widget type. For example, the view with id
    // m_cs_file_time_layout must be a FrameLayout, or binding throws ClassCastException.
    this.mCsFileTitle = (android.widget.TextView) bindings[1];
    this.mCsFileDelete = (android.widget.ImageView) bindings[2];
    this.mCsFileDeviceChoose = (android.widget.TextView) bindings[3];
    this.mCsFileMaterialInput = (android.widget.EditText) bindings[4];
    this.mCsFileLayerHeightInput = (android.widget.EditText) bindings[5];
    this.infillGroup = (android.widget.LinearLayout) bindings[6];
    this.mCsFileInfillInput = (android.widget.EditText) bindings[7];
    this.mCsFileInfillUnit = (android.widget.TextView) bindings[8];
    this.speedGroup = (android.widget.LinearLayout) bindings[9];
    this.mCsFileSpeedInput = (android.widget.EditText) bindings[10];
    this.mCsRbGroup = (android.widget.RadioGroup) bindings[11];
    this.mCsRbYes = (android.widget.RadioButton) bindings[12];
    this.mCsRbNo = (android.widget.RadioButton) bindings[13];
    this.mCsFileSupportInput = (android.widget.TextView) bindings[14];
    this.mCsFileTimeLayout = (android.widget.FrameLayout) bindings[15];
    this.mCsFileTimeInputGroup = (android.widget.LinearLayout) bindings[16];
    this.mCsFileTimeDayInput = (android.widget.EditText) bindings[17];
    this.mCsFileTimeHourInput = (android.widget.EditText) bindings[18];
    this.mCsFileTimeMinuteInput = (android.widget.EditText) bindings[19];
    this.mCsFileTimeText = (android.widget.TextView) bindings[20];
    setRootTag(root);
  }

  public static CsItemPrintFileInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemPrintFileInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_print_file_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemPrintFileInfoBinding bind(View view) {
    return new CsItemPrintFileInfoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Shows the file's inputs and writes what the user types back into them (the layout's two-way
   * bindings of item.paramInput). A recycled row drops the watchers of its previous item.
   */
  public void bindItem(PrintFileParamsBean item) {
    // item and its param input must be non-null, because the seven getters below are called on
    // input without a check.
    PrintFileParamInputBean input = item.getParamInput();
    PrintFileRecordBean record = item.getRecordBean();
    // Falls back to empty text when there is no record or the record has no printer, so a reused
    // row does not keep the previous item's device name.
    mCsFileDeviceChoose.setText(record == null || record.getPrinter() == null ? "" : record.getPrinter().getName());
    // Only these seven EditTexts are bound here. The title, delete icon, infill unit, support
    // text, time text and radio buttons are left to the caller.
    bindText(mCsFileMaterialInput, input.getFilamentName());
    bindText(mCsFileLayerHeightInput, input.getLayerH());
    bindText(mCsFileInfillInput, input.getInfillP());
    bindText(mCsFileSpeedInput, input.getPrintSpeed());
    bindText(mCsFileTimeDayInput, input.getTimeDayInput());
    bindText(mCsFileTimeHourInput, input.getTimeHourInput());
    bindText(mCsFileTimeMinuteInput, input.getTimeMinuInput());
  }

  /**
   * field is captured by the watcher, so edits go to whichever bean was bound last, not to a copy.
   */
  private static void bindText(android.widget.EditText view, final ObservableField<String> field) {
    // The tag holds the watcher that this method attached last time. Removing it before setText
    // keeps the new item's text from being written into the previous item's field.
    Object old = view.getTag();
    if (old instanceof TextWatcher) {
      view.removeTextChangedListener((TextWatcher) old);
    }
    // No watcher from this method is attached yet, so showing the value does not write it back. A
    // null field value shows as empty text.
    view.setText(field.get());
    TextWatcher watcher = new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      // Each change replaces the whole field value with the current text. For example, typing
      // "0.2" sets "0", then "0.", then "0.2".
      @Override public void afterTextChanged(Editable s) { field.set(s.toString()); }
    };
    // Storing the watcher in the tag is what lets the next bindText call on this view find and
    // remove it. Any other tag on this EditText is overwritten.
    view.setTag(watcher);
    view.addTextChangedListener(watcher);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id; the bean reaches the views only through bindItem.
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

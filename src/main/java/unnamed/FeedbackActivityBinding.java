/*
 * Ties the feedback form to a FeedbackViewModel2 in both directions. Text watchers added in the
 * constructor write each edit of the two fields into the current view model, while a property
 * callback on the view model marks the binding dirty and asks for a rebind. Each rebind in
 * executeBindings sets the submit listener and the contact field's visibility and refreshes every
 * view that depends on the view model in one pass. The dirty flag is read and written under the
 * binding's own lock.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduleaide.R;

/**
 * Binding for layout m_aide_activity_feedback (FeedbackActivity): the views that the code reads,
 * found by id, and the variables it sets. The content and contact fields are bound both ways to
 * the view model; a device card shows once a device is chosen and a G-code card once a G-code is,
 * each in place of its "select" entry; the listener gets the submit button's clicks; the contact
 * field shows only when an email is asked for.
 */
public class FeedbackActivityBinding extends ViewDataBinding {
  /**
   * Ten ids in slots 1 to 10; mapBindings fills an 11-slot array, and slot 0 is unused.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.questionLayout, 1);
    sViewsWithIds.put(R.id.questionTv, 2);
    sViewsWithIds.put(R.id.feedbackContentEditText, 3);
    sViewsWithIds.put(R.id.pictureRv, 4);
    sViewsWithIds.put(R.id.selectDeviceTv, 5);
    sViewsWithIds.put(R.id.deviceLayout, 6);
    sViewsWithIds.put(R.id.selectGcodeTv, 7);
    sViewsWithIds.put(R.id.gcodeLayout, 8);
    sViewsWithIds.put(R.id.contactEditText, 9);
    sViewsWithIds.put(R.id.submitBtn, 10);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout questionLayout;
  public final androidx.appcompat.widget.AppCompatTextView questionTv;
  public final androidx.appcompat.widget.AppCompatEditText feedbackContentEditText;
  public final androidx.recyclerview.widget.RecyclerView pictureRv;
  public final androidx.appcompat.widget.AppCompatTextView selectDeviceTv;
  public final FeedbackCardBinding deviceLayout;
  public final androidx.appcompat.widget.AppCompatTextView selectGcodeTv;
  public final FeedbackCardBinding gcodeLayout;
  public final androidx.appcompat.widget.AppCompatEditText contactEditText;
  public final androidx.appcompat.widget.AppCompatTextView submitBtn;
  /**
   * Set only through the typed setters below, since setVariable refuses every id; each setter
   * marks the binding dirty.
   */
  protected FeedbackViewModel2 mViewmodel;
  protected LazyClickListener mListener;
  protected Boolean mBInsertEmail;
  /** Set by the setters and by a change of the view model, cleared when the page is drawn. */
  private boolean mDirty = true;

  /**
   * Any property change of the view model, whatever its id, redraws all bound views, because
   * invalidateAll does not look at propertyId.
   */
  private final Observable.OnPropertyChangedCallback viewmodelCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public FeedbackActivityBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public FeedbackActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.questionLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.questionTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.feedbackContentEditText = (androidx.appcompat.widget.AppCompatEditText) bindings[3];
    this.pictureRv = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.selectDeviceTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    // The device and G-code cards are included layouts; each gets its own FeedbackCardBinding over
    // the view found in slot 6 or 8.
    this.deviceLayout = FeedbackCardBinding.bind((View) bindings[6]);
    this.selectGcodeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
    this.gcodeLayout = FeedbackCardBinding.bind((View) bindings[8]);
    this.contactEditText = (androidx.appcompat.widget.AppCompatEditText) bindings[9];
    this.submitBtn = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
    setRootTag(root);
    // Attached once, after the fields are set; each watcher reads mViewmodel when the text
    // changes, so a later setViewmodel needs no re-attaching.
    feedbackContentEditText.addTextChangedListener(new ViewmodelWriter(false));
    contactEditText.addTextChangedListener(new ViewmodelWriter(true));
  }

  public static FeedbackActivityBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout parameters are not applied until it is
    // attached elsewhere.
    return bind(inflater.inflate(R.layout.m_aide_activity_feedback, null, false));
  }

  public static FeedbackActivityBinding bind(View view) {
    return new FeedbackActivityBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public FeedbackViewModel2 getViewmodel() {
    return mViewmodel;
  }

  public void setViewmodel(FeedbackViewModel2 viewmodel) {
    // Unhooks the callback from the old model first so its later changes stop redrawing this page;
    // a null model is allowed and leaves the views as they were.
    if (mViewmodel != null) {
      mViewmodel.removeOnPropertyChangedCallback(viewmodelCallback);
    }
    mViewmodel = viewmodel;
    if (viewmodel != null) {
      viewmodel.addOnPropertyChangedCallback(viewmodelCallback);
    }
    invalidateAll();
  }

  public LazyClickListener getListener() {
    return mListener;
  }

  public void setListener(LazyClickListener listener) {
    // Takes effect at the next rebind, when executeBindings hands it to submitBtn; null leaves the
    // button with no click handler.
    mListener = listener;
    invalidateAll();
  }

  public Boolean getBInsertEmail() {
    return mBInsertEmail;
  }

  public void setBInsertEmail(Boolean bInsertEmail) {
    // null counts as false: the contact field shows only for Boolean.TRUE.
    mBInsertEmail = bInsertEmail;
    invalidateAll();
  }

  private void showViewmodel(int propertyId) {
    FeedbackViewModel2 viewmodel = mViewmodel;
    if (viewmodel == null) {
      return;
    }
    // executeBindings always passes BR._all, so every branch below runs on each rebind.
    boolean all = propertyId == BR._all;
    if (all || propertyId == BR.feedbackContent) {
      showText(feedbackContentEditText, viewmodel.getFeedbackContent());
    }
    if (all || propertyId == BR.contactInfo) {
      showText(contactEditText, viewmodel.getContactInfo());
    }
    if (all || propertyId == BR.deviceName) {
      // TextUtils.isEmpty treats null and empty names alike: with no device name the card is GONE
      // and the select entry shows.
      boolean hasDevice = !TextUtils.isEmpty(viewmodel.getDeviceName());
      deviceLayout.getRoot().setVisibility(hasDevice ? View.VISIBLE : View.GONE);
      selectDeviceTv.setVisibility(hasDevice ? View.GONE : View.VISIBLE);
    }
    if (all || propertyId == BR.gcodeInfo) {
      // Only null counts as no G-code; any non-null info shows the card and hides the select
      // entry.
      boolean hasGcode = viewmodel.getGcodeInfo() != null;
      gcodeLayout.getRoot().setVisibility(hasGcode ? View.VISIBLE : View.GONE);
      selectGcodeTv.setVisibility(hasGcode ? View.GONE : View.VISIBLE);
    }
  }

  private static void showText(TextView view, String text) {
    // Skips setText when the text already matches; otherwise a rebind after each keystroke would
    // set the same text again and fire the watcher once more.
    if (!TextUtils.equals(view.getText(), text)) {
      view.setText(text);
    }
  }

  /** Puts what is typed into the view model's content (or contact). */
  private final class ViewmodelWriter implements TextWatcher {
    /**
     * True writes to contactInfo and false to feedbackContent; the constructor gives each edit
     * field its own writer.
     */
    private final boolean contact;

    ViewmodelWriter(boolean contact) {
      this.contact = contact;
    }

    /**
     * Required by TextWatcher but unused; only the finished text in afterTextChanged is written.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Takes the view model current at each edit; with none set, the typed text is not stored.
      FeedbackViewModel2 viewmodel = mViewmodel;
      if (viewmodel == null) {
        return;
      }
      if (contact) {
        viewmodel.setContactInfo(s.toString());
      } else {
        viewmodel.setFeedbackContent(s.toString());
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variables are set only through the typed setters, so this generic path refuses every id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The view model is watched through viewmodelCallback instead, and zero local fields were
    // declared.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before the views are updated, so a change arriving during this pass sets
    // it again and is drawn by the next rebind.
    synchronized (this) {
      mDirty = false;
    }
    submitBtn.setOnClickListener(mListener);
    // Boolean.TRUE.equals keeps a null flag from failing on unboxing and hides the field in that
    // case.
    contactEditText.setVisibility(Boolean.TRUE.equals(mBInsertEmail) ? View.VISIBLE : View.GONE);
    showViewmodel(BR._all);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Set under the same lock that executeBindings and hasPendingBindings use, so a change from
      // another thread is not lost.
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction until the first executeBindings, and again after every invalidateAll.
    synchronized (this) {
      return mDirty;
    }
  }
}

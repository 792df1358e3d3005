/*
 * Keeps the ID verification form and its view model in step both ways: setViewModel wires text
 * watchers and clicks that write into the view model, and the view model's property callback calls
 * invalidateAll, which marks the binding dirty and schedules executeBindings to copy the bean back
 * into the fields and pictures. The callback is registered while the root is attached and removed
 * on detach, and mDirty, guarded by the binding's lock, records whether a pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.imagego.core.strategy.ImageLoader;
import com.rentetia.libuser.model.bean.CardCovers;
import com.rentetia.libuser.model.bean.VerifyIDBean;
import com.rentetia.moduleuser.module.id.viewmodel.IDCardImage;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout id_card_verify, the ID verification page (IdCardVerifyActivity): the name and ID number of the
 * view model's verifyBean in their fields, which write back into it, and each card picture picked (or sent before) in
 * its place; a change of the view model redraws them.
 */
public class IdCardVerifyBinding extends ViewDataBinding {
  /**
   * Seven ids in slots 1 to 7; slot 0 has none, so the array is made with 8 slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tipText, 1);
    sViewsWithIds.put(R.id.actualNameEt, 2);
    sViewsWithIds.put(R.id.idNumberEt, 3);
    sViewsWithIds.put(R.id.frontIv, 4);
    sViewsWithIds.put(R.id.reverseIv, 5);
    sViewsWithIds.put(R.id.handCoverIv, 6);
    sViewsWithIds.put(R.id.idVerifyTv, 7);
  }
  public final android.widget.TextView tipText;
  public final android.widget.EditText actualNameEt;
  public final android.widget.EditText idNumberEt;
  public final android.widget.ImageView frontIv;
  public final android.widget.ImageView reverseIv;
  public final android.widget.ImageView handCoverIv;
  public final android.widget.TextView idVerifyTv;
  public Object mViewModel;
  /** Set by the view model setter and by its changes, cleared when the page is drawn. */
  private boolean mDirty = true;
  /**
   * Any property change, whatever its id, redraws every field and picture.
   */
  private final Observable.OnPropertyChangedCallback viewModelCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public IdCardVerifyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public IdCardVerifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tipText = (android.widget.TextView) bindings[1];
    this.actualNameEt = (android.widget.EditText) bindings[2];
    this.idNumberEt = (android.widget.EditText) bindings[3];
    this.frontIv = (android.widget.ImageView) bindings[4];
    this.reverseIv = (android.widget.ImageView) bindings[5];
    this.handCoverIv = (android.widget.ImageView) bindings[6];
    this.idVerifyTv = (android.widget.TextView) bindings[7];
    setRootTag(root);
    root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        // Removing before adding keeps a single registration when setViewModel already added the
        // callback; the rebind then catches changes made while the view was detached.
        if (!(mViewModel instanceof VerifyIdViewModel)) return;
        ((VerifyIdViewModel) mViewModel).removeOnPropertyChangedCallback(viewModelCallback);
        ((VerifyIdViewModel) mViewModel).addOnPropertyChangedCallback(viewModelCallback);
        invalidateAll();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        // Detaching drops the callback, so a view model that outlives the view no longer requests
        // rebinds.
        if (mViewModel instanceof VerifyIdViewModel) ((VerifyIdViewModel) mViewModel).removeOnPropertyChangedCallback(viewModelCallback);
      }
    });
  }

  public static IdCardVerifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IdCardVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.id_card_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IdCardVerifyBinding bind(View view) {
    return new IdCardVerifyBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * The layout's bindings to the view model: the name and ID number fields write into its verifyBean (read at each
   * edit, as loading the status replaces it), the three card pictures pick their image, the verify button submits.
   */
  public void setViewModel(Object viewModel) {
    // The old view model's callback goes first, so that model stops redrawing this page.
    if (mViewModel instanceof VerifyIdViewModel) ((VerifyIdViewModel) mViewModel).removeOnPropertyChangedCallback(viewModelCallback);
    this.mViewModel = viewModel;
    // The argument must be a VerifyIdViewModel: another type throws ClassCastException here, after
    // mViewModel has already taken it, and null fails at the addOnPropertyChangedCallback call
    // below.
    VerifyIdViewModel vm = (VerifyIdViewModel) viewModel;
    // The last argument is the listener run on each text change; setTextWatcher replaces the
    // watcher it set before, so calling setViewModel again does not stack watchers.
    TextViewBindingAdapter.setTextWatcher(actualNameEt, null, null, null,
        () -> vm.getVerifyBean().setRealName(TextViewBindingAdapter.getTextString(actualNameEt)));
    TextViewBindingAdapter.setTextWatcher(idNumberEt, null, null, null,
        () -> vm.getVerifyBean().setCardId(TextViewBindingAdapter.getTextString(idNumberEt)));
    frontIv.setOnClickListener(v -> vm.selectType(IDCardImage.FRONT));
    reverseIv.setOnClickListener(v -> vm.selectType(IDCardImage.REVERSE));
    handCoverIv.setOnClickListener(v -> vm.selectType(IDCardImage.HAND));
    idVerifyTv.setOnClickListener(v -> vm.submit(v.getContext()));
    vm.addOnPropertyChangedCallback(viewModelCallback);
    invalidateAll();
  }

  public Object getViewModel() {
    return mViewModel;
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
      // The flag is cleared before reading, so a change that arrives during this pass marks the
      // binding dirty again and gets its own rebind.
      mDirty = false;
    }
    if (!(mViewModel instanceof VerifyIdViewModel)) return;
    VerifyIDBean bean = ((VerifyIdViewModel) mViewModel).getVerifyBean();
    // Text is set only when it differs, so a rebind while the user types does not call setText
    // with the same value, which would move the cursor and fire the watcher again. Example: typing
    // "Li" writes "Li" into the bean, and the next pass finds the two equal and leaves the field
    // alone.
    if (!TextViewBindingAdapter.getTextString(actualNameEt).equals(bean.getRealName())) actualNameEt.setText(bean.getRealName());
    if (!TextViewBindingAdapter.getTextString(idNumberEt).equals(bean.getCardId())) idNumberEt.setText(bean.getCardId());
    CardCovers covers = bean.getCardCovers();
    // Without covers the pictures keep whatever they already show.
    if (covers == null) return;
    showCard(frontIv, covers.getPositivePath());
    showCard(reverseIv, covers.getOppositePath());
    showCard(handCoverIv, covers.getHoldPath());
  }

  /** A card picture: the one picked on the phone, else the one sent before; none leaves the place empty. */
  private static void showCard(android.widget.ImageView view, String path) {
    if (!path.isEmpty()) ImageLoader.INSTANCE.display(path, view, 0, 0, null, null, false);
  }

  @Override
  public void invalidateAll() {
    // Both steps are needed: requestRebind leads to executeBindings, and hasPendingBindings reads
    // the flag set here.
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

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ShoppingCartBinding: the views they pass up and the variables they set. */
public abstract class AbstractShoppingCartBinding extends ViewDataBinding {
  protected Object mModelTvDeleteAll;
  protected Object mModelTvGoToNext;
  protected Object mModelTvVipTitle;
  protected Object mModelTvMoveCollect;
  protected Object mModelTvTotalMoney;
  protected Object mModelTvEdit;
  protected Object mModelVipDelete;
  protected Object mModelTvGet;
  protected Object mModelTvLapseDelete;
  protected Object mModelIvAll;
  protected Object mModelTvLapseTitle;
  protected Object mModelClBottom;

  protected AbstractShoppingCartBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}

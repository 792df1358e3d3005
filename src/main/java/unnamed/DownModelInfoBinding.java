/*
 * Declares the typed view and the model bean variable of the download file row. inflate and bind
 * go through DataBindingUtil, which makes the subclass that implements setModelInfo.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.libdb.bean.DownModelInfoBean;
import com.rentetia.sdprinter.R;

/** Binding for layout m_model_item_down (DownModelInfoAdapter's file row); the mapper makes its ItemDownBinding. */
public abstract class DownModelInfoBinding extends ViewDataBinding {
  /** The file's name with its format. */
  public final TextView nameTv;
  /**
   * The bean as last given to setModelInfo; getModelInfo returns it, or null before it is set.
   */
  protected DownModelInfoBean mModelInfo;

  protected DownModelInfoBinding(Object bindingComponent, View root, int localFieldCount, TextView nameTv) {
    super(bindingComponent, root, localFieldCount);
    this.nameTv = nameTv;
  }

  public static DownModelInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DownModelInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the row is added to parent.
    return DataBindingUtil.inflate(inflater, R.layout.m_model_item_down, parent, attachToParent);
  }

  public static DownModelInfoBinding bind(View view) {
    // The view must be the root of an inflated m_model_item_down.
    return DataBindingUtil.bind(view);
  }

  public abstract void setModelInfo(DownModelInfoBean modelInfo);

  public DownModelInfoBean getModelInfo() {
    return mModelInfo;
  }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelFilterBinding: the views they pass up and the variables they set. */
public abstract class BaseFilterBinding2 extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout view10;
  public final androidx.appcompat.widget.AppCompatEditText view24;
  public final androidx.appcompat.widget.AppCompatTextView view17;
  public final androidx.appcompat.widget.AppCompatTextView view20;
  public final androidx.appcompat.widget.AppCompatTextView view25;
  public final androidx.appcompat.widget.AppCompatTextView view36;
  public final androidx.appcompat.widget.AppCompatTextView view38;
  public final androidx.appcompat.widget.AppCompatTextView view35;
  public final androidx.appcompat.widget.AppCompatTextView view34;
  public final androidx.appcompat.widget.AppCompatTextView view37;
  public final androidx.cardview.widget.CardView view49;
  public final androidx.constraintlayout.widget.Group view44;
  public final androidx.constraintlayout.widget.Group view45;
  public final androidx.constraintlayout.widget.Group view47;
  public final androidx.constraintlayout.widget.Group view48;
  public final androidx.constraintlayout.widget.Group view46;
  public final androidx.core.widget.NestedScrollView view12;
  public final androidx.appcompat.widget.AppCompatRatingBar view42;
  public final androidx.appcompat.widget.AppCompatTextView view3;
  public final androidx.appcompat.widget.AppCompatTextView view5;
  public final androidx.appcompat.widget.AppCompatTextView view7;
  public final androidx.appcompat.widget.AppCompatTextView view14;
  public final androidx.appcompat.widget.AppCompatTextView view16;
  public final androidx.appcompat.widget.AppCompatTextView view27;
  public final androidx.appcompat.widget.AppCompatTextView view28;
  public final androidx.appcompat.widget.AppCompatTextView view30;
  public final androidx.appcompat.widget.AppCompatTextView view31;
  public final androidx.appcompat.widget.AppCompatTextView view29;
  public final androidx.appcompat.widget.AppCompatTextView view43;
  public final androidx.recyclerview.widget.RecyclerView view41;
  public final androidx.recyclerview.widget.RecyclerView view40;
  public final androidx.recyclerview.widget.RecyclerView view39;
  public final androidx.appcompat.widget.AppCompatTextView view8;
  public final androidx.appcompat.widget.AppCompatImageView view1;
  public final androidx.appcompat.widget.AppCompatTextView view9;
  public final androidx.appcompat.widget.AppCompatTextView view2;
  public final androidx.appcompat.widget.AppCompatTextView view4;
  public final android.widget.LinearLayout view22;
  public final androidx.appcompat.widget.AppCompatTextView view6;
  public final androidx.appcompat.widget.AppCompatTextView view13;
  public final androidx.appcompat.widget.AppCompatTextView view50;
  public final androidx.appcompat.widget.AppCompatTextView view15;
  public final androidx.appcompat.widget.AppCompatTextView view26;
  public final androidx.appcompat.widget.AppCompatTextView view11;
  public final androidx.recyclerview.widget.RecyclerView view33;
  public final androidx.appcompat.widget.AppCompatTextView view32;
  public final androidx.appcompat.widget.AppCompatEditText view23;
  public final androidx.appcompat.widget.AppCompatTextView view18;
  public final androidx.appcompat.widget.AppCompatTextView view21;
  public final androidx.appcompat.widget.AppCompatTextView view19;

  protected BaseFilterBinding2(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.appcompat.widget.AppCompatEditText view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.cardview.widget.CardView view10,
      androidx.constraintlayout.widget.Group view11,
      androidx.constraintlayout.widget.Group view12,
      androidx.constraintlayout.widget.Group view13,
      androidx.constraintlayout.widget.Group view14,
      androidx.constraintlayout.widget.Group view15,
      androidx.core.widget.NestedScrollView view16,
      androidx.appcompat.widget.AppCompatRatingBar view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      androidx.appcompat.widget.AppCompatTextView view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      androidx.appcompat.widget.AppCompatTextView view24,
      androidx.appcompat.widget.AppCompatTextView view25,
      androidx.appcompat.widget.AppCompatTextView view26,
      androidx.appcompat.widget.AppCompatTextView view27,
      androidx.appcompat.widget.AppCompatTextView view28,
      androidx.recyclerview.widget.RecyclerView view29,
      androidx.recyclerview.widget.RecyclerView view30,
      androidx.recyclerview.widget.RecyclerView view31,
      androidx.appcompat.widget.AppCompatTextView view32,
      androidx.appcompat.widget.AppCompatImageView view33,
      androidx.appcompat.widget.AppCompatTextView view34,
      androidx.appcompat.widget.AppCompatTextView view35,
      androidx.appcompat.widget.AppCompatTextView view36,
      android.widget.LinearLayout view37,
      androidx.appcompat.widget.AppCompatTextView view38,
      androidx.appcompat.widget.AppCompatTextView view39,
      androidx.appcompat.widget.AppCompatTextView view40,
      androidx.appcompat.widget.AppCompatTextView view41,
      androidx.appcompat.widget.AppCompatTextView view42,
      androidx.appcompat.widget.AppCompatTextView view43,
      androidx.recyclerview.widget.RecyclerView view44,
      androidx.appcompat.widget.AppCompatTextView view45,
      androidx.appcompat.widget.AppCompatEditText view46,
      androidx.appcompat.widget.AppCompatTextView view47,
      androidx.appcompat.widget.AppCompatTextView view48,
      androidx.appcompat.widget.AppCompatTextView view49) {
    super(bindingComponent, root, localFieldCount);
    this.view10 = view0;
    this.view24 = view1;
    this.view17 = view2;
    this.view20 = view3;
    this.view25 = view4;
    this.view36 = view5;
    this.view38 = view6;
    this.view35 = view7;
    this.view34 = view8;
    this.view37 = view9;
    this.view49 = view10;
    this.view44 = view11;
    this.view45 = view12;
    this.view47 = view13;
    this.view48 = view14;
    this.view46 = view15;
    this.view12 = view16;
    this.view42 = view17;
    this.view3 = view18;
    this.view5 = view19;
    this.view7 = view20;
    this.view14 = view21;
    this.view16 = view22;
    this.view27 = view23;
    this.view28 = view24;
    this.view30 = view25;
    this.view31 = view26;
    this.view29 = view27;
    this.view43 = view28;
    this.view41 = view29;
    this.view40 = view30;
    this.view39 = view31;
    this.view8 = view32;
    this.view1 = view33;
    this.view9 = view34;
    this.view2 = view35;
    this.view4 = view36;
    this.view22 = view37;
    this.view6 = view38;
    this.view13 = view39;
    this.view50 = view40;
    this.view15 = view41;
    this.view26 = view42;
    this.view11 = view43;
    this.view33 = view44;
    this.view32 = view45;
    this.view23 = view46;
    this.view18 = view47;
    this.view21 = view48;
    this.view19 = view49;
  }
}

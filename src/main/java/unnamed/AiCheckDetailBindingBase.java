/*
 * Abstract binding base that keeps three views given at construction, plus the count, permit,
 * forbid and emptyLayout variables, whose setters a subclass must implement. localFieldCount goes
 * to ViewDataBinding as the number of observable slots a subclass may register.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class AiCheckDetailBindingBase extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView celDamageImage;
    public final AppCompatTextView celForBtn;
    public final AppCompatTextView celTintIcon;
    public Integer mCount;
    public Boolean mForbid;
    public Boolean mPermit;

    /**
     * Returns the raw Boolean, which stays null until a subclass assigns mPermit.
     */
    public Boolean getPermitFlag() {
        return mPermit;
    }

    public abstract void setCount(Integer count);

    public abstract void setPermit(Boolean permit);

    public abstract void setForbid(Boolean forbid);

    public abstract void setEmptyLayout(ModelDetailViewModel emptyLayout);
    public ModelDetailViewModel emptyLayout;

    public AiCheckDetailBindingBase(
            Object bindingComponent, View root, int localFieldCount,
            AppCompatImageView celDamageImage, AppCompatTextView celForBtn,
            AppCompatTextView celTintIcon
    ) {
        super(bindingComponent, root, localFieldCount);
        this.celDamageImage = celDamageImage;
        this.celForBtn = celForBtn;
        this.celTintIcon = celTintIcon;
    }
}

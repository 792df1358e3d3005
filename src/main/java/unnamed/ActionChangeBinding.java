/*
 * Data binding base for the action_change layout, exposing its LinearLayout root as actionRoot;
 * the static inflate methods create the layout through DataBindingUtil and cast the result to this
 * type.
 */
package unnamed;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentetia.weights.R;

public abstract class ActionChangeBinding extends ViewDataBinding
{
    @NonNull
    public final LinearLayout actionRoot;
    
    public ActionChangeBinding(final Object o, final View view, final int n, final LinearLayout actionRoot) {
        super(o, view, n);
        this.actionRoot = actionRoot;
    }
    
    @NonNull
    public static ActionChangeBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @Deprecated
    @NonNull
    public static ActionChangeBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final Object o) {
        // Inflates with no parent and attachToParent false, so the caller must add the returned
        // root to a container itself.
        return (ActionChangeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.action_change, null, false, o);
    }
}

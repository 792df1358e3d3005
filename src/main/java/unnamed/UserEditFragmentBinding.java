/*
 * Abstract data binding for the m_user_fragment_user_edit layout that exposes two parallel rows of
 * views, each an edit text, a constraint Group and a text view. The inflate methods build it
 * through ViewDataBinding.inflateInternal, and the short form supplies the default binding
 * component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;

import com.rentetia.moduleuser.R;

public abstract class UserEditFragmentBinding extends androidx.databinding.ViewDataBinding {
    public final AppCompatEditText firstEditText;
    public final Group firstGroup;
    public final AppCompatTextView firstTextView;
    public final AppCompatEditText secondEditText;
    public final Group secondGroup;
    public final AppCompatTextView secondTextView;

    /**
     * Passes localFieldCount to ViewDataBinding and stores the six views as given, with the fields
     * in parameter order: first row, then second.
     */
    public UserEditFragmentBinding(Object bindingComponent, View root, int localFieldCount, AppCompatEditText appCompatEditText, Group group, AppCompatTextView appCompatTextView, AppCompatEditText appCompatEditText2, Group group2, AppCompatTextView appCompatTextView2) {
        super(bindingComponent, root, localFieldCount);
        this.firstEditText = appCompatEditText;
        this.firstGroup = group;
        this.firstTextView = appCompatTextView;
        this.secondEditText = appCompatEditText2;
        this.secondGroup = group2;
        this.secondTextView = appCompatTextView2;
    }

    public static UserEditFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserEditFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The result is cast to this type, so the layout id here must match this binding class;
        // attachToRoot follows LayoutInflater and adds the view to root when true.
        return (UserEditFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.m_user_fragment_user_edit, root, attachToRoot, component);
    }
}

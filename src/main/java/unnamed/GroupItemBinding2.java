/*
 * Holds references to a layout's title and subtitle text views and a nested RecyclerView for a
 * data-binding class.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupItemBinding2 extends ViewDataBinding {

    public final AppCompatTextView subtitleView;

    public final AppCompatTextView titleView;

    public final RecyclerView recyclerView;

    /**
     * Passes the root view and field count to ViewDataBinding and stores the three child views as
     * given.
     */
    public GroupItemBinding2(Object bindingComponent, View view, int localFieldCount, AppCompatTextView title, AppCompatTextView subtitle, RecyclerView recyclerView) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = title;
        this.subtitleView = subtitle;
        this.recyclerView = recyclerView;
    }
}

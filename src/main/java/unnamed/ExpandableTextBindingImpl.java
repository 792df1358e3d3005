package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;

/**
 * Binds the expand/collapse toggle row. The expanded flag picks between the view model's collapsed
 * and expanded values for status visibility and the toggle label.
 */
public class ExpandableTextBindingImpl extends ExpandableTextBinding implements ViewClickHandler.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Bits of what must be rebound: 0x1 view model, 0x2 expanded, 0x4 to 0x80 one view model field
     * each, 0x100 full invalidation. Starting at -1 makes hasPendingBindings true before the first
     * bind.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final android.view.View.OnClickListener clickListener;

    public ExpandableTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at index 0 and the five child views at indices 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ExpandableTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. The view model is registered as field 0.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (AppCompatImageView) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find the views.
        this.rootLayout.setTag(null);
        this.arrowIcon.setTag(null);
        this.toggleLayout.setTag(null);
        this.toggleText.setTag(null);
        this.statusIcon.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ViewClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 falls inside every mask tested in executeBindings, so every view is rebound
            // and the click listener is attached.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the view model registered in setViewModel.
                return markFieldDirty((DeviceBoxListViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR2.expanded == variableId) {
            setExpanded((Boolean) variable);
        }
        else if (BR2.viewModel == variableId) {
            setViewModel((DeviceBoxListViewModel) variable);
        }
        else {
            // Unknown ids are reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    public final boolean markFieldDirty(DeviceBoxListViewModel viewModel, int fieldId) {
        // A change to all fields sets the same bit as replacing the view model.
        if (fieldId == BR2._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR2.collapsedStatusShown) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR2.expandedStatusShown) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR2.expandedMoreForced) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR2.expandedContent) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR2.collapsedMoreForced) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR2.collapsedContent) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setExpanded(Boolean Expanded) {
        this.mExpanded = Expanded;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.expanded);
        super.requestRebind();
    }
    @Override
    public void setViewModel(DeviceBoxListViewModel ViewModel) {
        // Registering as field 0 routes this model's property changes into onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onViewClicked(int sourceId, View view) {
        // The Boolean is passed as it is, possibly null. Nothing happens without a view model.
        Boolean expanded = this.mExpanded;
        DeviceBoxListViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.toggleExpanded(expanded);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so changes that arrive during the bind set
        // new bits for another pass.
        synchronized (this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
        }
        Boolean expanded = this.mExpanded;
        DeviceBoxListViewModel viewModel = this.mViewModel;
        int iconRotation = 0;
        boolean expandedValue;
        // Bits above 0x100 live only for this pass. 0x80000 and 0x100000 select the collapsed or
        // expanded status getter. 0x800000 and 0x1000000 select the collapsed or expanded label
        // inputs. Only the getters for the current state are called.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            // A null expanded counts as collapsed.
            expandedValue = ViewDataBinding.safeUnbox(expanded);
            if ((dirtyFlags & 0x10fL) != 0L) {
                if (expandedValue) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x1f3L) != 0L) {
                if (expandedValue) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        } else {
            expandedValue = false;
        }
        boolean viewModelExpandedMoreForced;
        boolean viewModelCollapsedMoreForced;
        boolean viewModelCollapsedStatusShown;
        boolean viewModelExpandedStatusShown;
        if ((dirtyFlags & 0x1980000L) != 0L) {
            if ((dirtyFlags & 0x1000000L) != 0L) {
                if (viewModel != null) {
                    viewModelExpandedMoreForced = viewModel.isExpandedMoreForced();
                } else {
                    viewModelExpandedMoreForced = false;
                }
                if (viewModelExpandedMoreForced) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            } else {
                viewModelExpandedMoreForced = false;
            }
            if ((dirtyFlags & 0x800000L) != 0L) {
                if (viewModel != null) {
                    viewModelCollapsedMoreForced = viewModel.isCollapsedMoreForced();
                } else {
                    viewModelCollapsedMoreForced = false;
                }
                if (viewModelCollapsedMoreForced) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            } else {
                viewModelCollapsedMoreForced = false;
            }
            if ((dirtyFlags & 0x80000L) != 0L && viewModel != null) {
                viewModelCollapsedStatusShown = viewModel.isCollapsedStatusShown();
            } else {
                viewModelCollapsedStatusShown = false;
            }
            if ((dirtyFlags & 0x100000L) != 0L && viewModel != null) {
                viewModelExpandedStatusShown = viewModel.isExpandedStatusShown();
            } else {
                viewModelExpandedStatusShown = false;
            }
        } else {
            viewModelCollapsedStatusShown = false;
            viewModelExpandedStatusShown = false;
            viewModelExpandedMoreForced = false;
            viewModelCollapsedMoreForced = false;
        }
        // status shown for the current state: hides the toggle and shows the status views
        boolean statusShown;
        int toggleVisibility;
        int statusVisibility;
        // Mask 0x10f covers the view model, expanded, either status field, or full invalidation.
        if ((dirtyFlags & 0x10fL) != 0L) {
            if (expandedValue) {
                statusShown = viewModelExpandedStatusShown;
            } else {
                statusShown = viewModelCollapsedStatusShown;
            }
            if (statusShown) {
                dirtyFlags |= 0x44000L;
            } else {
                dirtyFlags |= 0x22000L;
            }
            toggleVisibility = statusShown ? View.GONE : View.VISIBLE;
            statusVisibility = statusShown ? View.VISIBLE : View.GONE;
        } else {
            statusShown = false;
            toggleVisibility = 0;
            statusVisibility = 0;
        }
        boolean expandedShowMore;
        if ((dirtyFlags & 0x8000L) != 0L) {
            // Reached only when expanded and not forced. In that case "more" is shown when there
            // is no expanded content.
            expandedShowMore = !(viewModel != null ? viewModel.hasExpandedContent() : false);
        } else {
            expandedShowMore = false;
        }
        boolean collapsedWithoutContent;
        if ((dirtyFlags & 0x200000L) != 0L) {
            collapsedWithoutContent = !(viewModel != null ? viewModel.hasCollapsedContent() : false);
        } else {
            collapsedWithoutContent = false;
        }
        // A forced expanded state always shows "more".
        if ((dirtyFlags & 0x1000000L) != 0L) {
            if (viewModelExpandedMoreForced) {
                expandedShowMore = true;
            }
        } else {
            expandedShowMore = false;
        }
        // Example: collapsed, not forced, and hasCollapsedContent true give false here, so the
        // arrow turns 180 and the label is text_collapsed. With no view model every getter is
        // false, so "more" is shown.
        boolean collapsedShowMore = true;
        if ((dirtyFlags & 0x800000L) != 0L) {
            if (!viewModelCollapsedMoreForced) {
                collapsedShowMore = collapsedWithoutContent;
            }
        } else {
            collapsedShowMore = false;
        }
        String toggleLabel;
        // Mask 0x1f3 covers the view model, expanded, either forced field, or either content
        // field.
        if ((dirtyFlags & 0x1f3L) != 0L) {
            boolean showMore = expandedValue ? expandedShowMore : collapsedShowMore;
            if (showMore) {
                dirtyFlags |= 0x1400L;
            } else {
                dirtyFlags |= 0xa00L;
            }
            if (!showMore) {
                iconRotation = 180;
            }
            toggleLabel = this.toggleText.getResources().getString(showMore ? R.string.m_cs_text_expand_more : R.string.text_collapsed);
        } else {
            toggleLabel = null;
        }
        if ((dirtyFlags & 0x1f3L) != 0L) {
            // View.setRotation exists only from API 11.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.arrowIcon.setRotation(iconRotation);
            }
            TextViewBindingAdapter.setText(this.toggleText, toggleLabel);
        }
        if ((dirtyFlags & 0x100L) != 0L) {
            // Set only on full invalidation, because the listener object never changes.
            this.toggleLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x10fL) != 0L) {
            this.toggleLayout.setVisibility(toggleVisibility);
            this.statusIcon.setVisibility(statusVisibility);
            ImageStateAdapter.bindState(this.statusIcon, statusShown);
            this.statusText.setVisibility(statusVisibility);
        }
    }
}

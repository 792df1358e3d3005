/*
 * Data binding for one rack list item. Each setter stores its value in an m-field, sets its dirty
 * bit under the lock, notifies the property change and requests a rebind. executeBindings() later
 * takes and clears the bits, derives visibilities, enabled states, drawables and texts from the
 * stored values, and writes only the views whose group mask matched. The constructor maps 21 views
 * from the root, hands most to the superclass, clears their tags and calls invalidateAll(), so the
 * first pass binds every view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;
import com.rentetia.cloudslice.model.bean.CFSIotPortBean;
import com.rentetia.cloudslice.view.TraysView;
import com.rentetia.moduledevices.module.print.dialog.CustomMiniRingView;
import com.rentetia.moduledevices.weight.ScrollReplaceTextView;
import androidx.databinding.DataBindingComponent;

/**
 * Binds nine rack-item variables to one list item's views. Each setter marks a dirty bit, and executeBindings()
 * updates only the views those bits affect.
 */
public class RackItemBindingImpl extends RackItemBinding {

    /**
     * null means no included layouts are passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    /**
     * Views found by id rather than through a binding expression, placed in slots 15 to 20 of the
     * bindings array.
     */
    static
    {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.racksCl, 15);
        sparseIntArray.put(R.id.racksTitleTv, 16);
        sparseIntArray.put(R.id.cfsCl, 17);
        sparseIntArray.put(R.id.customRingView, 18);
        sparseIntArray.put(R.id.feedTv, 19);
        sparseIntArray.put(R.id.retreatTv, 20);
    }
    /**
     * These three views are kept in this class; the constructor takes them from slots 0, 4 and 9.
     */
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView statusTv;
    public final AppCompatImageView iconIv;
    /**
     * Bits 0x1 to 0x100 mark racksVisible, checked, cfsPort, rackCount, smartRack, rackPort,
     * highlight, compact and editable. Bit 0x200 forces a full rebind because it is in every group
     * mask in executeBindings(). Bits from 0x400 up are set only on executeBindings()'s local copy, to choose which derived
     * values to compute.
     */
    public long dirtyFlags = -1L;

    public RackItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 21 is the size of the bindings array, slots 0 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes,
                viewsWithIds));
    }
    public RackItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The slot order here must match the superclass constructor's view parameters; a wrong
        // index gives a ClassCastException or the wrong view.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[17]
                , (CustomMiniRingView) bindings[18]
                , (ConstraintLayout) bindings[11]
                , (AppCompatImageView) bindings[12]
                , (AppCompatTextView) bindings[19]
                , (AppCompatImageView) bindings[8]
                , (AppCompatTextView) bindings[7]
                , (ScrollReplaceTextView) bindings[10]
                , (View) bindings[1]
                , (ConstraintLayout) bindings[15]
                , (AppCompatImageView) bindings[5]
                , (AppCompatTextView) bindings[16]
                , (TraysView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (ConstraintLayout) bindings[13]
                , (AppCompatImageView) bindings[14]
                , (AppCompatTextView) bindings[20]
                , (View) bindings[6]
        );
        // The bound views and the root have their tags cleared once mapping is done.
        this.feedCl.setTag(null);
        this.feedIv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusTv = (AppCompatTextView) bindings[4];
        this.statusTv.setTag(null);
        this.iconIv = (AppCompatImageView) bindings[9];
        this.iconIv.setTag(null);
        this.rackEditIv.setTag(null);
        this.rackFilamentTv.setTag(null);
        this.hintTv.setTag(null);
        this.firstBgView.setTag(null);
        this.racksEditIv.setTag(null);
        this.traysView.setTag(null);
        this.filamentsNameTv.setTag(null);
        this.retreatCl.setTag(null);
        this.retreatIv.setTag(null);
        this.secondBgView.setTag(null);
        // Links this binding to its root view.
        setRootTag(root);
        // Sets 0x200 so the first executeBindings() computes and writes all views.
        invalidateAll();
    }

    /**
     * Any set bit counts as pending, including the initial -1 value before invalidateAll() runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 alone already matches every group mask, so earlier
            // bits add nothing.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * Dispatches a BR2 id to its typed setter; a value of the wrong type throws
     * ClassCastException, and an unknown id returns false without changing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR2.racksVisible == variableId) {
            setRacksVisible((Boolean) variable);
            return true;
        }
        if (BR2.checked == variableId) {
            setChecked((Boolean) variable);
            return true;
        }
        if (BR2.cfsPort == variableId) {
            setCfsPort((CFSIotPortBean) variable);
            return true;
        }
        if (BR2.rackCount == variableId) {
            setRackCount((Integer) variable);
            return true;
        }
        if (BR2.smartRack == variableId) {
            setSmartRack((Boolean) variable);
            return true;
        }
        if (BR2.rackPort == variableId) {
            setRackPort((CFSIotPortBean) variable);
            return true;
        }
        if (BR2.highlight == variableId) {
            setHighlight((Boolean) variable);
            return true;
        }
        if (BR2.compact == variableId) {
            setCompact((Boolean) variable);
            return true;
        }
        if (BR2.editable == variableId) {
            setEditable((Boolean) variable);
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is tested only in mask 0x391, so editable affects only the enabled state of feedCl
     * and retreatCl.
     */
    @Override
    public void setEditable(@Nullable Boolean Editable) {
        this.mEditable = Editable;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR2.editable);
        super.requestRebind();
    }

    /**
     * Bit 0x10 is also only in mask 0x391: smartRack feeds the enabled state and is read only when
     * editable is false.
     */
    @Override
    public void setSmartRack(@Nullable Boolean smartRack) {
        this.mSmartRack = smartRack;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR2.smartRack);
        super.requestRebind();
    }

    /**
     * Bit 0x1 is in masks 0x391 and 0x201: racksVisible drives feedIv visibility and the enabled
     * state.
     */
    @Override
    public void setRacksVisible(@Nullable Boolean RacksVisible) {
        this.mRacksVisible = RacksVisible;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.racksVisible);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in masks 0x391 and 0x280: compact drives retreatIv visibility and the enabled
     * state.
     */
    @Override
    public void setCompact(@Nullable Boolean Compact) {
        this.mCompact = Compact;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR2.compact);
        super.requestRebind();
    }

    /**
     * Bit 0x2 is in masks 0x242 and 0x246: checked is read only when highlight is true, for the
     * visibility of feedCl, iconIv, hintTv and retreatCl.
     */
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.checked);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is in masks 0x204, 0x244 and 0x246: cfsPort drives statusTv, traysView,
     * filamentsNameTv and the racksEditIv image.
     */
    @Override
    public void setCfsPort(@Nullable CFSIotPortBean CfsPort) {
        this.mCfsPort = CfsPort;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR2.cfsPort);
        super.requestRebind();
    }
    /**
     * Bit 0x8 is in mask 0x208 only: rackCount picks the backgrounds of firstBgView and
     * secondBgView.
     */
    @Override
    public void setRackCount(@Nullable Integer RackCount) {
        this.mRackCount = RackCount;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR2.rackCount);
        super.requestRebind();
    }
    /**
     * Bit 0x20 is in mask 0x220 only: rackPort sets the rackEditIv image and the rackFilamentTv
     * text.
     */
    @Override
    public void setRackPort(@Nullable CFSIotPortBean RackPort) {
        this.mRackPort = RackPort;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR2.rackPort);
        super.requestRebind();
    }
    /**
     * Bit 0x40 is in masks 0x242, 0x244 and 0x246: highlight drives the four-view visibility group
     * and, together with cfsPort, the racksEditIv image.
     */
    @Override
    public void setHighlight(@Nullable Boolean Highlight) {
        this.mHighlight = Highlight;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR2.highlight);
        super.requestRebind();
    }

    /**
     * Field changes are ignored here, so views update only after a setter or invalidateAll() sets
     * a dirty bit; a bean changed in place must be set again.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Applies the changed variables to the views; the high dirty bits mark which derived values are needed.
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A setter running during executeBindings() leaves its bit for the
        // next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read after the snapshot; a setter that runs in between still leaves its bit, so the next
        // pass writes its value again.
        Boolean racksVisible = this.mRacksVisible;
        Boolean checked = this.mChecked;
        CFSIotPortBean cfsPort = this.mCfsPort;
        Integer rackCount = this.mRackCount;
        Boolean smartRack = this.mSmartRack;
        CFSIotPortBean rackPort = this.mRackPort;
        Boolean highlight = this.mHighlight;
        Boolean compact = this.mCompact;
        Boolean editable = this.mEditable;
        // Each derived value starts at null, 0 or false, and each is written to a view only under
        // the same mask that computes it.
        String cfsPortColor = null;
        TraysView.Style style = null;
        int rackVisibleInt = 0;
        boolean racksVisibleVisible = false;
        boolean highlightVisible = false;
        boolean countEqual1 = false;
        boolean racksVisibleGone = false;
        Drawable prePortIcon = null;
        boolean countEqual2 = false;
        String prePortText = null;
        boolean cfsPortNotNull = false;
        boolean styleOn = false;
        boolean highlightNotChecked = false;
        boolean racksEditableCompactVisible = false;
        boolean racksGoneNotCompact = false;
        boolean notChecked = false;
        boolean notCompact = false;
        boolean editableVisible = false;
        boolean notSmartRack = false;
        boolean editableOrNotSmartRack = false;
        int rackStyleValue = 0;
        int unknownStyleValue = 0;
        String viewFilamentsName = null;
        Drawable preBackground = null;
        Drawable countBg = null;
        int cfsCompactGone = 0;
        Drawable countBg1 = null;
        Drawable countBg2 = null;
        int statusInvisible = 0;
        int filamentsNameInvisible = 0;
        int highlightGone = 0;
        boolean racksVisibleEditable = false;

        if ((dirtyFlags & 0x391L) != 0) {
            // A null racksVisible unboxes to false; in that case bit 0x800000 asks for notCompact
            // further down.
            racksVisibleVisible = ViewDataBinding.safeUnbox(racksVisible);
            if ((dirtyFlags & 0x201L) != 0) {
                if (racksVisibleVisible) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            if ((dirtyFlags & 0x391L) != 0) {
                if (racksVisibleVisible) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }

            racksVisibleGone = !racksVisibleVisible;

            if ((dirtyFlags & 0x201L) != 0) {
                // 8 is View.GONE and 0 is View.VISIBLE, so a false or null racksVisible hides
                // feedIv.
                rackVisibleInt = racksVisibleGone ? 8 : 0;
            }
        }
        if ((dirtyFlags & 0x244L) != 0) {
            // Only a cfsPort change or a full rebind recomputes color and style; a highlight-only
            // change enters the outer block but leaves these untouched.
            if ((dirtyFlags & 0x204L) != 0) {
                if (cfsPort != null) {
                    cfsPortColor = cfsPort.getColor();
                }
                if (cfsPort != null) {
                    style = cfsPort.getRackStyle();
                }
                cfsPortNotNull = cfsPort != null;
                if ((dirtyFlags & 0x204L) != 0) {
                    // A non-null port sets 0x80000000 to read its style value and 0x2000000 to
                    // read its filaments name; a null port sets 0x40000000 to fetch the UNKNOWN
                    // style value instead.
                    dirtyFlags |= cfsPortNotNull ? 0x82000000L : 0x41000000L;
                }
                styleOn = style == TraysView.Style.ON;
                if ((dirtyFlags & 0x204L) != 0) {
                    dirtyFlags |= styleOn ? 0x200000800L : 0x100000400L;
                }
                // 4 is View.INVISIBLE, so the two views swap but keep their layout space: style ON
                // shows filamentsNameTv and hides statusTv, while any other style or a null port
                // does the reverse.
                statusInvisible = styleOn ? 4 : 0;
                filamentsNameInvisible = styleOn ? 0 : 4;
            }
        }
        if ((dirtyFlags & 0x208L) != 0) {
            // A null rackCount unboxes to 0, so neither count test matches and both backgrounds
            // are cleared.
            int rackCountValue = ViewDataBinding.safeUnbox(rackCount);
            countEqual1 = rackCountValue == 1;
            countEqual2 = rackCountValue == 2;

            if ((dirtyFlags & 0x208L) != 0) {
                // Bit 0x2000 (count 1) or 0x8000000 (count 2) requests loading countBg at the
                // 0x8002000 test.
                if (countEqual1) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x208L) != 0) {
                if (countEqual2) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
        }
        if ((dirtyFlags & 0x220L) != 0) {
            // With a null rackPort the icon and text stay null, which clears the rackEditIv image
            // and the rackFilamentTv text.
            if (rackPort != null) {
                prePortIcon = rackPort.getSmartRackEditIcon(getRoot().getContext());
                prePortText = rackPort.getFilamentsNameV2();
            }
        }
        if ((dirtyFlags & 0x246L) != 0) {
            highlightVisible = ViewDataBinding.safeUnbox(highlight);
            if ((dirtyFlags & 0x242L) != 0) {
                // A true highlight sets 0x80000 so checked gets read; a false or null highlight
                // keeps notChecked false.
                if (highlightVisible) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }

            if ((dirtyFlags & 0x244L) != 0) {
                // The icon depends on cfsPort and highlight together, so a change to either
                // reloads it; a null port leaves racksEditIv empty.
                if (cfsPort != null) {
                    preBackground = cfsPort.getRacksEditIcon(getRoot().getContext(), highlightVisible);
                }
            }
        }
        if ((dirtyFlags & 0x280L) != 0) {
            racksEditableCompactVisible = ViewDataBinding.safeUnbox(compact);
            if ((dirtyFlags & 0x280L) != 0) {
                if (racksEditableCompactVisible) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }

            // retreatIv is visible only when compact is true; false or null gives 8, View.GONE.
            cfsCompactGone = racksEditableCompactVisible ? 0 : 8;
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            notChecked = !ViewDataBinding.safeUnbox(checked);
        }
        if ((dirtyFlags & 0x80000000L) != 0) {
            if (style != null) {
                rackStyleValue = style.getV();
            }
        }
        // Loaded once and handed to at most one of the two views, since rackCount cannot be both 1
        // and 2.
        if ((dirtyFlags & 0x8002000L) != 0) {
            countBg = ContextCompat.getDrawable(getRoot().getContext(), R.drawable.bg_shape_radius_2_white);
        }
        if ((dirtyFlags & 0x2000000L) != 0) {
            if (cfsPort != null) {
                viewFilamentsName = cfsPort.getFilamentsName();
            }
        }
        // Reached only when racksVisible is false; compact is read here for the enabled-state
        // chain.
        if ((dirtyFlags & 0x800000L) != 0) {
            boolean compactVisible = ViewDataBinding.safeUnbox(compact);
            if ((dirtyFlags & 0x280L) != 0) {
                if (compactVisible) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            notCompact = !compactVisible;
        }
        if ((dirtyFlags & 0x40000000L) != 0) {
            unknownStyleValue = TraysView.Style.UNKNOWN.getV();
        }
        // Example: rackCount 2 gives countBg1 null and countBg2 the white shape, so only
        // secondBgView gets a background.
        if ((dirtyFlags & 0x208L) != 0) {
            if (countEqual1) {
                countBg1 = countBg;
            } else {
                countBg1 = null;
            }
            if (countEqual2) {
                countBg2 = countBg;
            } else {
                countBg2 = null;
            }
        }
        if ((dirtyFlags & 0x242L) != 0) {
            // Example: highlight true with checked false or null gives 8 (GONE) for the four
            // views; highlight false keeps them visible whatever checked is.
            highlightNotChecked = highlightVisible ? notChecked : false;
            if ((dirtyFlags & 0x242L) != 0) {
                if (highlightNotChecked) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            highlightGone = highlightNotChecked ? 8 : 0;
        }
        if ((dirtyFlags & 0x391L) != 0) {
            // True only when racks are not visible and compact is false or null; 0x20000 then asks
            // for editable below.
            racksGoneNotCompact = racksVisibleGone ? notCompact : false;
            if ((dirtyFlags & 0x391L) != 0) {
                if (racksGoneNotCompact) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        }

        // Must follow the reads above: with no cfsPort the name becomes the placeholder text and
        // the style becomes the UNKNOWN value.
        if ((dirtyFlags & 0x204L) != 0) {
            if (!cfsPortNotNull) {
                viewFilamentsName = "- -";
            }
            if (!cfsPortNotNull) {
                rackStyleValue = unknownStyleValue;
            }
        }

        if ((dirtyFlags & 0x20000L) != 0) {
            editableVisible = ViewDataBinding.safeUnbox(editable);
            if ((dirtyFlags & 0x20000L) != 0) {
                // A false or null editable sets 0x100000, so smartRack is read only in that case.
                if (editableVisible) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }
        if ((dirtyFlags & 0x100000L) != 0) {
            notSmartRack = !ViewDataBinding.safeUnbox(smartRack);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // A true editable enables the views whatever smartRack is; otherwise a false or null
            // smartRack enables them.
            editableOrNotSmartRack = editableVisible ? true : notSmartRack;
        }

        if ((dirtyFlags & 0x391L) != 0) {
            // Example: racksVisible false, compact false, editable false and smartRack true give
            // false, so feedCl and retreatCl are disabled; with smartRack null they are enabled.
            racksVisibleEditable = racksGoneNotCompact ? editableOrNotSmartRack : false;
        }

        // View writes start only after every derived value is settled, and each block uses the
        // same mask as the computation it depends on.
        if ((dirtyFlags & 0x391L) != 0) {
            ViewUtils.setViewEnabled(feedCl, racksVisibleEditable);
            ViewUtils.setViewEnabled(retreatCl, racksVisibleEditable);
        }
        if ((dirtyFlags & 0x242L) != 0) {
            feedCl.setVisibility(highlightGone);
            iconIv.setVisibility(highlightGone);
            hintTv.setVisibility(highlightGone);
            retreatCl.setVisibility(highlightGone);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            feedIv.setVisibility(rackVisibleInt);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            statusTv.setVisibility(statusInvisible);
            traysView.setProgressColor(cfsPortColor);
            traysView.setViewStyle(rackStyleValue);
            // The text is compared before setting, so an unchanged name does not call setText.
            TextViewBindingAdapters.setTextIfChanged(filamentsNameTv, viewFilamentsName);
            filamentsNameTv.setVisibility(filamentsNameInvisible);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(rackEditIv, prePortIcon);
            TextViewBindingAdapters.setTextIfChanged(rackFilamentTv, prePortText);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(firstBgView, countBg1);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(secondBgView, countBg2);
        }
        if ((dirtyFlags & 0x244L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(racksEditIv, preBackground);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            retreatIv.setVisibility(cfsCompactGone);
        }
    }
}

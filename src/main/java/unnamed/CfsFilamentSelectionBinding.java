/*
 * Binds the filament-selection page's state to its views. Each setter stores a value, raises one
 * bit in mDirtyFlags under a lock and requests a rebind. executeBindings then takes and clears
 * those bits and rewrites only the views whose inputs changed. Page state picks which parsing,
 * parse-error, pick-port and not-pick views show and what the two buttons say. The CFS type hides
 * the filament list and the warning for CFS_MINI, and the G-code bean fills in the name, filament
 * use and print time. The constructor ends with invalidateAll, so the first pass writes every
 * view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean;
import com.rentetia.device.model.CFSType;
import com.rentetia.moduledevices.R;
import com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage;
import androidx.databinding.DataBindingComponent;

/**
 * Input bits in mDirtyFlags are 0x1 parsing text, 0x2 warning text, 0x4 page state, 0x8 CFS type,
 * 0x20 G-code bean, 0x40 self-test flag and 0x80 full invalidation. Bits above 0x80 are set only
 * on the local copy inside executeBindings. They record which branch a derived boolean took.
 */
public class CfsFilamentSelectionBinding extends FilamentsPageBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each listed view id to its slot in the array that mapBindings fills, so these views
     * land at indices 20 to 29. The constructor reads them back by those same indices.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.m_devices_textview7, 20);
        sViewsWithIds.put(R.id.m_devices_imageview2, 21);
        sViewsWithIds.put(R.id.fsGCodeIv, 22);
        sViewsWithIds.put(R.id.fsDeviceTimeIv, 23);
        sViewsWithIds.put(R.id.fsGCodeFilamentIv, 24);
        sViewsWithIds.put(R.id.filamentsParsingCl, 25);
        sViewsWithIds.put(R.id.filamentTipIv, 26);
        sViewsWithIds.put(R.id.fsOpenCfsLayer, 27);
        sViewsWithIds.put(R.id.fsPrintAdjustmentLayer, 28);
        sViewsWithIds.put(R.id.barrier, 29);
    }
    // views
    public final ConstraintLayout rootLayout;

    public CfsFilamentSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 30 must cover the highest slot used, index 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public CfsFilamentSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the superclass constructor's parameter order. A wrong index
        // hands over the wrong view or throws ClassCastException. Slot 0 is not passed up and
        // becomes rootLayout below.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.FrameLayout) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.helper.widget.Layer) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.constraintlayout.helper.widget.Layer) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            );
        // Clears the tags mapBindings used to find these views, now that each view is held in a
        // field.
        this.warningLayout.setTag(null);
        this.tipTv.setTag(null);
        this.filamentsParsingIv.setTag(null);
        this.parseErrorTv.setTag(null);
        this.parsingTv.setTag(null);
        this.gCodeFilamentTv.setTag(null);
        this.gCodeNameTv.setTag(null);
        this.printTimeTv.setTag(null);
        this.subtitleText.setTag(null);
        this.openCfsIv.setTag(null);
        this.titleText.setTag(null);
        this.filamentsCl.setTag(null);
        this.printAdjustmentIv.setTag(null);
        this.printAdjustmentTv.setTag(null);
        this.retryButton.setTag(null);
        this.actionButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notPickIv.setTag(null);
        this.parseStateCl.setTag(null);
        this.recyclerView.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets bit 0x80, which is part of every mask in executeBindings, so the first pass writes
        // all views, including the actionButton width.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use, so a bit set on another thread is
        // seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. One 0x80 bit is enough because every mask in
            // executeBindings includes it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true only when the id matches one of the seven variables. An unknown id returns
        // false and changes nothing. A value of the wrong type throws ClassCastException at its
        // cast.
        boolean variableSet = true;
        if (BR2.gCodeName == variableId) {
            setParsingText((String) variable);
        }
        else if (BR2.tipMessage == variableId) {
            setWarningText((String) variable);
        }
        else if (BR2.pageState == variableId) {
            setPageState((com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState) variable);
        }
        else if (BR2.cfsType == variableId) {
            setCfsType((com.rentetia.device.model.CFSType) variable);
        }
        else if (BR2.gCodeParseState == variableId) {
            setParseState((com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.GCodeParseState) variable);
        }
        else if (BR2.gCodeBean == variableId) {
            setGCodeInfo((com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean) variable);
        }
        else if (BR2.enableFlag == variableId) {
            setWithSelfTest((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCfsType(com.rentetia.device.model.CFSType CfsType) {
        // Every bit-raising setter follows the same order: store the field, set its bit under the
        // lock, notify listeners, then request a rebind. executeBindings reads the fields only
        // after it has cleared the bits, so a value stored during a pass raises a fresh bit for
        // the next one.
        this.mCfsType = CfsType;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR2.cfsType);
        super.requestRebind();
    }
    @Override
    public void setWarningText(java.lang.String TipMessage) {
        this.mWarningText = TipMessage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.tipMessage);
        super.requestRebind();
    }
    @Override
    public void setGCodeInfo(com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean GCodeBean) {
        this.mGCodeInfo = GCodeBean;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR2.gCodeBean);
        super.requestRebind();
    }
    @Override
    public void setPageState(com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState PageState) {
        this.mPageState = PageState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR2.pageState);
        super.requestRebind();
    }
    @Override
    public void setParseState(com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.GCodeParseState GCodeParseState) {
        this.mParseState = GCodeParseState;
    }
    @Override
    public void setParsingText(java.lang.String GCodeName) {
        this.mParsingText = GCodeName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.gCodeName);
        super.requestRebind();
    }
    @Override
    public void setWithSelfTest(java.lang.Boolean EnableFlag) {
        this.mWithSelfTest = EnableFlag;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR2.enableFlag);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and zeroes the flags in one locked step. A setter that runs during this pass then
        // sets a new bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String gCodeName = mParsingText;
        java.lang.String tipMessage = mWarningText;
        FilamentsSelectionPage.PageState pageState = mPageState;
        CFSType cfsType = mCfsType;
        BaseSimpleGCodeBean gCodeBean = mGCodeInfo;
        java.lang.Boolean enableFlag = mWithSelfTest;

        // 0x84 is page state or full invalidation. The same mask guards every view write that uses
        // these page-state values.
        long pageStateDirty = dirtyFlags & 0x84L;
        java.lang.String printBtnText;
        java.lang.String printDirectlyBtnText;
        int parsingVisibility;
        int parseErrorVisibility;
        int notParsingVisibility;
        int notPickVisibility;
        int pickPortVisibility;
        boolean isParsing;
        boolean isPickPort;
        boolean isNotPick;
        boolean isParseError;
        // Derives every value driven by pageState. For example, PARSING shows filamentsParsingIv and
        // parsingTv, hides retryButton and turns actionButton into a cancel button.
        if (pageStateDirty != 0) {
                // read PageState.PARSING
                isParsing = (pageState) == (FilamentsSelectionPage.PageState.PARSING);
                // read PageState.PICK_PORT
                isPickPort = (pageState) == (FilamentsSelectionPage.PageState.PICK_PORT);
                // read PageState.NOT_PICK
                isNotPick = (pageState) == (FilamentsSelectionPage.PageState.NOT_PICK);
                // read PageState.PARSE_ERROR
                isParseError = (pageState) == (FilamentsSelectionPage.PageState.PARSE_ERROR);
                // read !PageState.PARSING
                boolean isNotParsing = (pageState) != (FilamentsSelectionPage.PageState.PARSING);
            // Each isX ? bitA : bitB pair marks on the local flags which branch was taken. Later
            // blocks test these marker bits to decide whether to recompute a value. They are never
            // written back to mDirtyFlags.
            if(pageStateDirty != 0) {
                if(isParsing) {
                        dirtyFlags |= 0x28800L;
                } else {
                        dirtyFlags |= 0x14400L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(isPickPort) {
                        dirtyFlags |= 0x20000000L;
                } else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0x8000000084L) != 0) {
                if(isPickPort) {
                        dirtyFlags |= 0x800000000L;
                } else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(isNotPick) {
                        dirtyFlags |= 0x20000000000L;
                } else {
                        dirtyFlags |= 0x10000000000L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(isParseError) {
                        dirtyFlags |= 0x2000200L;
                } else {
                        dirtyFlags |= 0x1000100L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(isNotParsing) {
                        dirtyFlags |= 0x2000L;
                } else {
                        dirtyFlags |= 0x1000L;
                }
            }

                // read PageState.PARSING ? View.VISIBLE : View.GONE
                parsingVisibility = isParsing ? View.VISIBLE : View.GONE;
                // read PageState.PARSING ? cancel : print directly
                printDirectlyBtnText = isParsing ? (actionButton.getResources().getString(com.rentetia.libdialog.R.string.libdialog_cancel_text)) : (actionButton.getResources().getString(R.string.m_devices_print_directly));
                // read PageState.PICK_PORT ? View.VISIBLE : View.GONE
                pickPortVisibility = isPickPort ? View.VISIBLE : View.GONE;
                // read PageState.NOT_PICK ? View.VISIBLE : View.GONE
                notPickVisibility = isNotPick ? View.VISIBLE : View.GONE;
                // read PageState.PARSE_ERROR ? View.VISIBLE : View.GONE
                parseErrorVisibility = isParseError ? View.VISIBLE : View.GONE;
                // read PageState.PARSE_ERROR ? retry parse : print
                printBtnText = isParseError ? (retryButton.getResources().getString(R.string.m_devices_retry_parse)) : (retryButton.getResources().getString(com.rentetia.ui.R.string.print_text));
                // read !PageState.PARSING ? View.VISIBLE : View.GONE
                notParsingVisibility = isNotParsing ? View.VISIBLE : View.GONE;
        } else {
            // These placeholders are never written to a view, because every setter that uses them
            // checks 0x84 again. The 0 here equals View.VISIBLE.
            printDirectlyBtnText = null;
            printBtnText = null;
            parsingVisibility = 0;
            notPickVisibility = 0;
            parseErrorVisibility = 0;
            notParsingVisibility = 0;
            pickPortVisibility = 0;
            isParsing = false;
            isPickPort = false;
            isNotPick = false;
            isParseError = false;
        }

        boolean isNotCfsMini;
        // 0x8e covers CFS type, page state, warning text and full invalidation. A null cfsType
        // counts as not CFS_MINI.
        if ((dirtyFlags & 0x8eL) != 0) {
                // read !CFSType.CFS_MINI
                isNotCfsMini = (cfsType) != (CFSType.CFS_MINI);
            if((dirtyFlags & 0x8cL) != 0) {
                if(isNotCfsMini) {
                        dirtyFlags |= 0x8000000000L;
                } else {
                        dirtyFlags |= 0x4000000000L;
                }
            }
            if((dirtyFlags & 0x8eL) != 0) {
                if(isNotCfsMini) {
                        dirtyFlags |= 0x80000000000L;
                } else {
                        dirtyFlags |= 0x40000000000L;
                }
            }
        } else {
            isNotCfsMini = false;
        }

        // 0xa0 is the G-code bean or full invalidation.
        long gCodeBeanDirty = dirtyFlags & 0xa0L;
        long printTime;
        boolean hasPrintTime;
        java.lang.String name;
        java.lang.String filamentFutureUsedStr;
        if (gCodeBeanDirty != 0) {
            if (gCodeBean != null) {
                // read gCodeBean.name
                name = gCodeBean.getName();
                // read gCodeBean.filamentFutureUsedStr
                filamentFutureUsedStr = gCodeBean.getFilamentFutureUsedStr();
                // read gCodeBean.printTime
                printTime = gCodeBean.getPrintTime();
            } else {
                // For a null bean the name and filament texts become null and printTime becomes 0,
                // so the time view later shows "-".
                name = null;
                filamentFutureUsedStr = null;
                printTime = 0L;
            }

                // read gCodeBean.printTime != 0L
                hasPrintTime = (printTime) != (0L);
            if(gCodeBeanDirty != 0) {
                if(hasPrintTime) {
                        dirtyFlags |= 0x8000000L;
                } else {
                        dirtyFlags |= 0x4000000L;
                }
            }
        } else {
            filamentFutureUsedStr = null;
            name = null;
            hasPrintTime = false;
            printTime = 0L;
        }

        boolean enabled;
        if ((dirtyFlags & 0xc0L) != 0) {
            // read safeUnbox(enableFlag)
            enabled = safeUnbox(enableFlag);
        } else {
            enabled = false;
        }

        // parseStateCl and actionButton share this visibility. They show only while PARSING or
        // after PARSE_ERROR.
        long parsingOrErrorDirty = dirtyFlags & 0x84L;
        int parsingOrErrorVisibility;
        if (parsingOrErrorDirty != 0) {
                // read PageState.PARSING || PageState.PARSE_ERROR
                boolean isParsingOrError = isParsing || isParseError;
            if(parsingOrErrorDirty != 0) {
                if(isParsingOrError) {
                        dirtyFlags |= 0x800000L;
                } else {
                        dirtyFlags |= 0x400000L;
                }
            }
                parsingOrErrorVisibility = isParsingOrError ? View.VISIBLE : View.GONE;
        } else {
            parsingOrErrorVisibility = 0;
        }

        java.lang.String formattedPrintTime;
        // Runs only when the hasPrintTime marker 0x8000000L is set. For example, printTime 3600 is
        // passed on as 3,600,000 ms.
        if ((dirtyFlags & 0x8000000L) != 0) {
            // print time is in seconds, the formatter takes milliseconds
            formattedPrintTime = RemainTimeFormatter.INSTANCE.formatRemainTime(getRoot().getContext(), printTime * 1000L);
        } else {
            formattedPrintTime = null;
        }

        // Fires on marker 0x8000000000 or 0x80000000000, which are both set only for a
        // non-CFS_MINI type. It re-reads isPickPort so the value is right even when the page-state
        // block was skipped. Example: only cfsType changes to a non-MINI type while the page is
        // PICK_PORT. isPickPort was false from the else branch and becomes true here.
        if ((dirtyFlags & 0x88000000000L) != 0) {
                // read PageState.PICK_PORT
                isPickPort = (pageState) == (FilamentsSelectionPage.PageState.PICK_PORT);
            if((dirtyFlags & 0x84L) != 0) {
                if(isPickPort) {
                        dirtyFlags |= 0x20000000L;
                } else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0x8000000084L) != 0) {
                if(isPickPort) {
                        dirtyFlags |= 0x800000000L;
                } else {
                        dirtyFlags |= 0x400000000L;
                }
            }
        }

        // read gCodeBean.printTime != 0L ? formatted time : "-"
        java.lang.String printTimeText = ((dirtyFlags & 0xa0L) != 0) ? (hasPrintTime ? formattedPrintTime : "-") : null;

        long tipDirty = dirtyFlags & 0x8eL;
        boolean isPickPortNotMini;
        if (tipDirty != 0) {
                // read !CFSType.CFS_MINI && PageState.PICK_PORT
                isPickPortNotMini = isNotCfsMini ? isPickPort : false;
            if(tipDirty != 0) {
                if(isPickPortNotMini) {
                        dirtyFlags |= 0x2000000000L;
                } else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
        } else {
            isPickPortNotMini = false;
        }

        // Marker 0x400000000 means the page is not PICK_PORT. isNotPick is re-read so isPicking
        // stays correct after a change to cfsType alone.
        if ((dirtyFlags & 0x400000000L) != 0) {
                // read PageState.NOT_PICK
                isNotPick = (pageState) == (FilamentsSelectionPage.PageState.NOT_PICK);
            if((dirtyFlags & 0x84L) != 0) {
                if(isNotPick) {
                        dirtyFlags |= 0x20000000000L;
                } else {
                        dirtyFlags |= 0x10000000000L;
                }
            }
        }

        // Marker 0x2000000000 means isPickPortNotMini is true, so hasTipMessage needs that and a
        // non-null message.
        boolean hasTipMessage = (dirtyFlags & 0x2000000000L) != 0 && tipMessage != null;

        int pickingVisibility;
        boolean isPicking;
        // Picking means NOT_PICK or PICK_PORT. The openCfs views, the printAdjustment views and
        // recyclerView all share this visibility.
        if ((dirtyFlags & 0x8000000084L) != 0) {
                // read PageState.NOT_PICK || PageState.PICK_PORT
                isPicking = isNotPick || isPickPort;
            if((dirtyFlags & 0x84L) != 0) {
                if(isPicking) {
                        dirtyFlags |= 0x200000L;
                } else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                // pickingVisibility is taken from isPicking before the CFS_MINI override below. So
                // for CFS_MINI the openCfs, printAdjustment and recyclerView views still follow
                // the page state, and only filamentsCl is hidden.
                pickingVisibility = isPicking ? View.VISIBLE : View.GONE;
            } else {
                pickingVisibility = 0;
            }
        } else {
            pickingVisibility = 0;
            isPicking = false;
        }

        long tipMessageDirty = dirtyFlags & 0x8eL;
        if (tipMessageDirty != 0) {
            if (!isPickPortNotMini) {
                hasTipMessage = false;
            }
            if(tipMessageDirty != 0) {
                if(hasTipMessage) {
                        dirtyFlags |= 0x80000000L;
                } else {
                        dirtyFlags |= 0x40000000L;
                }
            }
        } else {
            hasTipMessage = false;
        }

        long filamentsDirty = dirtyFlags & 0x8cL;
        int filamentsVisibility;
        if (filamentsDirty != 0) {
            // the filament list is never shown for CFS_MINI
            if (!isNotCfsMini) {
                isPicking = false;
            }
            if(filamentsDirty != 0) {
                if(isPicking) {
                        dirtyFlags |= 0x80000L;
                } else {
                        dirtyFlags |= 0x40000L;
                }
            }
            filamentsVisibility = isPicking ? View.VISIBLE : View.GONE;
        } else {
            filamentsVisibility = 0;
        }

        boolean tipNotEmpty;
        if ((dirtyFlags & 0x80000000L) != 0) {
            // An empty string gives false. A null message would count as non-empty here, but
            // hasTipMessage already excludes null.
            tipNotEmpty = !(tipMessage != null ? tipMessage.isEmpty() : false);
        } else {
            tipNotEmpty = false;
        }

        // warningLayout ends up VISIBLE only for a non-empty message. An empty string under PICK_PORT
        // still gives GONE.
        long tipVisibilityDirty = dirtyFlags & 0x8eL;
        int tipVisibility;
        if (tipVisibilityDirty != 0) {
            if (!hasTipMessage) {
                tipNotEmpty = false;
            }
            if(tipVisibilityDirty != 0) {
                if(tipNotEmpty) {
                        dirtyFlags |= 0x200000000L;
                } else {
                        dirtyFlags |= 0x100000000L;
                }
            }
            tipVisibility = tipNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            tipVisibility = 0;
        }

        if ((dirtyFlags & 0x8eL) != 0) {
            // Refreshed whenever the type, page state or message changes, since all three decide
            // the visibility.
            this.warningLayout.setVisibility(tipVisibility);
        }
        // tipTv text follows tipMessage alone (0x82), even while warningLayout is hidden.
        if ((dirtyFlags & 0x82L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipTv, tipMessage);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            this.filamentsParsingIv.setVisibility(parsingVisibility);
            this.parseErrorTv.setVisibility(parseErrorVisibility);
            this.parsingTv.setVisibility(parsingVisibility);
            this.subtitleText.setVisibility(pickPortVisibility);
            // openCfsIv is selected only on PICK_PORT but visible in both picking states. On
            // NOT_PICK it shows unselected, notPickIv shows and subtitleText is gone.
            ViewUtils.setViewSelected(this.openCfsIv, isPickPort);
            this.openCfsIv.setVisibility(pickingVisibility);
            this.titleText.setVisibility(pickingVisibility);
            this.printAdjustmentIv.setVisibility(pickingVisibility);
            this.printAdjustmentTv.setVisibility(pickingVisibility);
            // retryButton reads "retry parse" after PARSE_ERROR and "print" otherwise. It is hidden
            // while PARSING.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.retryButton, printBtnText);
            this.retryButton.setVisibility(notParsingVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, printDirectlyBtnText);
            // While PARSING, actionButton reads cancel. After PARSE_ERROR it reads print directly.
            // It is visible in both states.
            this.actionButton.setVisibility(parsingOrErrorVisibility);
            this.notPickIv.setVisibility(notPickVisibility);
            this.parseStateCl.setVisibility(parsingOrErrorVisibility);
            this.recyclerView.setVisibility(pickingVisibility);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // parsingTv shows the text given through setParsingText and changes only with bit 0x1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parsingTv, gCodeName);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gCodeFilamentTv, filamentFutureUsedStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gCodeNameTv, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.printTimeTv, printTimeText);
        }
        if ((dirtyFlags & 0x8cL) != 0) {
            // Visible only for a picking state with a non-CFS_MINI type.
            this.filamentsCl.setVisibility(filamentsVisibility);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // printAdjustmentIv is selected by the self-test flag. A null flag leaves it
            // unselected.
            ViewUtils.setViewSelected(this.printAdjustmentIv, enabled);
        }
        // Only full invalidation sets 0x80, so the width is set once per invalidateAll, not on
        // each state change. Example: a 1080 px wide screen at density 3 gives 40 dp = 120 px, so
        // the width is (1080 - 120) / 2 = 480 px.
        if ((dirtyFlags & 0x80L) != 0) {
            // half of the screen width left after 40dp of margins
            this.actionButton.setWidth((com.qmuiteam.qmui.util.QMUIDisplayHelper.getScreenWidth(getRoot().getContext()) - com.qmuiteam.qmui.util.QMUIDisplayHelper.dpToPx(40)) / 2);
        }
    }

    // dirty flag
    public long mDirtyFlags = -1L;
}

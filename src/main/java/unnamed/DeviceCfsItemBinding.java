/*
 * Binds one CFS detail card to its views. Twelve bound values are kept in base-class fields:
 * filament presence, the racks-connected, connect, feed, refresh and print flags, the rack name,
 * the result, device and port beans, a selection index held in humidityLevel, and the CFS type.
 * Each setter stores its value, sets one low bit in mDirtyFlags and asks for a rebind.
 * executeBindings then snapshots and clears those bits and recomputes only the branches whose
 * inputs changed. It pushes the results into trays A–D, the rack view, the humidity row, the
 * offline panel and the feed/retreat actions. Bit 0x1000, set by invalidateAll, is part of every
 * mask, so the constructor's call to invalidateAll makes the first pass compute everything.
 */
package unnamed;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.rentetia.cloudslice.model.bean.CFSIotBean;
import com.rentetia.cloudslice.model.bean.CFSIotPortBean;
import com.rentetia.cloudslice.model.bean.CFSIotResultBean;
import com.rentetia.cloudslice.view.TraysView;
import com.rentetia.device.model.CFSType;
import com.rentetia.moduledevices.module.print.cfs.DeviceCFSPage;
import com.rentetia.moduledevices.weight.ScrollReplaceTextView;

import java.util.ArrayList;

public class DeviceCfsItemBinding extends DeviceCfsDetailBindingBase {

    /**
     * Null because this layout has no included layouts with their own bindings; it is passed
     * straight to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the IDs of views that have no binding expression to their slots in the bindings array,
     * so mapBindings can still place them. The static block fills slots 57–62, which the second
     * constructor then reads, for example slot 59 as the cfsCl ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * mDirtyFlags holds one bit per bound value, 0x1 up to 0x800, plus 0x1000 for a full rebind.
     * The higher bits and mDirtyFlags1 are only set on local copies inside executeBindings.
     * Starting at -1 marks everything pending until the constructor's invalidateAll replaces the
     * value.
     */
    public long mDirtyFlags = -1L;
    public long mDirtyFlags1 = -1L;
    /**
     * Views the base class does not hold; the second constructor fills them from fixed slots of
     * the bindings array (root at 0, traysLayout at 14, and so on).
     */
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout traysLayout;
    public final AppCompatImageView trayAConnectIv;
    public final AppCompatTextView trayAHintTv;
    public final AppCompatImageView trayBConnectIv;
    public final AppCompatTextView trayBHintTv;
    public final AppCompatImageView trayCConnectIv;
    public final AppCompatTextView trayCHintTv;
    public final AppCompatImageView trayDConnectIv;
    public final AppCompatTextView trayDHintTv;
    public final AppCompatTextView humidityTv;
    public final AppCompatImageView statusIv;
    public final AppCompatTextView rackHintTv;

    static {
        sViewsWithIds.put(R.id.filamentTipIv, 57);
        sViewsWithIds.put(R.id.racksTitleTv, 58);
        sViewsWithIds.put(R.id.cfsCl, 59);
        sViewsWithIds.put(R.id.cfsBarrier, 60);
        sViewsWithIds.put(R.id.feedTv, 61);
        sViewsWithIds.put(R.id.retreatTv, 62);
    }

    public DeviceCfsItemBinding(DataBindingComponent _bindingComponent, View _root) {
        // mapBindings walks _root and fills an array of 63 views (slots 0–62), using binding tags
        // for bound views and sViewsWithIds for the rest. The other constructor then unpacks that
        // array by index.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 63, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads both masks under the same lock the setters use, so a bit set by a concurrent
        // setter is seen. Any non-zero bit means executeBindings still has work to do.
        synchronized (this) {
            if (mDirtyFlags != 0L || mDirtyFlags1 != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only bit 0x1000 is set. Every mask tested in executeBindings includes it (0x1080,
        // 0x11c1, 0x1832, …), so the next pass recomputes every expression. mDirtyFlags1 is
        // cleared because its bits are rebuilt inside executeBindings anyway.
        synchronized (this) {
            mDirtyFlags = 4096L;
            mDirtyFlags1 = 0L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields or LiveData are registered with this binding, so nothing changes
        // through this path. New values arrive only through the setters below.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Dispatches a generic variable by its BR2 id to the typed setter. A value of the wrong
        // type fails the cast with ClassCastException, while null passes through the cast. An id
        // not handled here returns false, so the caller can tell that the layout has no such
        // variable.
        if (BR2.filamentPresent == variableId) {
            setFilamentPresent((Boolean) variable);
        }
        else if (BR2.racksConnected == variableId) {
            setRacksConnected((Boolean) variable);
        }
        else if (BR2.rackName == variableId) {
            setRackName((String) variable);
        }
        else if (BR2.resultBean == variableId) {
            setResultBean((CFSIotResultBean) variable);
        }
        else if (BR2.connectEnabled == variableId) {
            setConnectEnabled((Boolean) variable);
        }
        else if (BR2.feedEnabled == variableId) {
            setFeedEnabled((Boolean) variable);
        }
        else if (BR2.refreshEnabled == variableId) {
            setRefreshEnabled((Boolean) variable);
        }
        else if (BR2.iotBean == variableId) {
            setIotBean((CFSIotBean) variable);
        }
        else if (BR2.portBean == variableId) {
            setPortBean((CFSIotPortBean) variable);
        }
        else if (BR2.humidityLevel == variableId) {
            setHumidityLevel((Integer) variable);
        }
        else if (BR2.cfsType == variableId) {
            setCfsType((CFSType) variable);
        }
        else if (BR2.printEnabled == variableId) {
            setPrintEnabled((Boolean) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setCfsType(CFSType cfsType) {
        // Every setter follows the same order. It writes the field first, then ORs its bit under
        // the lock, notifies property observers, and schedules a rebind. Because the field is
        // written before the bit, the pass that sees the bit also reads the new value. The cfsType
        // bit 0x400 drives the humidity and rack layout visibility and the refresh icons.
        this.cfsType = cfsType;
        synchronized (this) {
            mDirtyFlags |= 0x400;
        }
        notifyPropertyChanged(BR2.cfsType);
        super.requestRebind();
    }

    @Override
    public void setPrintEnabled(Boolean printEnabled) {
        this.printEnabled = printEnabled;
        synchronized (this) {
            // Bit 0x800 belongs only to the feed/retreat enable mask 0x1832, so a print change
            // re-evaluates actionEnabled and nothing else.
            mDirtyFlags |= 0x800;
        }
        notifyPropertyChanged(BR2.printEnabled);
        super.requestRebind();
    }

    @Override
    public void setRackName(String rackName) {
        this.rackName = rackName;
        synchronized (this) {
            // Bit 0x4 feeds mask 0x1004, which decides rackNameLayout's visibility and
            // rackNameTv's text.
            mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(BR2.rackName);
        super.requestRebind();
    }

    @Override
    public void setConnectEnabled(Boolean connectEnabled) {
        this.connectEnabled = connectEnabled;
        synchronized (this) {
            // Bit 0x10 is in masks 0x1010 (offline panel versus trays), 0x1018 (CFS segment
            // visibility) and 0x1832 (feed/retreat enable), so one change can update all three.
            mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR2.connectEnabled);
        super.requestRebind();
    }

    @Override
    public void setFeedEnabled(Boolean feedEnabled) {
        this.feedEnabled = feedEnabled;
        synchronized (this) {
            // Bit 0x20 is in 0x1020, which sets feedIv visibility, and in 0x1832, where a disabled
            // feed is a precondition for enabling the feed/retreat actions.
            mDirtyFlags |= 0x20;
        }
        notifyPropertyChanged(BR2.feedEnabled);
        super.requestRebind();
    }

    @Override
    public void setRacksConnected(Boolean racksConnected) {
        this.racksConnected = racksConnected;
        synchronized (this) {
            // Bit 0x2 is in 0x1002 for the retreat icon and in 0x1832, where connected racks keep
            // the feed/retreat actions disabled.
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(BR2.racksConnected);
        super.requestRebind();
    }

    @Override
    public void setRefreshEnabled(Boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        synchronized (this) {
            // Bit 0x40 is in 0x1041, where refreshEnabled decides the action visibility but is
            // read only when filament is present.
            mDirtyFlags |= 0x40;
        }
        notifyPropertyChanged(BR2.refreshEnabled);
        super.requestRebind();
    }

    @Override
    public void setPortBean(CFSIotPortBean portBean) {
        this.portBean = portBean;
        synchronized (this) {
            // Bit 0x100 is in 0x1100 and 0x1101. These recompute the rack view, the rack filament
            // text and hint, and the rack edit icon.
            mDirtyFlags |= 0x100;
        }
        notifyPropertyChanged(BR2.portBean);
        super.requestRebind();
    }

    @Override
    public void setResultBean(CFSIotResultBean resultBean) {
        this.resultBean = resultBean;
        synchronized (this) {
            // Bit 0x8 is in 0x1008 for the auto-refill icon and in 0x1018, where the size of the
            // result's CFS list decides whether the segment control shows.
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(BR2.resultBean);
        super.requestRebind();
    }

    @Override
    public void setIotBean(CFSIotBean iotBean) {
        this.iotBean = iotBean;
        synchronized (this) {
            // Bit 0x80 is in 0x1080 and 0x1081. These recompute all four trays, their edit icons,
            // and the humidity text, colour and icon.
            mDirtyFlags |= 0x80;
        }
        notifyPropertyChanged(BR2.iotBean);
        super.requestRebind();
    }

    @Override
    public void setHumidityLevel(Integer humidityLevel) {
        this.humidityLevel = humidityLevel;
        synchronized (this) {
            // Bit 0x200 is in 0x1200. Although the field is named humidityLevel, executeBindings
            // reads it as the selected-item index that drives tray and rack highlighting.
            mDirtyFlags |= 0x200;
        }
        notifyPropertyChanged(BR2.humidityLevel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags1;
        long dirtyFlags;
        // The masks are copied and zeroed in one locked step. A setter that runs while this pass
        // is in progress then sets bits for a later pass instead of having them wiped. All further
        // bit work uses the local copies.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags1 = mDirtyFlags1;
            mDirtyFlags1 = 0L;
        }
        // Each field is read once into a local, so the whole pass works from one consistent set of
        // values even if a setter replaces a field meanwhile.
        Boolean filamentPresent = this.filamentPresent;
        Boolean racksConnected = this.racksConnected;
        String rackName = this.rackName;
        CFSIotResultBean resultBean = this.resultBean;
        Boolean connectEnabled = this.connectEnabled;
        Boolean feedEnabled = this.feedEnabled;
        Boolean refreshEnabled = this.refreshEnabled;
        CFSIotBean iotBean = this.iotBean;
        CFSIotPortBean portBean = this.portBean;
        Integer humidityLevel = this.humidityLevel;
        CFSType cfsType = this.cfsType;
        Boolean printEnabled = this.printEnabled;
        boolean filamentPresentValue;
        if ((dirtyFlags & 0x11c1L) != 0L) {
            filamentPresentValue = ViewDataBinding.safeUnbox(filamentPresent);
            if ((dirtyFlags & 0x1041L) != 0L) {
                if (filamentPresentValue) {
                    dirtyFlags1 |= 0x1000000L;
                } else {
                    dirtyFlags1 |= 0x800000L;
                }
            }
        } else {
            filamentPresentValue = false;
        }
        long racksConnectedDirty = dirtyFlags & 0x1002L;
        int gone = 8;
        int retreatIvVisibility;
        // The retreat icon is VISIBLE (0) only when racksConnected is true; false or null gives
        // GONE (8). The outer else leaves 0, but in that case the icon is not updated at all.
        if (racksConnectedDirty != 0L) {
            boolean racksConnectedValue = ViewDataBinding.safeUnbox(racksConnected);
            dirtyFlags = racksConnectedDirty != 0L ? dirtyFlags | (racksConnectedValue ? 17179869184L : 8589934592L) : dirtyFlags;
            retreatIvVisibility = racksConnectedValue ? 0 : 8;
        } else {
            retreatIvVisibility = 0;
        }
        long rackNameDirty = dirtyFlags & 0x1004L;
        int hasRackName;
        if (rackNameDirty != 0L) {
            if (rackName != null) {
                hasRackName = 1;
            } else {
                hasRackName = 0;
            }
            if (rackNameDirty != 0L) {
                dirtyFlags |= hasRackName != 0 ? 18014398509481984L : 9007199254740992L;
            }
        } else {
            hasRackName = 0;
        }
        long resultBeanDirty = dirtyFlags & 0x1008L;
        int autoRefillVisibility;
        // A null result bean counts as no auto-refill. autoRefillIv is VISIBLE only when
        // isAutoRefill() returns true and GONE otherwise.
        if (resultBeanDirty != 0L) {
            boolean autoRefill;
            if (resultBean != null) {
                autoRefill = resultBean.isAutoRefill();
            } else {
                autoRefill = false;
            }
            if (resultBeanDirty != 0L) {
                dirtyFlags1 |= autoRefill ? 4194304L : 2097152L;
            }
            autoRefillVisibility = autoRefill ? 0 : 8;
        } else {
            autoRefillVisibility = 0;
        }
        boolean connectEnabledValue;
        int traysVisibility;
        int offlineVisibility;
        if ((dirtyFlags & 0x1018L) != 0L) {
            connectEnabledValue = ViewDataBinding.safeUnbox(connectEnabled);
            if ((dirtyFlags & 0x1010L) != 0L) {
                dirtyFlags |= connectEnabledValue ? 1342177280L : 671088640L;
            }
            if ((dirtyFlags & 0x1018L) != 0L) {
                if (connectEnabledValue) {
                    dirtyFlags1 |= 0x100000L;
                } else {
                    dirtyFlags1 |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x1010L) != 0L) {
                traysVisibility = connectEnabledValue ? 0 : 8;
                offlineVisibility = connectEnabledValue ? 8 : 0;
            } else {
                traysVisibility = 0;
                offlineVisibility = 0;
            }
        } else {
            connectEnabledValue = false;
            traysVisibility = 0;
            offlineVisibility = 0;
        }
        boolean feedDisabled;
        int feedIvVisibility;
        if ((dirtyFlags & 0x1832L) != 0L) {
            boolean feedEnabledValue = ViewDataBinding.safeUnbox(feedEnabled);
            if ((dirtyFlags & 0x1020L) != 0L) {
                dirtyFlags |= feedEnabledValue ? 1099511627776L : 549755813888L;
            }
            feedIvVisibility = (dirtyFlags & 0x1020L) != 0L && !feedEnabledValue ? 8 : 0;
            feedDisabled = !feedEnabledValue;
            if ((dirtyFlags & 0x1832L) != 0L) {
                dirtyFlags1 |= !feedEnabledValue ? 268435456L : 134217728L;
            }
        } else {
            feedIvVisibility = 0;
            feedDisabled = false;
        }
        ArrayList<CFSIotBean> cfsList = null;
        float progressA;
        float progressD;
        float progressB;
        float progressC;
        int styleValueA;
        int humidityHigh;
        String filamentsNameA;
        int styleValueD;
        String filamentsNameC;
        int styleValueB;
        boolean scrapStateA;
        int styleValueC;
        String portNameA;
        int connectIvVisibilityB;
        String colorB;
        boolean scrapStateB;
        String filamentsNameB;
        String portNameB;
        int connectIvVisibilityC;
        String portNameC;
        boolean scrapStateC;
        String colorC;
        int filamentVisibilityA;
        int hintVisibilityD;
        int hintVisibilityB;
        int filamentVisibilityB;
        int filamentVisibilityC;
        String humidityText;
        int humidityColor;
        int hintVisibilityC;
        int connectIvVisibilityD;
        String colorA;
        int humidity;
        int hintVisibilityA;
        int connectIvVisibilityA;
        int filamentVisibilityD;
        String filamentsNameD;
        boolean scrapStateD;
        String colorD;
        Drawable editIconD;
        String portNameD;
        Drawable editIconC;
        Drawable editIconB;
        Drawable editIconA;
        // The trays depend on the device bean, and the edit icons also depend on filament
        // presence. A null iotBean leaves all four ports null, so every tray gets empty text, zero
        // progress and null style. The inner block runs only when iotBean or the full-rebind bit
        // is dirty; a filament-only change refreshes just the edit icons.
        if ((dirtyFlags & 0x1081L) != 0L) {
            CFSIotPortBean portD;
            CFSIotPortBean portA;
            CFSIotPortBean portB;
            CFSIotPortBean portC;
            if (iotBean != null) {
                portA = iotBean.getA();
                portD = iotBean.getD();
                portB = iotBean.getB();
                portC = iotBean.getC();
            } else {
                portA = null;
                portD = null;
                portB = null;
                portC = null;
            }
            long portsDirty = dirtyFlags & 0x1080L;
            if (portsDirty != 0L) {
                boolean connectPrintA;
                TraysView.Style styleA;
                if (portA != null) {
                    portNameA = portA.getPortName();
                    colorA = portA.getColor();
                    filamentsNameA = portA.getFilamentsName();
                    progressA = portA.getProgress();
                    styleA = portA.getStyle();
                    scrapStateA = portA.getScrapState();
                    connectPrintA = portA.isConnectPrint();
                } else {
                    progressA = 0.0F;
                    styleA = null;
                    portNameA = null;
                    colorA = null;
                    filamentsNameA = null;
                    scrapStateA = false;
                    connectPrintA = false;
                }
                if (portsDirty != 0L) {
                    dirtyFlags |= connectPrintA ? 1125899906842624L : 562949953421312L;
                }
                boolean connectPrintD;
                TraysView.Style styleD;
                if (portD != null) {
                    portNameD = portD.getPortName();
                    filamentsNameD = portD.getFilamentsName();
                    colorD = portD.getColor();
                    connectPrintD = portD.isConnectPrint();
                    scrapStateD = portD.getScrapState();
                    styleD = portD.getStyle();
                    progressD = portD.getProgress();
                } else {
                    progressD = 0.0F;
                    styleD = null;
                    portNameD = null;
                    filamentsNameD = null;
                    colorD = null;
                    connectPrintD = false;
                    scrapStateD = false;
                }
                if ((dirtyFlags & 0x1080L) != 0L) {
                    dirtyFlags |= connectPrintD ? 4194304L : 2097152L;
                }
                boolean connectPrintB;
                TraysView.Style styleB;
                if (portB != null) {
                    connectPrintB = portB.isConnectPrint();
                    colorB = portB.getColor();
                    scrapStateB = portB.getScrapState();
                    filamentsNameB = portB.getFilamentsName();
                    styleB = portB.getStyle();
                    progressB = portB.getProgress();
                    portNameB = portB.getPortName();
                } else {
                    progressB = 0.0F;
                    styleB = null;
                    colorB = null;
                    filamentsNameB = null;
                    portNameB = null;
                    connectPrintB = false;
                    scrapStateB = false;
                }
                long portsDirty2 = dirtyFlags & 0x1080L;
                if (portsDirty2 != 0L) {
                    dirtyFlags1 |= connectPrintB ? 17592186044416L : 8796093022208L;
                }
                boolean connectPrintC;
                TraysView.Style styleC;
                if (portC != null) {
                    filamentsNameC = portC.getFilamentsName();
                    connectPrintC = portC.isConnectPrint();
                    styleC = portC.getStyle();
                    portNameC = portC.getPortName();
                    scrapStateC = portC.getScrapState();
                    progressC = portC.getProgress();
                    colorC = portC.getColor();
                } else {
                    progressC = 0.0F;
                    styleC = null;
                    filamentsNameC = null;
                    portNameC = null;
                    colorC = null;
                    connectPrintC = false;
                    scrapStateC = false;
                }
                if (portsDirty2 != 0L) {
                    dirtyFlags |= connectPrintC ? 1152921504606846976L : 576460752303423488L;
                }
                // The ON style is compared by identity for each port. A tray whose style is ON
                // later shows its filament name and makes its hint INVISIBLE (4), which keeps the
                // hint's layout space. Any other style, null included, does the reverse.
                TraysView.Style styleOn = TraysView.Style.ON;
                int styleOnA;
                if (styleA == styleOn) {
                    styleOnA = 1;
                } else {
                    styleOnA = 0;
                }
                // A port that reports isConnectPrint shows its connect icon (VISIBLE); otherwise
                // the icon is GONE.
                if (connectPrintA) {
                    connectIvVisibilityA = 0;
                } else {
                    connectIvVisibilityA = 8;
                }
                if (connectPrintD) {
                    connectIvVisibilityD = 0;
                } else {
                    connectIvVisibilityD = 8;
                }
                int styleOnD;
                if (styleD == styleOn) {
                    styleOnD = 1;
                } else {
                    styleOnD = 0;
                }
                if (connectPrintB) {
                    connectIvVisibilityB = 0;
                } else {
                    connectIvVisibilityB = 8;
                }
                int styleOnB;
                if (styleB == styleOn) {
                    styleOnB = 1;
                } else {
                    styleOnB = 0;
                }
                if (connectPrintC) {
                    connectIvVisibilityC = 0;
                } else {
                    connectIvVisibilityC = 8;
                }
                int styleOnC;
                if (styleC == styleOn) {
                    styleOnC = 1;
                } else {
                    styleOnC = 0;
                }
                long styleDirty = dirtyFlags & 0x1080L;
                if (styleDirty != 0L) {
                    dirtyFlags1 |= styleOnA != 0 ? 1099511627780L : 549755813890L;
                }
                if (styleDirty != 0L) {
                    dirtyFlags |= styleOnD != 0 ? 68719738880L : 34359869440L;
                }
                if ((dirtyFlags & 0x1080L) != 0L) {
                    long flags;
                    if (styleOnB != 0) {
                        flags = 16385L;
                    } else {
                        dirtyFlags |= 0x8000000000000000L;
                        flags = 8192L;
                    }
                    dirtyFlags1 |= flags;
                }
                if ((dirtyFlags & 0x1080L) != 0L) {
                    long flags;
                    if (styleOnC != 0) {
                        dirtyFlags |= 0x100000000000L;
                        flags = 68719476736L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                        flags = 34359738368L;
                    }
                    dirtyFlags1 |= flags;
                }
                // TraysView takes the style as its int value from getV(). A null style is passed
                // as 0.
                if (styleA != null) {
                    styleValueA = styleA.getV();
                } else {
                    styleValueA = 0;
                }
                if (styleD != null) {
                    styleValueD = styleD.getV();
                } else {
                    styleValueD = 0;
                }
                if (styleB != null) {
                    styleValueB = styleB.getV();
                } else {
                    styleValueB = 0;
                }
                if (styleC != null) {
                    styleValueC = styleC.getV();
                } else {
                    styleValueC = 0;
                }
                // Hint and filament visibility are always opposites for the same tray. Example:
                // styleB ON gives filamentVisibilityB 0 and hintVisibilityB 4; styleB OFF or null
                // gives 4 and 0.
                if (styleOnA != 0) {
                    hintVisibilityA = 4;
                } else {
                    hintVisibilityA = 0;
                }
                if (styleOnA != 0) {
                    filamentVisibilityA = 0;
                } else {
                    filamentVisibilityA = 4;
                }
                if (styleOnD != 0) {
                    filamentVisibilityD = 0;
                } else {
                    filamentVisibilityD = 4;
                }
                if (styleOnD != 0) {
                    hintVisibilityD = 4;
                } else {
                    hintVisibilityD = 0;
                }
                if (styleOnB != 0) {
                    filamentVisibilityB = 0;
                } else {
                    filamentVisibilityB = 4;
                }
                if (styleOnB != 0) {
                    hintVisibilityB = 4;
                } else {
                    hintVisibilityB = 0;
                }
                if (styleOnC != 0) {
                    filamentVisibilityC = 0;
                } else {
                    filamentVisibilityC = 4;
                }
                if (styleOnC != 0) {
                    hintVisibilityC = 4;
                } else {
                    hintVisibilityC = 0;
                }
            } else {
                // Only filament presence changed, so these defaults are computed but never
                // applied: the tray views are written only under mask 0x1080.
                progressA = 0.0F;
                progressD = 0.0F;
                progressB = 0.0F;
                progressC = 0.0F;
                filamentsNameC = null;
                portNameD = null;
                portNameA = null;
                colorA = null;
                filamentsNameA = null;
                filamentsNameD = null;
                colorD = null;
                colorB = null;
                filamentsNameB = null;
                portNameB = null;
                portNameC = null;
                colorC = null;
                styleValueA = 0;
                styleValueD = 0;
                styleValueB = 0;
                styleValueC = 0;
                hintVisibilityC = 0;
                scrapStateA = false;
                connectIvVisibilityA = 0;
                connectIvVisibilityD = 0;
                scrapStateD = false;
                connectIvVisibilityB = 0;
                scrapStateB = false;
                connectIvVisibilityC = 0;
                scrapStateC = false;
                filamentVisibilityA = 0;
                hintVisibilityD = 0;
                hintVisibilityB = 0;
                hintVisibilityA = 0;
                filamentVisibilityD = 0;
                filamentVisibilityB = 0;
                filamentVisibilityC = 0;
            }
            // Each edit icon comes from its own port, combined with the filament flag and the root
            // view's context. A null port gives a null drawable, which clears the icon.
            if (portA != null) {
                editIconA = portA.getEditIcon(getRoot().getContext(), filamentPresentValue);
            } else {
                editIconA = null;
            }
            if (portD != null) {
                editIconD = portD.getEditIcon(getRoot().getContext(), filamentPresentValue);
            } else {
                editIconD = null;
            }
            if (portB != null) {
                editIconB = portB.getEditIcon(getRoot().getContext(), filamentPresentValue);
            } else {
                editIconB = null;
            }
            if (portC != null) {
                editIconC = portC.getEditIcon(getRoot().getContext(), filamentPresentValue);
            } else {
                editIconC = null;
            }
            long humidityDirty = dirtyFlags & 0x1080L;
            if (humidityDirty != 0L) {
                if (iotBean != null) {
                    humidity = iotBean.getHumidity();
                } else {
                    humidity = 0;
                }
                humidityText = String.valueOf(humidity);
                humidityHigh = humidity >= 60 ? 1 : 0;
                humidityColor = DeviceCFSPage.getHumidityColor(getRoot().getContext(), humidity);
                if (humidityDirty != 0L) {
                    dirtyFlags |= humidityHigh != 0 ? 281474976710656L : 140737488355328L;
                }
            } else {
                humidityText = null;
                humidityColor = 0;
                humidityHigh = 0;
                humidity = 0;
            }
        } else {
            progressA = 0.0F;
            progressD = 0.0F;
            progressB = 0.0F;
            progressC = 0.0F;
            editIconA = null;
            editIconD = null;
            editIconB = null;
            editIconC = null;
            filamentsNameD = null;
            portNameD = null;
            colorD = null;
            filamentsNameC = null;
            filamentsNameA = null;
            colorA = null;
            portNameA = null;
            colorB = null;
            filamentsNameB = null;
            portNameB = null;
            portNameC = null;
            colorC = null;
            humidityText = null;
            humidity = 0;
            filamentVisibilityD = 0;
            connectIvVisibilityA = 0;
            scrapStateD = false;
            hintVisibilityA = 0;
            styleValueD = 0;
            styleValueB = 0;
            styleValueC = 0;
            scrapStateA = false;
            humidityColor = 0;
            connectIvVisibilityD = 0;
            hintVisibilityC = 0;
            connectIvVisibilityC = 0;
            hintVisibilityB = 0;
            connectIvVisibilityB = 0;
            styleValueA = 0;
            humidityHigh = 0;
            scrapStateB = false;
            scrapStateC = false;
            filamentVisibilityA = 0;
            hintVisibilityD = 0;
            filamentVisibilityB = 0;
            filamentVisibilityC = 0;
        }
        TraysView.Style rackStyle;
        int hasPortBean;
        Drawable racksEditIcon;
        int rackFilamentVisibility;
        String rackColor;
        int rackHintVisibility;
        // The rack view is driven by portBean, and its edit icon also depends on filament
        // presence.
        if ((dirtyFlags & 0x1101L) != 0L) {
            long portBeanDirty = dirtyFlags & 0x1100L;
            if (portBeanDirty != 0L) {
                if (portBean != null) {
                    hasPortBean = 1;
                } else {
                    hasPortBean = 0;
                }
                if (portBeanDirty != 0L) {
                    long flags;
                    if (hasPortBean != 0) {
                        dirtyFlags |= 0x4000000000000000L;
                        flags = 256L;
                    } else {
                        dirtyFlags |= 0x2000000000000000L;
                        flags = 128L;
                    }
                    dirtyFlags1 |= flags;
                }
                if (portBean != null) {
                    rackStyle = portBean.getRackStyle();
                    rackColor = portBean.getColor();
                } else {
                    rackStyle = null;
                    rackColor = null;
                }
                int rackStyleOn;
                if (rackStyle == TraysView.Style.ON) {
                    rackStyleOn = 1;
                } else {
                    rackStyleOn = 0;
                }
                if ((dirtyFlags & 0x1100L) != 0L) {
                    dirtyFlags |= rackStyleOn != 0 ? 274877923328L : 137438961664L;
                }
                // As with the trays, an ON rack style shows rackFilamentTv and makes rackHintTv
                // INVISIBLE. Otherwise, including a null port bean, the hint shows and the
                // filament text is INVISIBLE.
                if (rackStyleOn != 0) {
                    rackFilamentVisibility = 0;
                } else {
                    rackFilamentVisibility = 4;
                }
                if (rackStyleOn != 0) {
                    rackHintVisibility = 4;
                } else {
                    rackHintVisibility = 0;
                }
            } else {
                rackStyle = null;
                rackColor = null;
                rackHintVisibility = 0;
                hasPortBean = 0;
                rackFilamentVisibility = 0;
            }
            // Recomputed whenever portBean or filament presence changes. A null port bean clears
            // the rack edit icon.
            if (portBean != null) {
                racksEditIcon = portBean.getRacksEditIcon(getRoot().getContext(), filamentPresentValue);
            } else {
                racksEditIcon = null;
            }
        } else {
            rackColor = null;
            racksEditIcon = null;
            rackHintVisibility = 0;
            rackFilamentVisibility = 0;
            rackStyle = null;
            hasPortBean = 0;
        }
        // Selected index: 0-3 are trays A-D, 4 is the rack.
        long selectedIndexDirty = dirtyFlags & 0x1200L;
        int selectedC;
        int selectedA;
        int selectedD;
        int selectedB;
        int selectedRack;
        if (selectedIndexDirty != 0L) {
            // safeUnbox turns a null index into 0, so null highlights tray A. At most one flag is
            // set. A value outside 0–4, for example 7, highlights nothing, and every tray then
            // takes the normal colour and refresh icon.
            int selectedIndex = ViewDataBinding.safeUnbox(humidityLevel);
            if (selectedIndex == 2) {
                selectedC = 1;
            } else {
                selectedC = 0;
            }
            if (selectedIndex == 4) {
                selectedRack = 1;
            } else {
                selectedRack = 0;
            }
            selectedD = selectedIndex == 3 ? 1 : 0;
            if (selectedIndex == 0) {
                selectedA = 1;
            } else {
                selectedA = 0;
            }
            if (selectedIndex == 1) {
                selectedB = 1;
            } else {
                selectedB = 0;
            }
            if (selectedIndexDirty != 0L) {
                dirtyFlags1 |= selectedC != 0 ? 18253615104L : 9126807552L;
            }
            if (selectedIndexDirty != 0L) {
                if (selectedRack != 0) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x1200L) != 0L) {
                long flags;
                if (selectedD != 0) {
                    dirtyFlags |= 0x100000000010000L;
                    flags = 4294967296L;
                } else {
                    dirtyFlags |= 0x80000000008000L;
                    flags = 2147483648L;
                }
                dirtyFlags1 |= flags;
            }
            long selectedDirty = dirtyFlags & 0x1200L;
            if (selectedDirty != 0L) {
                dirtyFlags1 |= selectedA != 0 ? 274877973504L : 137438986752L;
            }
            if (selectedDirty != 0L) {
                long flags2;
                if (selectedB != 0) {
                    dirtyFlags |= 0x10040000000000L;
                    flags2 = 70368744177664L;
                } else {
                    dirtyFlags |= 0x8020000000000L;
                    flags2 = 35184372088832L;
                }
                dirtyFlags1 |= flags2;
            }
        } else {
            selectedB = 0;
            selectedRack = 0;
            selectedC = 0;
            selectedA = 0;
            selectedD = 0;
        }
        long cfsTypeDirty = dirtyFlags & 0x1400L;
        int isCfs;
        int notNanoVisibility;
        if (cfsTypeDirty != 0L) {
            int notNano;
            if (cfsType != CFSType.CFS_NANO) {
                notNano = 1;
            } else {
                notNano = 0;
            }
            if (cfsType == CFSType.CFS) {
                isCfs = 1;
            } else {
                isCfs = 0;
            }
            if (cfsTypeDirty != 0L) {
                dirtyFlags |= notNano != 0 ? 288230376151711744L : 144115188075855872L;
            }
            if ((dirtyFlags & 0x1400L) != 0L) {
                if (isCfs != 0) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            notNanoVisibility = notNano != 0 ? 0 : 8;
        } else {
            notNanoVisibility = 0;
            isCfs = 0;
        }
        // The high-humidity icon resource is looked up only when humidity reached 60; otherwise it
        // stays 0 and is not used.
        int highHumidityIcon = (dirtyFlags & 0x1000000000000L) != 0L ? R.mipmap.m_devices_humidity_3 : 0;
        int selectedTextColor;
        // Resolves to the normal text colour resource only if a selection branch asked for it.
        // Otherwise the ID stays 0.
        if ((dirtyFlags & 0x10000000010000L) == 0L && (dirtyFlags1 & 0x40000400L) == 0L) {
            selectedTextColor = 0;
        } else {
            selectedTextColor = R.color.textNormalColor;
        }
        int selectedRefreshIcon;
        if ((dirtyFlags & 0x100040000000000L) == 0L && (dirtyFlags1 & 0x400010000L) == 0L) {
            selectedRefreshIcon = 0;
        } else {
            selectedRefreshIcon = R.mipmap.m_devices_icon_cms_refresh_selected;
        }
        String portFilamentsName = (dirtyFlags1 & 0x100L) != 0L && portBean != null ? portBean.getFilamentsName() : null;
        boolean rackNameNotEmpty;
        if ((dirtyFlags & 0x40000000000000L) != 0L) {
            rackNameNotEmpty = !(rackName != null ? rackName.isEmpty() : false);
        } else {
            rackNameNotEmpty = false;
        }
        boolean actionsIdle;
        if ((dirtyFlags1 & 0x10000000L) != 0L) {
            boolean racksConnectedValue = ViewDataBinding.safeUnbox(racksConnected);
            if ((dirtyFlags & 0x1002L) != 0L) {
                dirtyFlags |= racksConnectedValue ? 17179869184L : 8589934592L;
            }
            actionsIdle = !racksConnectedValue;
        } else {
            actionsIdle = false;
        }
        int refreshSupported;
        if ((dirtyFlags & 0x2000000L) != 0L) {
            refreshSupported = cfsType == CFSType.CFS_C ? 1 : 0;
        } else {
            refreshSupported = 0;
        }
        Drawable selectedBg;
        // One white rounded background drawable is loaded and shared by whichever tray or rack is
        // selected. When nothing needs it, it stays null and no drawable is loaded.
        if ((dirtyFlags & 0x100000L) == 0L && (dirtyFlags1 & 0x404100001000L) == 0L) {
            selectedBg = null;
        } else {
            int bg_shape_radius_2_white = R.drawable.bg_shape_radius_2_white;
            selectedBg = ContextCompat.getDrawable(getRoot().getContext(), bg_shape_radius_2_white);
        }
        int refreshIcon;
        if ((dirtyFlags & 0x80020000000000L) == 0L && (dirtyFlags1 & 0x200008000L) == 0L) {
            refreshIcon = 0;
        } else {
            refreshIcon = R.mipmap.m_devices_icon_cms_refresh;
        }
        int normalTextColor;
        if ((dirtyFlags & 0x8000000008000L) == 0L && (dirtyFlags1 & 0x20000200L) == 0L) {
            normalTextColor = 0;
        } else {
            normalTextColor = R.color.dn_CA6AFBE_666666;
        }
        boolean refreshDisabled;
        // Reached only when filament is present. A null refreshEnabled unboxes to false, which
        // makes refreshDisabled true.
        if ((dirtyFlags1 & 0x1000000L) != 0L) {
            refreshDisabled = !ViewDataBinding.safeUnbox(refreshEnabled);
        } else {
            refreshDisabled = false;
        }
        int rackStyleValue = (dirtyFlags & 0x2000000000000000L) != 0L ? TraysView.Style.UNKNOWN.getV() : 0;
        int portRackStyleValue = (dirtyFlags & 0x4000000000000000L) != 0L && rackStyle != null ? rackStyle.getV() : 0;
        long humidityMediumDirty = dirtyFlags & 0x800000000000L;
        int humidityMedium;
        if (humidityMediumDirty != 0L) {
            if (humidity >= 40) {
                humidityMedium = 1;
            } else {
                humidityMedium = 0;
            }
            if (humidityMediumDirty != 0L) {
                dirtyFlags1 |= humidityMedium != 0 ? 262144L : 131072L;
            }
        } else {
            humidityMedium = 0;
        }
        int nameColorD;
        Drawable refreshDrawableB;
        int nameColorB;
        Drawable refreshDrawableD;
        int nameColorA;
        Drawable refreshDrawableA;
        int nameColorC;
        Drawable refreshDrawableC;
        Drawable bgA;
        Drawable bgD;
        Drawable bgRack;
        Drawable bgB;
        Drawable bgC;
        // Each tray takes either the selected or the normal text colour, refresh icon and
        // background. Tray C reuses the selectedTextColor and selectedRefreshIcon locals by
        // overwriting them with the normal values when C is not selected. That is why D, B and A
        // read them first. Example, index 1: tray B gets the white background, textNormalColor and
        // the selected refresh icon; A, C and D get no background, the dn_CA6AFBE_666666 colour
        // and the plain refresh icon; rackBg is null.
        if ((dirtyFlags & 0x1200L) != 0L) {
            int colorResD = selectedD != 0 ? selectedTextColor : normalTextColor;
            bgRack = selectedRack != 0 ? selectedBg : null;
            int refreshResB = selectedB != 0 ? selectedRefreshIcon : refreshIcon;
            int colorResB = selectedB != 0 ? selectedTextColor : normalTextColor;
            int refreshResD = selectedD != 0 ? selectedRefreshIcon : refreshIcon;
            int colorResA = selectedA != 0 ? selectedTextColor : normalTextColor;
            bgC = selectedC != 0 ? selectedBg : null;
            int refreshResA = selectedA != 0 ? selectedRefreshIcon : refreshIcon;
            if (selectedC == 0) {
                selectedTextColor = normalTextColor;
            }
            bgD = selectedD != 0 ? selectedBg : null;
            if (selectedC == 0) {
                selectedRefreshIcon = refreshIcon;
            }
            bgA = selectedA != 0 ? selectedBg : null;
            bgB = selectedB == 0 ? null : selectedBg;
            nameColorD = ContextCompat.getColor(getRoot().getContext(), colorResD);
            refreshDrawableB = ContextCompat.getDrawable(getRoot().getContext(), refreshResB);
            nameColorB = ContextCompat.getColor(getRoot().getContext(), colorResB);
            refreshDrawableD = ContextCompat.getDrawable(getRoot().getContext(), refreshResD);
            nameColorA = ContextCompat.getColor(getRoot().getContext(), colorResA);
            refreshDrawableA = ContextCompat.getDrawable(getRoot().getContext(), refreshResA);
            nameColorC = ContextCompat.getColor(getRoot().getContext(), selectedTextColor);
            refreshDrawableC = ContextCompat.getDrawable(getRoot().getContext(), selectedRefreshIcon);
        } else {
            refreshDrawableD = null;
            refreshDrawableB = null;
            bgB = null;
            bgC = null;
            refreshDrawableC = null;
            bgRack = null;
            bgD = null;
            refreshDrawableA = null;
            bgA = null;
            nameColorC = 0;
            nameColorD = 0;
            nameColorA = 0;
            nameColorB = 0;
        }
        long cfsTypeVisibilityDirty = dirtyFlags & 0x1400L;
        int refreshIvVisibility;
        if (cfsTypeVisibilityDirty != 0L) {
            if (isCfs != 0) {
                refreshSupported = 1;
            }
            if (cfsTypeVisibilityDirty != 0L) {
                long flags;
                if (refreshSupported != 0) {
                    dirtyFlags |= 0x100000000L;
                    flags = 64L;
                } else {
                    dirtyFlags |= 0x80000000L;
                    flags = 32L;
                }
                dirtyFlags1 |= flags;
            }
            refreshIvVisibility = refreshSupported != 0 ? 0 : 8;
        } else {
            refreshIvVisibility = 0;
        }
        long rackNameVisibilityDirty = dirtyFlags & 0x1004L;
        int rackNameVisibility;
        // The name layout shows only for a non-null, non-empty name. Examples: null gives GONE, ""
        // gives GONE, and "R1" gives VISIBLE with that text.
        if (rackNameVisibilityDirty != 0L) {
            if (hasRackName == 0) {
                rackNameNotEmpty = false;
            }
            if (rackNameVisibilityDirty != 0L) {
                dirtyFlags1 |= rackNameNotEmpty ? 4398046511104L : 2199023255552L;
            }
            rackNameVisibility = rackNameNotEmpty ? 0 : 8;
        } else {
            rackNameVisibility = 0;
        }
        String rackFilamentText;
        // Without a port bean, the rack text shows "- -" with the UNKNOWN style. With one, it
        // shows the port's filaments name, which may be null, with the port's rack style value.
        if ((dirtyFlags & 0x1100L) != 0L) {
            if (hasPortBean != 0) {
                rackStyleValue = portRackStyleValue;
            }
            rackFilamentText = hasPortBean == 0 ? "- -" : portFilamentsName;
        } else {
            rackFilamentText = null;
            rackStyleValue = 0;
        }
        long actionVisibilityDirty = dirtyFlags & 0x1041L;
        int actionVisibility;
        // Without filament the actions stay VISIBLE. With filament, they are GONE only when
        // refreshEnabled is false or null. This visibility applies to feedLayout, statusIv,
        // statusTv and retreatLayout.
        if (actionVisibilityDirty != 0L) {
            if (!filamentPresentValue) {
                refreshDisabled = false;
            }
            if (actionVisibilityDirty != 0L) {
                dirtyFlags |= refreshDisabled ? 70368744177664L : 35184372088832L;
            }
            actionVisibility = refreshDisabled ? 8 : 0;
        } else {
            actionVisibility = 0;
        }
        long actionsIdleDirty = dirtyFlags & 0x1832L;
        if (actionsIdleDirty != 0L) {
            if (!feedDisabled) {
                actionsIdle = false;
            }
            if (actionsIdleDirty != 0L) {
                dirtyFlags1 |= actionsIdle ? 16L : 8L;
            }
        } else {
            actionsIdle = false;
        }
        int humidityLevelIcon = (dirtyFlags1 & 0x20000L) != 0L ? R.mipmap.m_devices_humidity_1 : 0;
        int mediumHumidityIcon = (dirtyFlags1 & 0x40000L) != 0L ? R.mipmap.m_devices_humidity_2 : 0;
        long printEnabledDirty = dirtyFlags1 & 0x10L;
        boolean printEnabledValue;
        if (printEnabledDirty != 0L) {
            printEnabledValue = ViewDataBinding.safeUnbox(printEnabled);
            if (printEnabledDirty != 0L) {
                if (printEnabledValue) {
                    dirtyFlags1 |= 0x4000000L;
                } else {
                    dirtyFlags1 |= 0x2000000L;
                }
            }
        } else {
            printEnabledValue = false;
        }
        if ((dirtyFlags & 0x800000000000L) != 0L) {
            if (humidityMedium != 0) {
                humidityLevelIcon = mediumHumidityIcon;
            }
        } else {
            humidityLevelIcon = 0;
        }
        Drawable humidityIcon;
        if ((dirtyFlags & 0x1080L) != 0L) {
            // Example: humidity 65 gives m_devices_humidity_3, 50 gives m_devices_humidity_2, and
            // 20 or a null iotBean (humidity 0) gives m_devices_humidity_1.
            int humidityIconRes = humidityHigh != 0 ? highHumidityIcon : humidityLevelIcon;
            humidityIcon = ContextCompat.getDrawable(getRoot().getContext(), humidityIconRes);
        } else {
            humidityIcon = null;
        }
        boolean actionEnabled;
        if ((dirtyFlags1 & 0x2000000L) != 0L) {
            connectEnabledValue = ViewDataBinding.safeUnbox(connectEnabled);
            if ((dirtyFlags & 0x1010L) != 0L) {
                dirtyFlags |= connectEnabledValue ? 1342177280L : 671088640L;
            }
            if ((dirtyFlags & 0x1018L) != 0L) {
                if (connectEnabledValue) {
                    dirtyFlags1 |= 0x100000L;
                } else {
                    dirtyFlags1 |= 0x80000L;
                }
            }
            actionEnabled = !connectEnabledValue;
        } else {
            actionEnabled = false;
        }
        if ((dirtyFlags1 & 0x10L) != 0L) {
            if (printEnabledValue) {
                actionEnabled = true;
            }
        } else {
            actionEnabled = false;
        }
        if ((dirtyFlags & 0x1832L) == 0L || !actionsIdle) {
            actionEnabled = false;
        }
        int hasMultipleCfs;
        if ((dirtyFlags1 & 0x100000L) != 0L) {
            if (resultBean != null) {
                cfsList = resultBean.getCfsList();
            }
            int size;
            if (cfsList != null) {
                size = cfsList.size();
            } else {
                size = 0;
            }
            hasMultipleCfs = 1;
            if (size <= 1) {
                hasMultipleCfs = 0;
            }
        } else {
            hasMultipleCfs = 0;
        }
        long segmentDirty = dirtyFlags & 0x1018L;
        int segmentVisibility;
        if (segmentDirty != 0L) {
            // The segment control shows only when connected and the list has at least two CFS
            // units; one unit, or a disconnected state, hides it.
            if (!connectEnabledValue) {
                hasMultipleCfs = 0;
            }
            if (segmentDirty != 0L) {
                if (hasMultipleCfs != 0) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            segmentVisibility = hasMultipleCfs != 0 ? 0 : gone;
        } else {
            segmentVisibility = 0;
        }
        // Selection styling is written only when the index, or the full-rebind bit, is dirty. All
        // four trays and the rack are rewritten together, so a previously selected item loses its
        // highlight.
        if ((dirtyFlags & 0x1200L) != 0L) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(trayABg, bgA);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(trayBBg, bgB);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(trayCBg, bgC);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(trayDBg, bgD);
            ImageViewBindingAdapter.setImageDrawable(trayDRefreshIv, refreshDrawableD);
            trayDNameTv.setTextColor(nameColorD);
            ImageViewBindingAdapter.setImageDrawable(trayARefreshIv, refreshDrawableA);
            trayANameTv.setTextColor(nameColorA);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(rackBg, bgRack);
            ImageViewBindingAdapter.setImageDrawable(trayCRefreshIv, refreshDrawableC);
            trayCNameTv.setTextColor(nameColorC);
            ImageViewBindingAdapter.setImageDrawable(trayBRefreshIv, refreshDrawableB);
            trayBNameTv.setTextColor(nameColorB);
        }
        // Edit icons are rewritten on device-bean or filament changes, because both inputs of
        // getEditIcon can change the drawable.
        if ((dirtyFlags & 0x1081L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(trayAEditIv, editIconA);
            ImageViewBindingAdapter.setImageDrawable(trayBEditIv, editIconB);
            ImageViewBindingAdapter.setImageDrawable(trayCEditIv, editIconC);
            ImageViewBindingAdapter.setImageDrawable(trayDEditIv, editIconD);
        }
        // The offline views and traysLayout always receive opposite visibilities, so exactly one
        // of the two panels shows.
        if ((dirtyFlags & 0x1010L) != 0L) {
            offlineTv.setVisibility(offlineVisibility);
            offlineIv.setVisibility(offlineVisibility);
            offlineTitleTv.setVisibility(offlineVisibility);
            offlineTipTv.setVisibility(offlineVisibility);
            traysLayout.setVisibility(traysVisibility);
        }
        if ((dirtyFlags & 0x1008L) != 0L) {
            autoRefillIv.setVisibility(autoRefillVisibility);
        }
        // The tray names, progress, colour, style, scrap state, filament text and visibilities,
        // connect icons, hints and humidity row all come from the device bean. They are written
        // together whenever iotBean, or the full-rebind bit, is dirty.
        if ((dirtyFlags & 0x1080L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(humidityIv, humidityIcon);
            TextViewBindingAdapter.setText(trayDNameTv, portNameD);
            trayDView.setProgress(progressD);
            trayDView.setProgressColor(colorD);
            trayDView.setViewStyle(styleValueD);
            trayDView.setScrap(scrapStateD);
            TextViewBindingAdapter.setText(trayDFilamentTv, filamentsNameD);
            trayDFilamentTv.setVisibility(filamentVisibilityD);
            trayAConnectIv.setVisibility(connectIvVisibilityA);
            this.trayAHintTv.setVisibility(hintVisibilityA);
            trayBConnectIv.setVisibility(connectIvVisibilityB);
            trayBHintTv.setVisibility(hintVisibilityB);
            trayCConnectIv.setVisibility(connectIvVisibilityC);
            trayCHintTv.setVisibility(hintVisibilityC);
            trayDConnectIv.setVisibility(connectIvVisibilityD);
            trayDHintTv.setVisibility(hintVisibilityD);
            TextViewBindingAdapter.setText(this.humidityTv, humidityText);
            this.humidityTv.setTextColor(humidityColor);
            TextViewBindingAdapter.setText(trayANameTv, portNameA);
            trayAView.setProgress(progressA);
            trayAView.setProgressColor(colorA);
            trayAView.setViewStyle(styleValueA);
            trayAView.setScrap(scrapStateA);
            TextViewBindingAdapter.setText(trayAFilamentTv, filamentsNameA);
            trayAFilamentTv.setVisibility(filamentVisibilityA);
            TextViewBindingAdapter.setText(trayCNameTv, portNameC);
            trayCView.setProgress(progressC);
            trayCView.setProgressColor(colorC);
            trayCView.setViewStyle(styleValueC);
            trayCView.setScrap(scrapStateC);
            TextViewBindingAdapter.setText(trayCFilamentTv, filamentsNameC);
            trayCFilamentTv.setVisibility(filamentVisibilityC);
            TextViewBindingAdapter.setText(trayBNameTv, portNameB);
            trayBView.setProgress(progressB);
            trayBView.setProgressColor(colorB);
            trayBView.setViewStyle(styleValueB);
            trayBView.setScrap(scrapStateB);
            TextViewBindingAdapter.setText(trayBFilamentTv, filamentsNameB);
            trayBFilamentTv.setVisibility(filamentVisibilityB);
        }
        if ((dirtyFlags & 0x1400L) != 0L) {
            // For the type branch, the name text views are always made VISIBLE, and the refresh
            // icons follow refreshIvVisibility.
            humidityLayout.setVisibility(notNanoVisibility);
            trayDRefreshIv.setVisibility(refreshIvVisibility);
            trayDNameTv.setVisibility(0);
            trayARefreshIv.setVisibility(refreshIvVisibility);
            trayANameTv.setVisibility(0);
            rackLayout.setVisibility(notNanoVisibility);
            trayCRefreshIv.setVisibility(refreshIvVisibility);
            trayCNameTv.setVisibility(0);
            trayBRefreshIv.setVisibility(refreshIvVisibility);
            trayBNameTv.setVisibility(0);
        }
        if ((dirtyFlags & 0x1832L) != 0L) {
            // Feed and retreat layouts are enabled or disabled together with the same
            // actionEnabled value, through ViewUtils.setViewEnabled.
            ViewUtils.setViewEnabled(feedLayout, actionEnabled);
            ViewUtils.setViewEnabled(retreatLayout, actionEnabled);
        }
        if ((dirtyFlags & 0x1041L) != 0L) {
            // The status icon and text share the action visibility, so they hide together with the
            // feed and retreat layouts.
            feedLayout.setVisibility(actionVisibility);
            statusIv.setVisibility(actionVisibility);
            statusTv.setVisibility(actionVisibility);
            retreatLayout.setVisibility(actionVisibility);
        }
        if ((dirtyFlags & 0x1020L) != 0L) {
            feedIv.setVisibility(feedIvVisibility);
        }
        if ((dirtyFlags & 0x1004L) != 0L) {
            // Both the name layout's visibility and the raw rackName text are written; a null name
            // sets null text on an already GONE layout.
            rackNameLayout.setVisibility(rackNameVisibility);
            TextViewBindingAdapter.setText(rackNameTv, rackName);
        }
        if ((dirtyFlags & 0x1100L) != 0L) {
            // The rack view takes only a colour and a style value, with no progress. Its filament
            // text and hint follow the rack-style rules computed earlier.
            rackHintTv.setVisibility(rackHintVisibility);
            rackView.setProgressColor(rackColor);
            rackView.setViewStyle(rackStyleValue);
            TextViewBindingAdapter.setText(rackFilamentTv, rackFilamentText);
            rackFilamentTv.setVisibility(rackFilamentVisibility);
        }
        if ((dirtyFlags & 0x1101L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(rackEditIv, racksEditIcon);
        }
        if ((dirtyFlags & 0x1002L) != 0L) {
            retreatIv.setVisibility(retreatIvVisibility);
        }
        if ((dirtyFlags & 0x1018L) != 0L) {
            // segmentVisibility uses the local gone (8) when there are fewer than two CFS units or
            // the card is not connected.
            cfsSegment.setVisibility(segmentVisibility);
        }
    }

    @Override
    public void setFilamentPresent(Boolean filamentPresent) {
        // Bit 0x1 is in masks 0x1041, 0x1081 and 0x1101. A filament change updates the action
        // visibility, the four tray edit icons and the rack edit icon.
        this.filamentPresent = filamentPresent;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(BR2.filamentPresent);
        super.requestRebind();
    }

    public DeviceCfsItemBinding(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Hands the base class its views by fixed slot indices in the order its constructor
        // expects. The 0 argument is the number of observable local fields, which matches
        // onFieldChange tracking nothing. Each cast must match the view in that slot, or
        // construction fails with ClassCastException.
        super(_bindingComponent, _root, 0, (View) bindings[15], (AppCompatImageView) bindings[25], (View) bindings[16], (AppCompatImageView) bindings[32],
                (Barrier) bindings[60], (View) bindings[17], (AppCompatImageView) bindings[39], (ConstraintLayout) bindings[59], (View) bindings[18],
                (AppCompatImageView) bindings[46], (AppCompatTextView) bindings[12], (AppCompatImageView) bindings[11],
                (AppCompatImageView) bindings[50], (AppCompatImageView) bindings[48], (AppCompatTextView) bindings[10],
                (ConstraintLayout) bindings[47], (ConstraintLayout) bindings[53], (AppCompatImageView) bindings[54],
                (AppCompatTextView) bindings[61], (ConstraintLayout) bindings[1], (AppCompatImageView) bindings[57],
                (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[41], (AppCompatTextView) bindings[40], (TraysView) bindings[42],
                (AppCompatTextView) bindings[44], (AppCompatTextView) bindings[13], (ScrollReplaceTextView) bindings[52],
                (AppCompatImageView) bindings[20], (AppCompatTextView) bindings[19], (TraysView) bindings[21], (AppCompatTextView) bindings[23],
                (View) bindings[5], (ConstraintLayout) bindings[4], (AppCompatImageView) bindings[9], (AppCompatTextView) bindings[58],
                (TraysView) bindings[6], (AppCompatTextView) bindings[7], (ConstraintLayout) bindings[55], (AppCompatImageView) bindings[56],
                (AppCompatTextView) bindings[62], (QMUISmoothTagSegment) bindings[3], (AppCompatImageView) bindings[34],
                (AppCompatTextView) bindings[33], (TraysView) bindings[35], (AppCompatTextView) bindings[37], (AppCompatImageView) bindings[27],
                (AppCompatTextView) bindings[26], (TraysView) bindings[28], (AppCompatTextView) bindings[30]);
        // Clears the binding tags that mapBindings used to locate each view, leaving the tags free
        // for other use.
        trayABg.setTag(null);
        trayAEditIv.setTag(null);
        trayBBg.setTag(null);
        trayBEditIv.setTag(null);
        trayCBg.setTag(null);
        trayCEditIv.setTag(null);
        trayDBg.setTag(null);
        trayDEditIv.setTag(null);
        offlineTv.setTag(null);
        offlineIv.setTag(null);
        autoRefillIv.setTag(null);
        humidityIv.setTag(null);
        offlineTitleTv.setTag(null);
        humidityLayout.setTag(null);
        feedLayout.setTag(null);
        feedIv.setTag(null);
        rackNameLayout.setTag(null);
        rackNameTv.setTag(null);
        trayDRefreshIv.setTag(null);
        trayDNameTv.setTag(null);
        trayDView.setTag(null);
        trayDFilamentTv.setTag(null);
        offlineTipTv.setTag(null);
        // The fields declared in this class are assigned here, after super() returns, because
        // final fields cannot be filled earlier.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        traysLayout = (ConstraintLayout) bindings[14];
        traysLayout.setTag(null);
        trayAConnectIv = (AppCompatImageView) bindings[22];
        trayAConnectIv.setTag(null);
        trayAHintTv = (AppCompatTextView) bindings[24];
        trayAHintTv.setTag(null);
        trayBConnectIv = (AppCompatImageView) bindings[29];
        trayBConnectIv.setTag(null);
        trayBHintTv = (AppCompatTextView) bindings[31];
        trayBHintTv.setTag(null);
        trayCConnectIv = (AppCompatImageView) bindings[36];
        trayCConnectIv.setTag(null);
        trayCHintTv = (AppCompatTextView) bindings[38];
        trayCHintTv.setTag(null);
        trayDConnectIv = (AppCompatImageView) bindings[43];
        trayDConnectIv.setTag(null);
        trayDHintTv = (AppCompatTextView) bindings[45];
        trayDHintTv.setTag(null);
        humidityTv = (AppCompatTextView) bindings[49];
        humidityTv.setTag(null);
        statusIv = (AppCompatImageView) bindings[51];
        statusIv.setTag(null);
        rackHintTv = (AppCompatTextView) bindings[8];
        rackHintTv.setTag(null);
        statusTv.setTag(null);
        trayARefreshIv.setTag(null);
        trayANameTv.setTag(null);
        trayAView.setTag(null);
        trayAFilamentTv.setTag(null);
        rackBg.setTag(null);
        rackLayout.setTag(null);
        rackEditIv.setTag(null);
        rackView.setTag(null);
        rackFilamentTv.setTag(null);
        retreatLayout.setTag(null);
        retreatIv.setTag(null);
        cfsSegment.setTag(null);
        trayCRefreshIv.setTag(null);
        trayCNameTv.setTag(null);
        trayCView.setTag(null);
        trayCFilamentTv.setTag(null);
        trayBRefreshIv.setTag(null);
        trayBNameTv.setTag(null);
        trayBView.setTag(null);
        trayBFilamentTv.setTag(null);
        // setRootTag links this binding to the root view so it can be looked up from that view.
        // invalidateAll comes last, so the first requested pass sees every view field assigned and
        // recomputes every branch.
        setRootTag(_root);
        invalidateAll();
    }
}

/*
 * Binds one CFS bean with four ports, A to D, plus a device name onto a layout: each port drives a
 * trays view, a container background, an icon, a title and a subtitle, and the bean also fills a
 * header text. Setters store a value, OR a bit into dirtyFlags and request a rebind;
 * executeBindings later takes and clears the bits under the object's lock and writes only the
 * views those bits reach. A name-only change refreshes just the icons' selected state. Higher bits
 * are set only on executeBindings' local copy, to pick which values to fetch.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rentetia.cloudslice.model.bean.CFSIotBean;
import com.rentetia.cloudslice.model.bean.CFSIotPortBean;
import com.rentetia.cloudslice.view.TraysView;
import com.rentetia.moduledevices.R;
import androidx.databinding.DataBindingComponent;

public class CfsPortsBindingImpl extends BoundLayoutBinding {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no bound expression to slots 22 to 33 of the bindings array, so
     * mapBindings can place them by id; the lower slots are found through the bound views' layout
     * tags.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView cfsNameText;
    /**
     * Pending-change bits, read and written only inside synchronized(this); starting at -1 means
     * every bit counts as pending until the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cfsAMsgCl, 22);
        sViewsWithIds.put(R.id.centerALine, 23);
        sViewsWithIds.put(R.id.cfsAClickLayer, 24);
        sViewsWithIds.put(R.id.cfsBMsgCl, 25);
        sViewsWithIds.put(R.id.centerBLine, 26);
        sViewsWithIds.put(R.id.cfsBClickLayer, 27);
        sViewsWithIds.put(R.id.cfsCMsgCl, 28);
        sViewsWithIds.put(R.id.centerCLine, 29);
        sViewsWithIds.put(R.id.cfsCClickLayer, 30);
        sViewsWithIds.put(R.id.cfsDMsgCl, 31);
        sViewsWithIds.put(R.id.centerDLine, 32);
        sViewsWithIds.put(R.id.cfsDClickLayer, 33);
    }

    public CfsPortsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the 34 views of the inflated layout into one array, one slot for each index
        // cast in the next constructor.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    /**
     * Slots 0 and 1 are kept in this class; slots 2 to 33 go to the base constructor in the order
     * it declares them, so swapping two arguments of the same type would wire the wrong view
     * without any error.
     */
    public CfsPortsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[23]
                , (View) bindings[26]
                , (View) bindings[29]
                , (View) bindings[32]
                , (TraysView) bindings[3]
                , (ConstraintLayout) bindings[2]
                , (Layer) bindings[24]
                , (ConstraintLayout) bindings[22]
                , (AppCompatImageView) bindings[6]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[5]
                , (TraysView) bindings[8]
                , (ConstraintLayout) bindings[7]
                , (Layer) bindings[27]
                , (ConstraintLayout) bindings[25]
                , (AppCompatImageView) bindings[11]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[10]
                , (TraysView) bindings[13]
                , (ConstraintLayout) bindings[12]
                , (Layer) bindings[30]
                , (ConstraintLayout) bindings[28]
                , (AppCompatImageView) bindings[16]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[15]
                , (TraysView) bindings[18]
                , (ConstraintLayout) bindings[17]
                , (Layer) bindings[33]
                , (ConstraintLayout) bindings[31]
                , (AppCompatImageView) bindings[21]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[20]
        );
        // Clears the layout tags that mapBindings read to find these views; setRootTag then ties
        // the root view to this binding.
        this.traysA.setTag(null);
        this.aContainer.setTag(null);
        this.ivIconA.setTag(null);
        this.titleA.setTag(null);
        this.subTitleA.setTag(null);
        this.traysB.setTag(null);
        this.bContainer.setTag(null);
        this.ivIconB.setTag(null);
        this.titleB.setTag(null);
        this.subTitleB.setTag(null);
        this.traysC.setTag(null);
        this.cContainer.setTag(null);
        this.ivIconC.setTag(null);
        this.titleC.setTag(null);
        this.subTitleC.setTag(null);
        this.traysD.setTag(null);
        this.dContainer.setTag(null);
        this.ivIconD.setTag(null);
        this.titleD.setTag(null);
        this.subTitleD.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cfsNameText = (AppCompatTextView) bindings[1];
        this.cfsNameText.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so every bound view gets a value even if no setter is ever
        // called, with a null bean giving null texts and hidden trays.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit, including the initial 0x4, still waits for executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x4 alone passes both the 0x7 and the 0x5 tests in
            // executeBindings, so it covers whatever bits were set before.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered here, so edits made inside a bean after it was set never
        // trigger a rebind; setIotBean or invalidateAll must be called again.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and change nothing; a known id with a value of the wrong type
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR2.iotBean == variableId) {
            setIotBean((CFSIotBean) variable);
        } else if (BR2.deviceName == variableId) {
            setDeviceName((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIotBean(CFSIotBean iotBean) {
        this.iotBean = iotBean;
        synchronized (this) {
            // Bit 0x1 lies in both the 0x7 and 0x5 masks, so a new bean refreshes every port view,
            // the icons' selected state and the header text.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.iotBean);
        // requestRebind only schedules executeBindings, so several setter calls before it runs
        // merge into one pass through the ORed bits.
        super.requestRebind();
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        synchronized (this) {
            // Bit 0x2 lies in 0x7 but not in 0x5, so a new name only recomputes each port's
            // isSelected; texts, trays and backgrounds keep their current values.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.deviceName);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the bits in one locked step, so a setter that runs during this
            // pass leaves fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CFSIotBean iotBean = this.iotBean;
        final String deviceName = this.deviceName;

        // A null bean or null port leaves these defaults, false flags, null strings and 0, and
        // they are written to the views as they are.
        CFSIotPortBean portA = null;
        CFSIotPortBean portB = null;
        CFSIotPortBean portC = null;
        CFSIotPortBean portD = null;
        boolean selectedA = false;
        boolean selectedB = false;
        boolean selectedC = false;
        boolean selectedD = false;
        String portNameA = null;
        String portNameB = null;
        String portNameC = null;
        String portNameD = null;
        String colorA = null;
        String colorB = null;
        String colorC = null;
        String colorD = null;
        boolean scrapA = false;
        boolean scrapB = false;
        boolean scrapC = false;
        boolean scrapD = false;
        int styleValueA = 0;
        int styleValueB = 0;
        int styleValueC = 0;
        int styleValueD = 0;
        int visibilityA = 0;
        int visibilityB = 0;
        int visibilityC = 0;
        int visibilityD = 0;
        String cfsName = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // The ports are read for either variable, because the selected state needs them even
            // when only the name changed.
            if (iotBean != null) {
                portB = iotBean.getB();
                portA = iotBean.getA();
                portD = iotBean.getD();
                portC = iotBean.getC();
            }

            if (portB != null) {
                // isSelected gets the current name, which may be null; a null port stays
                // unselected.
                selectedB = portB.isSelected(deviceName);
            }
            if (portA != null) {
                selectedA = portA.isSelected(deviceName);
            }
            if (portD != null) {
                selectedD = portD.isSelected(deviceName);
            }
            if (portC != null) {
                selectedC = portC.isSelected(deviceName);
            }

            // Everything inside this block depends only on the bean, so it runs for bits 0x1 or
            // 0x4 and is skipped for a name-only change.
            if ((dirtyFlags & 0x5L) != 0) {
                TraysView.Style styleA = null;
                TraysView.Style styleB = null;
                TraysView.Style styleC = null;
                TraysView.Style styleD = null;

                if (portB != null) {
                    portNameB = portB.getPortName();
                    styleB = portB.getStyle();
                    scrapB = portB.getScrapState();
                    colorB = portB.getColor();
                }
                if (portA != null) {
                    colorA = portA.getColor();
                    scrapA = portA.getScrapState();
                    portNameA = portA.getPortName();
                    styleA = portA.getStyle();
                }
                if (portD != null) {
                    scrapD = portD.getScrapState();
                    styleD = portD.getStyle();
                    portNameD = portD.getPortName();
                    colorD = portD.getColor();
                }
                if (portC != null) {
                    styleC = portC.getStyle();
                    scrapC = portC.getScrapState();
                    colorC = portC.getColor();
                    portNameC = portC.getPortName();
                }
                // A null style leaves its style value at 0, which later tests compare with OFF's
                // and ON's values like any other value.
                if (styleB != null) {
                    styleValueB = styleB.getV();
                }
                TraysView.Style styleOn = TraysView.Style.ON;
                boolean onStyleB = styleB == styleOn;
                boolean onStyleA = styleA == styleOn;
                boolean onStyleD = styleD == styleOn;
                boolean onStyleC = styleC == styleOn;

                if ((dirtyFlags & 0x5L) != 0) {
                    if (onStyleB)
                        dirtyFlags |= 0x40L;
                    else
                        dirtyFlags |= 0x20L;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (onStyleA)
                        dirtyFlags |= 0x1000L;
                    else
                        dirtyFlags |= 0x800L;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (onStyleD)
                        dirtyFlags |= 0x4000000L;
                    else
                        dirtyFlags |= 0x2000000L;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (onStyleC)
                        dirtyFlags |= 0x100L;
                    else
                        dirtyFlags |= 0x80L;
                }

                if (styleA != null) {
                    styleValueA = styleA.getV();
                }
                if (styleD != null) {
                    styleValueD = styleD.getV();
                }
                if (styleC != null) {
                    styleValueC = styleC.getV();
                }
                // A trays view is VISIBLE only when its port's style is ON; any other style, or
                // none, makes it GONE so it takes no layout space.
                visibilityB = onStyleB ? View.VISIBLE : View.GONE;
                visibilityA = onStyleA ? View.VISIBLE : View.GONE;
                visibilityD = onStyleD ? View.VISIBLE : View.GONE;
                visibilityC = onStyleC ? View.VISIBLE : View.GONE;
            }
            // The header text comes from the bean alone, so it is null whenever no bean is set.
            if ((dirtyFlags & 0x5L) != 0 && iotBean != null) {
                cfsName = iotBean.getCFSName();
            }
        }

        boolean enabledA = false;
        boolean enabledB = false;
        boolean enabledC = false;
        boolean enabledD = false;
        boolean offA = false;
        boolean offB = false;
        boolean offC = false;
        boolean offD = false;
        boolean onA = false;
        boolean onB = false;

        // Each icon is enabled unless its style value equals OFF's; A and B also test for ON's
        // value, because their backgrounds below depend on it.
        if ((dirtyFlags & 0x5L) != 0) {
            int offValue = TraysView.Style.OFF.getV();
            int onValue = TraysView.Style.ON.getV();
            enabledC = styleValueC != offValue;
            enabledD = styleValueD != offValue;
            offC = styleValueC == offValue;
            offA = styleValueA == offValue;
            offB = styleValueB == offValue;
            offD = styleValueD == offValue;
            enabledA = styleValueA != offValue;
            enabledB = styleValueB != offValue;
            onA = styleValueA == onValue;
            onB = styleValueB == onValue;

            // These ORs only touch the local copy: each pair of bits records which branch a
            // ternary further down will take, so the lookups after this block fetch just the
            // values that branch uses.
            if ((dirtyFlags & 0x5L) != 0) {
                if (offC)
                    dirtyFlags |= 0x100400L;
                else
                    dirtyFlags |= 0x80200L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (offA)
                    dirtyFlags |= 0x400000L;
                else
                    dirtyFlags |= 0x200000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (offB)
                    dirtyFlags |= 0x40000L;
                else
                    dirtyFlags |= 0x20000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (offD)
                    dirtyFlags |= 0x1000010L;
                else
                    dirtyFlags |= 0x800008L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (onA)
                    dirtyFlags |= 0x10000L;
                else
                    dirtyFlags |= 0x8000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (onB)
                    dirtyFlags |= 0x4000L;
                else
                    dirtyFlags |= 0x2000L;
            }
        }

        String filamentC = null;
        // Bit 0x200 means port C is not OFF; for an OFF port the subtitle shows "/" and the
        // filament name is never read. Bit 0x8 plays the same role for D.
        if ((dirtyFlags & 0x200L) != 0 && portC != null) {
            filamentC = portC.getFilamentsNameV2();
        }
        String filamentD = null;
        if ((dirtyFlags & 0x8L) != 0 && portD != null) {
            filamentD = portD.getFilamentsNameV2();
        }

        int portOffBackground = 0;
        // 0x110A000 joins the bits for D OFF, C OFF, A not ON and B not ON, the cases in which a
        // ternary below picks this resource; otherwise the id stays 0.
        if ((dirtyFlags & 0x110A000L) != 0) {
            portOffBackground = R.mipmap.m_devices_bg_cfs_port_off;
        }

        int pickBackground = 0;
        // 0x894000 joins the bits for D not OFF, C not OFF, A ON and B ON. Example: A with style
        // ON sets 0x10000 above, so this id is loaded and backgroundResA picks it.
        if ((dirtyFlags & 0x894000L) != 0) {
            pickBackground = R.drawable.m_devices_bg_filaments_pick;
        }

        String filamentA = null;
        // Bits 0x200000 and 0x20000 mean A and B are not OFF, so their filament names are read
        // only when the subtitle will show them.
        if ((dirtyFlags & 0x200000L) != 0 && portA != null) {
            filamentA = portA.getFilamentsNameV2();
        }
        String filamentB = null;
        if ((dirtyFlags & 0x20000L) != 0 && portB != null) {
            filamentB = portB.getFilamentsNameV2();
        }

        Drawable backgroundA = null;
        Drawable backgroundB = null;
        Drawable backgroundC = null;
        Drawable backgroundD = null;
        String filamentTextA = null;
        String filamentTextB = null;
        String filamentTextC = null;
        String filamentTextD = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // a port that is switched off shows "/" instead of its filament name
            filamentTextD = offD ? "/" : filamentD;
            filamentTextC = offC ? "/" : filamentC;
            // The masks above ensure that the id chosen here was loaded, so getDrawable never
            // receives the 0 default inside this block.
            int backgroundResB = onB ? pickBackground : portOffBackground;
            int backgroundResA = onA ? pickBackground : portOffBackground;
            filamentTextB = offB ? "/" : filamentB;
            int backgroundResC = offC ? portOffBackground : pickBackground;
            filamentTextA = offA ? "/" : filamentA;
            int backgroundResD = offD ? portOffBackground : pickBackground;
            // Each drawable is resolved against the root view's context.
            backgroundB = ContextCompat.getDrawable(getRoot().getContext(), backgroundResB);
            backgroundA = ContextCompat.getDrawable(getRoot().getContext(), backgroundResA);
            backgroundC = ContextCompat.getDrawable(getRoot().getContext(), backgroundResC);
            backgroundD = ContextCompat.getDrawable(getRoot().getContext(), backgroundResD);
        }

        // All bean-driven views are written together; each trays view gets its visibility, the
        // port's color as both progress and rim color, the style value and the scrap flag.
        if ((dirtyFlags & 0x5L) != 0) {
            this.traysA.setVisibility(visibilityA);
            this.traysA.setProgressColor(colorA);
            this.traysA.setRimColor(colorA);
            this.traysA.setViewStyle(styleValueA);
            this.traysA.setScrap(scrapA);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.aContainer, backgroundA);
            ViewUtils.setViewEnabled(this.ivIconA, enabledA);
            TextViewBindingAdapters.setTextIfChanged(this.titleA, portNameA);
            TextViewBindingAdapters.setTextIfChanged(this.subTitleA, filamentTextA);
            this.traysB.setVisibility(visibilityB);
            this.traysB.setProgressColor(colorB);
            this.traysB.setRimColor(colorB);
            this.traysB.setViewStyle(styleValueB);
            this.traysB.setScrap(scrapB);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.bContainer, backgroundB);
            ViewUtils.setViewEnabled(this.ivIconB, enabledB);
            TextViewBindingAdapters.setTextIfChanged(this.titleB, portNameB);
            TextViewBindingAdapters.setTextIfChanged(this.subTitleB, filamentTextB);
            this.traysC.setVisibility(visibilityC);
            this.traysC.setProgressColor(colorC);
            this.traysC.setRimColor(colorC);
            this.traysC.setViewStyle(styleValueC);
            this.traysC.setScrap(scrapC);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.cContainer, backgroundC);
            ViewUtils.setViewEnabled(this.ivIconC, enabledC);
            TextViewBindingAdapters.setTextIfChanged(this.titleC, portNameC);
            TextViewBindingAdapters.setTextIfChanged(this.subTitleC, filamentTextC);
            this.traysD.setVisibility(visibilityD);
            this.traysD.setProgressColor(colorD);
            this.traysD.setRimColor(colorD);
            this.traysD.setViewStyle(styleValueD);
            this.traysD.setScrap(scrapD);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.dContainer, backgroundD);
            ViewUtils.setViewEnabled(this.ivIconD, enabledD);
            TextViewBindingAdapters.setTextIfChanged(this.titleD, portNameD);
            TextViewBindingAdapters.setTextIfChanged(this.subTitleD, filamentTextD);
            TextViewBindingAdapters.setTextIfChanged(this.cfsNameText, cfsName);
        }

        // Runs for any change, a name-only one included, using the selected states computed in the
        // 0x7 block.
        if ((dirtyFlags & 0x7L) != 0) {
                ViewUtils.setViewSelected(this.ivIconA, selectedA);
                ViewUtils.setViewSelected(this.ivIconB, selectedB);
                ViewUtils.setViewSelected(this.ivIconC, selectedC);
                ViewUtils.setViewSelected(this.ivIconD, selectedD);

        }
    }

    /* flag mapping
        flag 0 (0x1L): iotBean
        flag 1 (0x2L): deviceName
        flag 2 (0x4L): null
    flag mapping end*/
}

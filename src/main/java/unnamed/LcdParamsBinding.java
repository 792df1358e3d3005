/*
 * setParams and setDeviceTypeInfo store a value, raise dirty bit 0x1 or 0x2, notify listeners and
 * request a rebind; invalidateAll replaces the bits with the full-rebind bit. executeBindings
 * later takes the bits and clears them under the object lock, so calls made before a pass
 * accumulate and are all handled by that one pass. The pass turns map entries into display strings
 * through ParamsDataHelper and yes/no resource strings, works out each row's visibility, and
 * writes only the views whose mask was dirty. Some rows depend on others: the gray range needs
 * aliasing enabled, the support detail needs support enabled, and each offset value row needs a
 * nonzero offset.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rentetia.cloudslice.model.ParamsLcdKey;
import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity;
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.modulecloudslice.R;

import java.util.HashMap;

/**
 * Binds the LCD slice parameter map and the device type info onto the summary rows. A params row
 * is shown only when its key exists in params. executeBindings() recomputes values under two masks: 5 means
 * params or full rebind, 6 means device info or full rebind.
 */
public class LcdParamsBinding extends DlpSliceBinding {
    /**
     * No included layouts, so mapBindings only fills the slots of this layout's own views.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the eight device-type and thickness view ids to slots 36 to 43 of the 44-slot bindings
     * array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lcdDeviceTypeIv, 36);
        sViewsWithIds.put(R.id.lcdDeviceTypeTitleIv, 37);
        sViewsWithIds.put(R.id.lcdDeviceTypeTv, 38);
        sViewsWithIds.put(R.id.lcdDeviceTypeLineView, 39);
        sViewsWithIds.put(R.id.lcdThicknessIv, 40);
        sViewsWithIds.put(R.id.lcdThicknessTitleTv, 41);
        sViewsWithIds.put(R.id.lcdThicknessTv, 42);
        sViewsWithIds.put(R.id.lcdThicknessLineView, 43);
    }
    // Dirty bits: 0x1 params, 0x2 device type info, 0x4 full rebind.
    public long mDirtyFlags = -1L;
    /**
     * Taken from slot 0 of the bindings array; its tag is cleared like the other bound views.
     */
    public final ConstraintLayout rootLayout;
    public LcdParamsBinding(DataBindingComponent bindingComponent, View view) {
        // 44 is the size of the bindings array, so every index cast in the next constructor must
        // stay below it.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 44, sIncludes, sViewsWithIds));
    }
    public LcdParamsBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Each slot index must match the view type it is cast to. A wrong index gives a
        // ClassCastException here or a view bound to the wrong field.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[19]
            , (View) bindings[25]
            , (AppCompatTextView) bindings[23]
            , (AppCompatTextView) bindings[24]
            , (AppCompatTextView) bindings[21]
            , (AppCompatTextView) bindings[22]
            , (ConstraintLayout) bindings[1]
            , (AppCompatImageView) bindings[36]
            , (View) bindings[39]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[37]
            , (AppCompatTextView) bindings[38]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[32]
            , (AppCompatTextView) bindings[31]
            , (AppCompatTextView) bindings[29]
            , (AppCompatTextView) bindings[28]
            , (AppCompatImageView) bindings[26]
            , (View) bindings[35]
            , (ConstraintLayout) bindings[30]
            , (AppCompatTextView) bindings[34]
            , (AppCompatTextView) bindings[33]
            , (AppCompatTextView) bindings[27]
            , (Group) bindings[4]
            , (AppCompatImageView) bindings[40]
            , (View) bindings[43]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[41]
            , (AppCompatTextView) bindings[42]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[8]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[5]
            , (View) bindings[18]
            , (View) bindings[11]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[20]
            );
        // Clears the tag on each view passed to the superclass except the eight that sViewsWithIds
        // locates by id, whose tags are left as they are.
        this.aliasingIv.setTag(null);
        this.aliasingLineView.setTag(null);
        this.aliasingTv.setTag(null);
        this.grayRangeTv.setTag(null);
        this.aliasingTitleTv.setTag(null);
        this.grayRangeTitleTv.setTag(null);
        this.deviceTypeLayout.setTag(null);
        this.deviceTypeNameTv.setTag(null);
        this.xyOffsetEnableTv.setTag(null);
        this.zOffsetEnableTv.setTag(null);
        this.supportDensityTv.setTag(null);
        this.supportDensityTitleTv.setTag(null);
        this.supportEnableTv.setTag(null);
        this.supportEnableTitleTv.setTag(null);
        this.supportIv.setTag(null);
        this.supportLineView.setTag(null);
        this.supportDetailLayout.setTag(null);
        this.padEnableTv.setTag(null);
        this.padEnableTitleTv.setTag(null);
        this.supportLabelTv.setTag(null);
        this.layerHeightGroup.setTag(null);
        this.layerHeightTv.setTag(null);
        this.xyOffsetValueTv.setTag(null);
        this.xyOffsetValueTitleTv.setTag(null);
        this.zOffsetIv.setTag(null);
        this.xyOffsetIv.setTag(null);
        this.zOffsetLineView.setTag(null);
        this.xyOffsetLineView.setTag(null);
        this.zOffsetValueTv.setTag(null);
        this.zOffsetTitleTv.setTag(null);
        this.xyOffsetTitleTv.setTag(null);
        this.zOffsetValueTitleTv.setTag(null);
        this.xyOffsetLabelTv.setTag(null);
        this.zOffsetLabelTv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.aliasingLabelTv.setTag(null);
        // Sets the root tag before invalidateAll so that the rebind requested there is for a fully
        // built binding.
        setRootTag(root);
        // Sets only the full-rebind bit, so the first executeBindings() pass fills every view whatever params
        // and device info hold.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings uses to clear the flags, so a pass that
        // is running but has not yet cleared them still counts as pending.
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
            // Plain assignment is enough because 0x4 falls inside both masks executeBindings() tests, so the
            // pass covers anything pending before this call.
            mDirtyFlags = 0x4L;
        }
        // Called outside the lock, so the lock is held only while the flag is written.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no observable field triggers a rebind; changes arrive only through the
        // setters and invalidateAll.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The casts are unchecked by the compiler. A value of the wrong type throws
        // ClassCastException, and null passes through and is stored as is.
        if (BindingIds.paramsId == variableId) {
            setParams((HashMap<String, String>) variable);
        }
        else if (BindingIds.deviceTypeInfoId == variableId) {
            setDeviceTypeInfo((DeviceTypeInfoBean) variable);
        }
        else {
            // An unknown id stores nothing and reports false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDeviceTypeInfo(DeviceTypeInfoBean deviceTypeInfo) {
        // The field is written before the bit is raised, so the pass that sees bit 0x2 reads this
        // value or a later one.
        this.mDeviceTypeInfo = deviceTypeInfo;
        synchronized(this) {
            // Raises only the device bit, so the next pass rewrites just the device-type layout
            // and name and leaves every params row as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.deviceTypeInfoId);
        super.requestRebind();
    }
    @Override
    public void setParams(HashMap<String, String> params) {
        this.mParams = params;
        synchronized(this) {
            // Raises only the params bit, so the next pass recomputes every params row but skips
            // the device-type views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.paramsId);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // The bits are copied and zeroed under the lock before any work is done. A setter called
        // during the pass raises fresh bits and gets its own later pass.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Both inputs are read once into locals, so every value derived in this pass comes from
        // the same params map and device info.
        HashMap<String, String> params = this.mParams;
        DeviceTypeBaseEntity deviceTypeInfo = this.mDeviceTypeInfo;
        // 5 combines the params bit 0x1 with the full-rebind bit 0x4.
        long paramsDirtyFlags = dirtyFlags & 5L;
        // Starts true so that when support is enabled and the support density key is present, the
        // detail layout shows with no further check.
        boolean hasSupportDetail = true;
        boolean hasZOffsetData;
        String grayRange;
        String xyOffsetValue;
        int aliasingVisibility;
        int layerHeightVisibility;
        String aliasingText;
        String supportDensityText;
        String maxGrayKeyName;
        boolean hasPadEnableData;
        int supportEnableVisibility;
        float xyOffsetFloatValue;
        boolean hasSupportEnableData;
        String minGrayKeyName;
        boolean hasXYOffsetData;
        int supportDensityVisibility;
        boolean isSupportEnabled;
        boolean hasSupportDensityData;
        int zOffsetVisibility;
        boolean isZOffsetNonZero;
        String supportEnableText;
        boolean isAliasingEnabled;
        String xyOffsetText;
        int xyOffsetVisibility;
        boolean hasAliasingEnableData;
        String zOffsetValue;
        String layerHeightText;
        String zOffsetText;
        String padEnableText;
        int padEnableVisibility;
        // All params-driven texts and visibilities are worked out inside this block. When it is
        // skipped, the else branch fills placeholders, and the params view writes at the end sit
        // behind the same mask.
        if (paramsDirtyFlags != 0L) {
            // Key names are fetched through getV() on each pass rather than cached in fields.
            String zOffsetKeyName = ParamsLcdKey.Z_OFFSET.getV();
            String layerHeightKeyName = ParamsLcdKey.LAYER_HEIGHT.getV();
            String supportDensityKeyName = ParamsLcdKey.SUPPORT_DENSITY.getV();
            String supportEnableKeyName = ParamsLcdKey.SUPPORT_ENABLE.getV();
            String xyOffsetKeyName = ParamsLcdKey.XY_OFFSET.getV();
            String padEnableKeyName = ParamsLcdKey.PAD_ENABLE.getV();
            minGrayKeyName = ParamsLcdKey.MIN_GRAY.getV();
            maxGrayKeyName = ParamsLcdKey.MAX_GRAY.getV();
            String aliasingEnableKeyName = ParamsLcdKey.ALIASING_ENABLE.getV();
            String layerHeightValue = ParamsDataHelper.formatLcdValue(ParamsLcdKey.LAYER_HEIGHT, params);
            xyOffsetValue = ParamsDataHelper.formatLcdValue(ParamsLcdKey.XY_OFFSET, params);
            String supportDensityValue = ParamsDataHelper.formatLcdValue(ParamsLcdKey.SUPPORT_DENSITY, params);
            zOffsetValue = ParamsDataHelper.formatLcdValue(ParamsLcdKey.Z_OFFSET, params);
            boolean hasLayerHeightData;
            String zOffsetRawValue;
            String supportEnableValue;
            String xyOffsetRawValue;
            String padEnableValue;
            String minGrayValue;
            String maxGrayValue;
            String aliasingValue;
            // With a null map every key counts as absent and every raw value is null, so every
            // params row ends up GONE.
            if (params != null) {
                // containsKey, not a null value, decides visibility: a key mapped to null still
                // makes its row VISIBLE.
                hasLayerHeightData = params.containsKey(layerHeightKeyName);
                zOffsetRawValue = params.get(zOffsetKeyName);
                hasZOffsetData = params.containsKey(zOffsetKeyName);
                hasSupportDensityData = params.containsKey(supportDensityKeyName);
                supportEnableValue = params.get(supportEnableKeyName);
                hasSupportEnableData = params.containsKey(supportEnableKeyName);
                xyOffsetRawValue = params.get(xyOffsetKeyName);
                hasXYOffsetData = params.containsKey(xyOffsetKeyName);
                padEnableValue = params.get(padEnableKeyName);
                hasPadEnableData = params.containsKey(padEnableKeyName);
                minGrayValue = params.get(minGrayKeyName);
                maxGrayValue = params.get(maxGrayKeyName);
                hasAliasingEnableData = params.containsKey(aliasingEnableKeyName);
                aliasingValue = params.get(aliasingEnableKeyName);
            }
            else {
                minGrayValue = null;
                maxGrayValue = null;
                aliasingValue = null;
                zOffsetRawValue = null;
                supportEnableValue = null;
                xyOffsetRawValue = null;
                padEnableValue = null;
                hasZOffsetData = false;
                hasLayerHeightData = false;
                hasSupportDensityData = false;
                hasSupportEnableData = false;
                hasXYOffsetData = false;
                hasPadEnableData = false;
                hasAliasingEnableData = false;
            }
            if (paramsDirtyFlags != 0L) {
                // These ORs record in the local dirtyFlags which way each condition went. Some of
                // these bits are read by the later mask tests, and none of them is stored back
                // into mDirtyFlags.
                dirtyFlags |= hasLayerHeightData ? 268435456L : 134217728L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasZOffsetData ? 17179869200L : 8589934600L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasSupportDensityData ? 1024L : 512L;
            }
            if ((dirtyFlags & 0x1000000L) != 0L) {
                if (hasSupportDensityData) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasSupportEnableData ? 17660905521152L : 8830452760576L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasXYOffsetData ? 262400L : 131200L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (hasPadEnableData) {
                    dirtyFlags |= 0x40000000L;
                }
                else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasAliasingEnableData ? 1125899906908160L : 562949953454080L;
            }
            // If formatLcdValue returns 0.05, the text becomes 0.05mm; a density of 60 becomes
            // 60%.
            layerHeightText = layerHeightValue + "mm";
            supportDensityText = supportDensityValue + "%";
            layerHeightVisibility = hasLayerHeightData ? View.VISIBLE : View.GONE;
            // The z offset is parsed from the raw map value, not from the formatted zOffsetValue
            // shown in the value row.
            float zOffsetFloatValue = ParamsDataHelper.parseFloatValue(zOffsetRawValue);
            zOffsetVisibility = hasZOffsetData ? View.VISIBLE : View.GONE;
            supportDensityVisibility = hasSupportDensityData ? View.VISIBLE : View.GONE;
            isSupportEnabled = ParamsDataHelper.parseBooleanValue(supportEnableValue);
            supportEnableVisibility = hasSupportEnableData ? View.VISIBLE : View.GONE;
            xyOffsetFloatValue = ParamsDataHelper.parseFloatValue(xyOffsetRawValue);
            xyOffsetVisibility = hasXYOffsetData ? View.VISIBLE : View.GONE;
            boolean isPadEnabled = ParamsDataHelper.parseBooleanValue(padEnableValue);
            padEnableVisibility = hasPadEnableData ? View.VISIBLE : View.GONE;
            // The range is built as min, a tilde, then max: a min of 10 and a max of 200 give
            // 10~200.
            String grayRangeStart = minGrayValue + "~";
            aliasingVisibility = hasAliasingEnableData ? View.VISIBLE : View.GONE;
            isAliasingEnabled = ParamsDataHelper.parseBooleanValue(aliasingValue);
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isSupportEnabled ? 4503599627370496L : 2251799813685248L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isPadEnabled ? 1048576L : 524288L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isAliasingEnabled ? 4096L : 2048L;
            }
            // Any nonzero z offset counts, including a negative one: -0.1 gives the yes text.
            isZOffsetNonZero = zOffsetFloatValue != 0.0F;
            // The yes and no strings are looked up through each target view's own Resources on
            // every pass, so they follow the current locale.
            supportEnableText = this.supportEnableTv.getResources().getString(isSupportEnabled ? com.rentetia.baselibrary.R.string.m_cs_text_yes : com.rentetia.baselibrary.R.string.m_cs_text_no);
            // The xy test is strictly positive, unlike the nonzero z test. A parsed -0.1 gives the
            // no text here, while the xy value row below still shows because it tests only for
            // nonzero.
            boolean isXYOffsetPositive = xyOffsetFloatValue > 0.0F;
            padEnableText = this.padEnableTv.getResources().getString(isPadEnabled ? com.rentetia.baselibrary.R.string.m_cs_text_yes : com.rentetia.baselibrary.R.string.m_cs_text_no);
            grayRange = grayRangeStart + maxGrayValue;
            aliasingText = this.aliasingTv.getResources().getString(isAliasingEnabled ? com.rentetia.baselibrary.R.string.m_cs_text_yes : com.rentetia.baselibrary.R.string.m_cs_text_no);
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isZOffsetNonZero ? 70368744177664L : 35184372088832L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isXYOffsetPositive ? 67108864L : 33554432L;
            }
            if (isZOffsetNonZero) {
                zOffsetText = this.zOffsetEnableTv.getResources().getString(com.rentetia.baselibrary.R.string.m_cs_text_yes);
            }
            else {
                zOffsetText = this.zOffsetEnableTv.getResources().getString(com.rentetia.baselibrary.R.string.m_cs_text_no);
            }
            if (isXYOffsetPositive) {
                xyOffsetText = this.xyOffsetEnableTv.getResources().getString(com.rentetia.baselibrary.R.string.m_cs_text_yes);
            }
            else {
                xyOffsetText = this.xyOffsetEnableTv.getResources().getString(com.rentetia.baselibrary.R.string.m_cs_text_no);
            }
        }
        else {
            // Placeholders only; with neither bit 0x1 nor 0x4 set, none of them reaches a view.
            xyOffsetFloatValue = 0.0F;
            supportDensityText = null;
            minGrayKeyName = null;
            grayRange = null;
            xyOffsetText = null;
            zOffsetText = null;
            aliasingText = null;
            maxGrayKeyName = null;
            supportEnableText = null;
            padEnableText = null;
            zOffsetValue = null;
            xyOffsetValue = null;
            layerHeightText = null;
            xyOffsetVisibility = 0;
            zOffsetVisibility = 0;
            aliasingVisibility = 0;
            supportDensityVisibility = 0;
            supportEnableVisibility = 0;
            isZOffsetNonZero = false;
            hasSupportDensityData = false;
            hasSupportEnableData = false;
            isAliasingEnabled = false;
            hasXYOffsetData = false;
            hasPadEnableData = false;
            isSupportEnabled = false;
            hasAliasingEnableData = false;
            layerHeightVisibility = 0;
            hasZOffsetData = false;
            padEnableVisibility = 0;
        }
        // 6 combines the device bit 0x2 with the full-rebind bit 0x4.
        long deviceDirtyFlags = dirtyFlags & 6L;
        boolean isDeviceTypeEmpty;
        String deviceTypeNameValue;
        if (deviceDirtyFlags != 0L) {
            // A null device info takes the branch that hides the device-type layout further down.
            isDeviceTypeEmpty = deviceTypeInfo == null;
            if (deviceDirtyFlags != 0L) {
                if (isDeviceTypeEmpty) {
                    dirtyFlags |= 0x1000000000000L;
                }
                else {
                    // Bit 0x800000000000 marks non-null device info and gates the isEmpty check on
                    // the name just below.
                    dirtyFlags |= 0x800000000000L;
                }
            }
            deviceTypeNameValue = deviceTypeInfo != null ? deviceTypeInfo.getName() : null;
        }
        else {
            deviceTypeNameValue = null;
            isDeviceTypeEmpty = false;
        }
        boolean isDeviceTypeNameEmpty;
        // An empty name hides the layout, while a null name from non-null info leaves it VISIBLE
        // with null text. Only a null info object or an empty string hides it.
        if ((dirtyFlags & 0x800000000000L) != 0L && deviceTypeNameValue != null) {
            isDeviceTypeNameEmpty = deviceTypeNameValue.isEmpty();
        }
        else {
            isDeviceTypeNameEmpty = false;
        }
        long aliasingDirtyFlags = dirtyFlags & 5L;
        int zOffsetValueVisibility;
        if (aliasingDirtyFlags != 0L) {
            // Each flag is forced false when its key is absent, whatever the parser made of the
            // null raw value, so a missing key always counts as disabled.
            if (!hasAliasingEnableData) {
                isAliasingEnabled = false;
            }
            if (!hasZOffsetData) {
                isZOffsetNonZero = false;
            }
            if (!hasSupportEnableData) {
                isSupportEnabled = false;
            }
            if (aliasingDirtyFlags != 0L) {
                if (isAliasingEnabled) {
                    // Bit 0x40 is set only when aliasing is on, and the min gray lookup further
                    // down reads it. That lookup must therefore come after this step.
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= isZOffsetNonZero ? 4294967296L : 2147483648L;
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (isSupportEnabled) {
                    // Bit 0x1000000 is set only when support is on, and the support detail step
                    // further down reads it.
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
            }
            // The z value row needs both the key and a nonzero parsed value. A present key holding
            // 0 hides the value row while the z enable row stays VISIBLE with the no text.
            zOffsetValueVisibility = isZOffsetNonZero ? View.VISIBLE : View.GONE;
        }
        else {
            zOffsetValueVisibility = 0;
            isAliasingEnabled = false;
            isSupportEnabled = false;
        }
        boolean isXYOffsetNonZero;
        // Reads a bit set during the params block together with the parsed value, so a zero xy
        // offset never shows the value row.
        if ((dirtyFlags & 0x40000L) != 0L && xyOffsetFloatValue != 0.0F) {
            isXYOffsetNonZero = true;
        }
        else {
            isXYOffsetNonZero = false;
        }
        if ((dirtyFlags & 0x2000L) != 0L) {
            String padEnableKeyName = ParamsLcdKey.PAD_ENABLE.getV();
            if (params != null) {
                hasPadEnableData = params.containsKey(padEnableKeyName);
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (hasPadEnableData) {
                    dirtyFlags |= 0x40000000L;
                }
                else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        }
        long xyOffsetDirtyFlags = dirtyFlags & 5L;
        int xyOffsetValueVisibility;
        if (xyOffsetDirtyFlags != 0L) {
            // An absent xy key forces the value row GONE even if the stale float was nonzero.
            if (!hasXYOffsetData) {
                isXYOffsetNonZero = false;
            }
            if (xyOffsetDirtyFlags != 0L) {
                dirtyFlags |= isXYOffsetNonZero ? 4398046511104L : 2199023255552L;
            }
            xyOffsetValueVisibility = isXYOffsetNonZero ? View.VISIBLE : View.GONE;
        }
        else {
            xyOffsetValueVisibility = 0;
        }
        long deviceNameDirtyFlags = dirtyFlags & 6L;
        int deviceTypeNameVisibility;
        if (deviceNameDirtyFlags != 0L) {
            // Null device info forces the empty case, so the layout is GONE whether or not a name
            // was ever set.
            if (isDeviceTypeEmpty) {
                isDeviceTypeNameEmpty = true;
            }
            if (deviceNameDirtyFlags != 0L) {
                dirtyFlags |= isDeviceTypeNameEmpty ? 1099511627776L : 549755813888L;
            }
            deviceTypeNameVisibility = isDeviceTypeNameEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            deviceTypeNameVisibility = 0;
        }
        boolean hasMinGrayData;
        // The min gray key is looked up only when bit 0x40 shows aliasing is enabled; otherwise it
        // counts as absent.
        if ((dirtyFlags & 0x40L) != 0L && params != null) {
            hasMinGrayData = params.containsKey(minGrayKeyName);
        }
        else {
            hasMinGrayData = false;
        }
        // With support enabled, the detail shows when the density key is present, or else when the
        // pad enable key is present. Example: support yes, no density key and a pad key present
        // gives VISIBLE.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            if (!hasSupportDensityData) {
                hasSupportDetail = hasPadEnableData;
            }
        }
        else {
            hasSupportDetail = false;
        }
        long supportDirtyFlags = dirtyFlags & 5L;
        int supportDetailVisibility;
        if (supportDirtyFlags != 0L) {
            // Missing min gray is forced when aliasing is off, which in turn hides the gray range
            // below.
            if (!isAliasingEnabled) {
                hasMinGrayData = false;
            }
            // Repeats the support-enabled condition under the params mask, so the detail layout is
            // GONE whenever support is off or absent.
            if (!isSupportEnabled) {
                hasSupportDetail = false;
            }
            if (supportDirtyFlags != 0L) {
                if (hasMinGrayData) {
                    // Bit 0x400000 marks that aliasing is on and the min key is present, and the
                    // max key lookup just below reads it.
                    dirtyFlags |= 0x400000L;
                }
                else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= hasSupportDetail ? 274877906944L : 137438953472L;
            }
            supportDetailVisibility = hasSupportDetail ? View.VISIBLE : View.GONE;
        }
        else {
            supportDetailVisibility = 0;
            hasMinGrayData = false;
        }
        boolean hasMaxGrayData;
        if ((dirtyFlags & 0x400000L) != 0L && params != null) {
            hasMaxGrayData = params.containsKey(maxGrayKeyName);
        }
        else {
            hasMaxGrayData = false;
        }
        long grayRangeDirtyFlags = dirtyFlags & 5L;
        int grayRangeVisibility;
        if (grayRangeDirtyFlags != 0L) {
            // The gray range shows only when the aliasing key is present and parses true and both
            // the min and max keys exist. If any of these fails, its title and value go GONE.
            if (!hasMinGrayData) {
                hasMaxGrayData = false;
            }
            if (grayRangeDirtyFlags != 0L) {
                dirtyFlags |= hasMaxGrayData ? 18014398509481984L : 9007199254740992L;
            }
            grayRangeVisibility = hasMaxGrayData ? View.VISIBLE : View.GONE;
        }
        else {
            grayRangeVisibility = 0;
        }
        // Writes every params-driven view in one place. Rows hidden as GONE still receive their
        // text, so the text is already current when they show again.
        if ((dirtyFlags & 0x5L) != 0) {
            this.aliasingIv.setVisibility(aliasingVisibility);
            this.aliasingLineView.setVisibility(aliasingVisibility);
            TextViewBindingAdapter.setText(this.aliasingTv, aliasingText);
            this.aliasingTv.setVisibility(aliasingVisibility);
            TextViewBindingAdapter.setText(this.grayRangeTv, grayRange);
            this.grayRangeTv.setVisibility(grayRangeVisibility);
            this.aliasingTitleTv.setVisibility(aliasingVisibility);
            this.grayRangeTitleTv.setVisibility(grayRangeVisibility);
            TextViewBindingAdapter.setText(this.xyOffsetEnableTv, xyOffsetText);
            this.xyOffsetEnableTv.setVisibility(xyOffsetVisibility);
            TextViewBindingAdapter.setText(this.zOffsetEnableTv, zOffsetText);
            this.zOffsetEnableTv.setVisibility(zOffsetVisibility);
            TextViewBindingAdapter.setText(this.supportDensityTv, supportDensityText);
            this.supportDensityTv.setVisibility(supportDensityVisibility);
            this.supportDensityTitleTv.setVisibility(supportDensityVisibility);
            TextViewBindingAdapter.setText(this.supportEnableTv, supportEnableText);
            this.supportEnableTv.setVisibility(supportEnableVisibility);
            this.supportEnableTitleTv.setVisibility(supportEnableVisibility);
            this.supportIv.setVisibility(supportEnableVisibility);
            this.supportLineView.setVisibility(supportEnableVisibility);
            this.supportDetailLayout.setVisibility(supportDetailVisibility);
            TextViewBindingAdapter.setText(this.padEnableTv, padEnableText);
            this.padEnableTv.setVisibility(padEnableVisibility);
            this.padEnableTitleTv.setVisibility(padEnableVisibility);
            this.supportLabelTv.setVisibility(supportEnableVisibility);
            // Layer height shows and hides as a Group, with its text set separately on
            // layerHeightTv.
            this.layerHeightGroup.setVisibility(layerHeightVisibility);
            TextViewBindingAdapter.setText(this.layerHeightTv, layerHeightText);
            TextViewBindingAdapter.setText(this.xyOffsetValueTv, xyOffsetValue);
            // The value row and its title share one visibility, separate from the xy enable row
            // above them.
            this.xyOffsetValueTv.setVisibility(xyOffsetValueVisibility);
            this.xyOffsetValueTitleTv.setVisibility(xyOffsetValueVisibility);
            this.zOffsetIv.setVisibility(zOffsetVisibility);
            this.xyOffsetIv.setVisibility(xyOffsetVisibility);
            this.zOffsetLineView.setVisibility(zOffsetVisibility);
            this.xyOffsetLineView.setVisibility(xyOffsetVisibility);
            TextViewBindingAdapter.setText(this.zOffsetValueTv, zOffsetValue);
            // The z value row and its title use zOffsetValueVisibility, while the icon, line,
            // label and enable text use the key-presence visibility.
            this.zOffsetValueTv.setVisibility(zOffsetValueVisibility);
            this.zOffsetTitleTv.setVisibility(zOffsetVisibility);
            this.xyOffsetTitleTv.setVisibility(xyOffsetVisibility);
            this.zOffsetValueTitleTv.setVisibility(zOffsetValueVisibility);
            this.xyOffsetLabelTv.setVisibility(xyOffsetVisibility);
            this.zOffsetLabelTv.setVisibility(zOffsetVisibility);
            this.aliasingLabelTv.setVisibility(aliasingVisibility);
        }
        // Only the device views depend on mask 6, so a params-only pass leaves them untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.deviceTypeLayout.setVisibility(deviceTypeNameVisibility);
            TextViewBindingAdapter.setText(this.deviceTypeNameTv, deviceTypeNameValue);
        }
    }
}

/*
 * Binds a print-parameter form to a PrintFileParamsBean and to an ObservableField<Integer> copy
 * count, in both directions. Setters and observable callbacks only set bits in dirtyFlags and ask
 * for a rebind. executeBindings later takes and clears those bits, reads the values they select
 * and writes them into the views. Text watchers added on a full pass push each edit back through
 * the params bean into its ObservableField, which comes back through onFieldChange as the dirty
 * bit for that same view.
 */
package unnamed;

import androidx.databinding.InverseBindingListener;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.rentetia.cloudslice.model.bean.DeviceTypeBaseEntity;
import com.rentetia.cloudslice.model.bean.PrintFileParamInputBean;
import com.rentetia.cloudslice.model.bean.PrintFileParamsBean;
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean;
import androidx.databinding.DataBindingComponent;

/**
 * The view fields used below (editFirst, labelThird, optionsGroup, unitGroup and so on) and
 * mParams, mCopyCount and viewModel are declared in the superclass. The views reach it through the
 * constructor.
 */
public class PrintFileParamBinding extends ActivityPrintParameterSetBinding  {

    /**
     * Include table for the 43 binding slots: the root in slot 0 includes the common_title_bar
     * layout, and that layout's binding lands in slot 14.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that carry only an id, with no binding tag, to slots 15 through 42 of the array
     * that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        // 43 must agree with the count passed to mapBindings and cover the highest slot the
        // constructor reads, 42. A smaller number would make that read go out of bounds.
        sIncludes = new ViewDataBinding.IncludedLayouts(43);
        sIncludes.setIncludes(
                0
                , new String[] {"common_title_bar"}
                , new int[] {14}
                , new int[] {com.rentetia.baselibrary.R.layout.common_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.bottomLayout, 15);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.submitTv, 16);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line1, 17);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_num_tv, 18);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_textview2, 19);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_name_tv, 20);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line2, 21);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_device_title, 22);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_textview15, 23);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line3, 24);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_consumables_title, 25);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_textview10, 26);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line4, 27);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_textview3, 28);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line5, 29);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_infill_title, 30);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line6, 31);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_support_title, 32);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_rb_group, 33);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_radiobutton, 34);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_radiobutton2, 35);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_support_input, 36);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line7, 37);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.line8, 38);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_time_title, 39);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_day_tv, 40);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_hour_tv, 41);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_file_minu_tv, 42);
    }
    // views
    public final ConstraintLayout rootLayout2;
    // listeners
    public InverseBindingListener filamentNameListener = new InverseBindingListener(){

        // Runs from the text watcher on editFirst after each edit and copies the current text into
        // params.paramInput.filamentName. If mParams, its paramInput or that field is null, the
        // edit is dropped, and the view then shows text the model never receives.
        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editFirst);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getFilamentName
                    ObservableField<String> paramsParamInputFilamentNameObj = paramInputObj.getFilamentName();
                    // paramsObj.getParamInput().getFilamentName() != null

                    if (paramsParamInputFilamentNameObj != null) {
                        // Setting the field notifies registration slot 1. onChangeFilamentName
                        // then sets 0x2, and the next executeBindings passes this same text back
                        // to editFirst through setTextIfChanged.
                        paramsParamInputFilamentNameObj.set(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Follows the same path as the filament listener, from editSecond into
     * paramInput.timeDayInput. That field is registered in slot 7 and its changes set bit 0x80.
     */
    public InverseBindingListener timeDayListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editSecond);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getTimeDayInput
                    ObservableField<String> paramsParamInputTimeDayInputObj = paramInputObj.getTimeDayInput();
                    // paramsObj.getParamInput().getTimeDayInput() != null

                    if (paramsParamInputTimeDayInputObj != null) {
                        paramsParamInputTimeDayInputObj.set(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Writes labelThird's text into the printer entity with setName. This name is a plain String,
     * not an ObservableField, so nothing is registered for it and an edit sets no dirty bit.
     * labelThird is refreshed from the model only on a full invalidate or a new params (mask
     * 0x600).
     */
    public InverseBindingListener printerNameListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(labelThird);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // recordBean
                PrintFileRecordBean recordBeanObj = paramsObj.getRecordBean();
                // paramsObj.getRecordBean() != null

                if (recordBeanObj != null) {
                    // recordBean.getPrinter
                    DeviceTypeBaseEntity recordBeanPrinterObj = recordBeanObj.getPrinter();
                    // paramsObj.getRecordBean().getPrinter() != null

                    if (recordBeanPrinterObj != null) {
                        recordBeanPrinterObj.setName(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Copies editThird into paramInput.timeHourInput, the field registered in slot 3. Its changes
     * set bit 0x8.
     */
    public InverseBindingListener timeHourListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editThird);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getTimeHourInput
                    ObservableField<String> paramsParamInputTimeHourInputObj = paramInputObj.getTimeHourInput();
                    // paramsObj.getParamInput().getTimeHourInput() != null

                    if (paramsParamInputTimeHourInputObj != null) {
                        paramsParamInputTimeHourInputObj.set(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Copies editFourth into paramInput.infillP, the field registered in slot 6 with bit 0x40. The
     * same bit also drives labelSixth's visibility, so clearing this text hides labelSixth on the
     * next pass.
     */
    public InverseBindingListener infillListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editFourth);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getInfillP
                    ObservableField<String> paramsParamInputInfillPObj = paramInputObj.getInfillP();
                    // paramsObj.getParamInput().getInfillP() != null

                    if (paramsParamInputInfillPObj != null) {
                        paramsParamInputInfillPObj.set(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Copies editFifth into paramInput.layerH, the field registered in slot 5 with bit 0x20.
     */
    public InverseBindingListener layerHeightListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editFifth);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getLayerH
                    ObservableField<String> paramsParamInputLayerHObj = paramInputObj.getLayerH();
                    // paramsObj.getParamInput().getLayerH() != null

                    if (paramsParamInputLayerHObj != null) {
                        paramsParamInputLayerHObj.set(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Copies editSixth into paramInput.timeMinuInput, the field registered in slot 0 with bit 0x1.
     */
    public InverseBindingListener timeMinuteListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editSixth);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getTimeMinuInput
                    ObservableField<String> paramsParamInputTimeMinuInputObj = paramInputObj.getTimeMinuInput();
                    // paramsObj.getParamInput().getTimeMinuInput() != null

                    if (paramsParamInputTimeMinuInputObj != null) {
                        paramsParamInputTimeMinuInputObj.set(textViewString);
                    }
                }
            }
        }
    };

    /**
     * Copies editSeventh into paramInput.printSpeed, the field registered in slot 4 with bit 0x10.
     */
    public InverseBindingListener printSpeedListener = new InverseBindingListener(){

        @Override
        public final void onChange(){
            String textViewString = TextViewBindingAdapters.getText(editSeventh);
            // params
            PrintFileParamsBean paramsObj = mParams;
            // paramsObj != null

            if (paramsObj != null) {
                // paramInput
                PrintFileParamInputBean paramInputObj = paramsObj.getParamInput();
                // paramsObj.getParamInput() != null

                if (paramInputObj != null) {
                    // paramInput.getPrintSpeed
                    ObservableField<String> paramsParamInputPrintSpeedObj = paramInputObj.getPrintSpeed();
                    // paramsObj.getParamInput().getPrintSpeed() != null

                    if (paramsParamInputPrintSpeedObj != null) {
                        paramsParamInputPrintSpeedObj.set(textViewString);
                    }
                }
            }
        }
    };
    /**
     * Pending-change bits, read and written only inside synchronized(this). Bit 1<<n belongs to
     * observable slot n: 0x1 time minutes, 0x2 filament, 0x4 copy count, 0x8 time hours, 0x10
     * speed, 0x20 layer height, 0x40 infill, 0x80 time days, 0x100 title bar. 0x200 marks a new
     * params and 0x400 a full invalidate. The starting -1 is replaced with 0x400 when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    /**
     * Inflation entry point. mapBindings walks the root view and fills a 43-slot array with the
     * tagged views, the views listed in sViewsWithIds and the included title-bar binding, and the
     * next constructor unpacks that array.
     */
    public PrintFileParamBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    public PrintFileParamBinding(DataBindingComponent bindingComponent, View root, Object[] textViewObjs) {
        // 9 is the number of observable slots this binding can register, ids 0 to 8, matching
        // onFieldChange. The casts must follow the superclass constructor's parameter order, and a
        // slot that holds another view type fails here with ClassCastException.
        super(bindingComponent, root, 9
                , (ConstraintLayout) textViewObjs[15]
                , (Group) textViewObjs[7]
                , (View) textViewObjs[17]
                , (View) textViewObjs[21]
                , (View) textViewObjs[24]
                , (View) textViewObjs[27]
                , (View) textViewObjs[29]
                , (View) textViewObjs[31]
                , (View) textViewObjs[37]
                , (Space) textViewObjs[38]
                , (AppCompatEditText) textViewObjs[2]
                , (AppCompatTextView) textViewObjs[25]
                , (AppCompatEditText) textViewObjs[11]
                , (AppCompatTextView) textViewObjs[40]
                , (AppCompatTextView) textViewObjs[1]
                , (AppCompatTextView) textViewObjs[22]
                , (AppCompatEditText) textViewObjs[12]
                , (AppCompatTextView) textViewObjs[41]
                , (AppCompatEditText) textViewObjs[6]
                , (AppCompatTextView) textViewObjs[5]
                , (AppCompatTextView) textViewObjs[30]
                , (AppCompatEditText) textViewObjs[4]
                , (AppCompatTextView) textViewObjs[3]
                , (AppCompatEditText) textViewObjs[13]
                , (AppCompatTextView) textViewObjs[42]
                , (AppCompatTextView) textViewObjs[20]
                , (AppCompatTextView) textViewObjs[18]
                , (AppCompatEditText) textViewObjs[9]
                , (AppCompatTextView) textViewObjs[8]
                , (AppCompatTextView) textViewObjs[36]
                , (AppCompatTextView) textViewObjs[32]
                , (AppCompatTextView) textViewObjs[39]
                , (AppCompatRadioButton) textViewObjs[34]
                , (AppCompatRadioButton) textViewObjs[35]
                , (RadioGroup) textViewObjs[33]
                , (AppCompatTextView) textViewObjs[26]
                , (AppCompatTextView) textViewObjs[23]
                , (AppCompatTextView) textViewObjs[19]
                , (AppCompatTextView) textViewObjs[28]
                , (Group) textViewObjs[10]
                , (AppCompatTextView) textViewObjs[16]
                , (CommonTitleBarBinding) textViewObjs[14]
        );
        // Clears the binding tags that mapBindings used to find the tagged views.
        this.optionsGroup.setTag(null);
        this.editFirst.setTag(null);
        this.editSecond.setTag(null);
        this.labelThird.setTag(null);
        this.editThird.setTag(null);
        this.editFourth.setTag(null);
        this.labelSixth.setTag(null);
        this.editFifth.setTag(null);
        this.labelEighth.setTag(null);
        this.editSixth.setTag(null);
        this.editSeventh.setTag(null);
        this.labelTwelfth.setTag(null);
        // The root view comes from slot 0 and is kept in this class instead of being passed to the
        // superclass.
        this.rootLayout2 = (ConstraintLayout) textViewObjs[0];
        this.rootLayout2.setTag(null);
        this.unitGroup.setTag(null);
        // Makes this binding the container of the included title-bar binding.
        setContainedBinding(this.viewModel);
        setRootTag(root);
        // Sets dirtyFlags to 0x400 and schedules the first pass, which fills every view and
        // attaches the text watchers.
        invalidateAll();
    }
    /**
     * Reports pending work while this binding has any dirty bit, or while the contained binding
     * reports pending work. The flag read happens under the lock, and the contained binding is
     * asked outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (viewModel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // Assigns rather than ORs. 0x400 is part of every mask in executeBindings, so
                    // it alone forces every branch and makes any earlier bits redundant.
                    dirtyFlags = 0x400L;
        }
        // The contained binding is invalidated as well, before the rebind request, so both refresh
        // on the same pass.
        viewModel.invalidateAll();
        requestRebind();
    }

    /**
     * Dispatches by local slot id. Ids 0 to 7 are the ObservableFields registered through
     * updateRegistration in setCopyCount and executeBindings, and 8 is the title-bar binding. A
     * true result tells the framework a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTimeMinute((ObservableField<String>) observable, fieldId);
            case 1 :
                return onChangeFilamentName((ObservableField<String>) observable, fieldId);
            case 2 :
                // Slot 2 is the copy-count field registered in setCopyCount, so its handler sets
                // 0x4, the same bit that setCopyCount sets.
                return onChangeFileState((ObservableField<Integer>) observable, fieldId);
            case 3 :
                return onChangeTimeHour((ObservableField<String>) observable, fieldId);
            case 4 :
                return onChangePrintSpeed((ObservableField<String>) observable, fieldId);
            case 5 :
                return onChangeLayerHeight((ObservableField<String>) observable, fieldId);
            case 6 :
                return onChangeInfill((ObservableField<String>) observable, fieldId);
            case 7 :
                return onChangeTimeDay((ObservableField<String>) observable, fieldId);
            case 8 :
                return onChangeTitleBar((CommonTitleBarBinding) observable, fieldId);
        }
        // An unknown slot id is ignored and reports no change.
        return false;
    }
    public final boolean onChangeFilamentName(ObservableField<String> ObservableField, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty; any other property id is
        // ignored and returns false. The other change handlers work the same way.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, infillP. Bit 0x40 reruns both the editFourth text and the labelSixth visibility.
     */
    public final boolean onChangeInfill(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, layerH, with bit 0x20.
     */
    public final boolean onChangeLayerHeight(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, printSpeed, with bit 0x10.
     */
    public final boolean onChangePrintSpeed(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, timeDayInput, with bit 0x80.
     */
    public final boolean onChangeTimeDay(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, timeHourInput, with bit 0x8.
     */
    public final boolean onChangeTimeHour(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0, timeMinuInput, with bit 0x1.
     */
    public final boolean onChangeTimeMinute(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles slot 2, the copy-count ObservableField<Integer>. Bit 0x4 reruns the visibility
     * branch for optionsGroup and unitGroup (mask 0x404).
     */
    public final boolean onChangeFileState(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, the title-bar binding. Bit 0x100 is in none of the masks in executeBindings, so it
     * only makes a pass happen. In that pass executeBindingsOn runs the title bar's own bindings.
     */
    private boolean onChangeTitleBar(CommonTitleBarBinding CommonTitleBarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The contained binding gets the same lifecycle owner, so it observes LiveData against the
        // same lifecycle as this one.
        viewModel.setLifecycleOwner(lifecycleOwner);
    }
    /**
     * Handles only the params and copyCount variable ids and returns false for any other id,
     * leaving that variable unset.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.params == variableId) {
            setParams((PrintFileParamsBean) variable);
        }
        else if (BR.copyCount == variableId) {
            // The cast is unchecked on the type argument. Any ObservableField passes, and a
            // different object fails with ClassCastException.
            setCopyCount((ObservableField<Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The bean itself is not registered as an observable. Later changes inside it are seen only
     * through the ObservableFields registered in executeBindings, or by calling setParams again.
     */
    @Override
    public void setParams(PrintFileParamsBean Params) {
        this.mParams = Params;
        synchronized(this) {
            // 0x200 is in every params-derived mask (0x6fb and each 0x6xx), so a new bean
            // refreshes every text view. It is not in 0x404, so the copy-count visibility stays as
            // it was.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.params);
        super.requestRebind();
    }
    @Override
    public void setCopyCount(ObservableField<Integer> CopyCount) {
        // Moves slot 2's listener from the previous field to the new one before storing it, so
        // only the current field can set 0x4. Passing null just unregisters the old one.
        updateRegistration(2, CopyCount);
        this.mCopyCount = CopyCount;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.copyCount);
        super.requestRebind();
    }

    /**
     * Runs on the pass that follows a rebind request. It takes and clears dirtyFlags in one locked
     * step, so a change arriving meanwhile sets fresh bits for another pass instead of being lost.
     * All values are read into locals first, and then each view is written under its own bit mask.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean itemCopyCountBoolean2 = false;
        boolean itemCopyCountBoolean2Boolean = false;
        String paramsRecordBeanPrinterName = null;
        String paramsParamInputTimeDayInputGet = null;
        int copyCountGetValue = 0;
        PrintFileParamsBean paramsObj = mParams;
        String paramsParamInputTimeMinuInputGet = null;
        boolean textUtilsIsEmptyParamsParamInputInfillPGet = false;
        String paramsParamInputInfillPGet = null;
        ObservableField<Integer> copyCountObj = mCopyCount;
        String paramsParamInputLayerHGet = null;
        String paramsParamInputTimeHourInputGet = null;
        String paramsParamInputPrintSpeedGet = null;
        String paramsParamInputFilamentNameGet = null;

        int android_view_View_VISIBLEViewgetVisibilityViewUtilsIsVisible = 0;
        // 0x6fb is the full pass, a new params and each string field bit (0x1, 0x2, 0x8 to 0x80),
        // leaving out only copy count and title bar. Example: after setParams alone the flags are
        // 0x200, so this block runs, the 0x404 block below does not, and the 0x400 block does not
        // attach the watchers again.
        if ((dirtyFlags & 0x6fbL) != 0) {


                // The printer name is read only on a full pass or a new params (0x600), because no
                // observable slot tracks it.
                if ((dirtyFlags & 0x600L) != 0) {

                        // paramsObj.getRecordBean()
                        PrintFileRecordBean paramsRecordBeanObj = null;
                        if (paramsObj != null) {
                            paramsRecordBeanObj = paramsObj.getRecordBean();
                        }
                        // paramsObj.getRecordBean().getPrinter()
                        DeviceTypeBaseEntity paramsRecordBeanPrinterObj = null;
                        if (paramsRecordBeanObj != null) {
                            paramsRecordBeanPrinterObj = paramsRecordBeanObj.getPrinter();
                        }
                        // paramsObj.getRecordBean().getPrinter().getName()
                        if (paramsRecordBeanPrinterObj != null) {
                            paramsRecordBeanPrinterName = paramsRecordBeanPrinterObj.getName();
                        }
                }
                    // paramsObj.getParamInput()
                    PrintFileParamInputBean paramsParamInputObj = null;
                    // paramInput is fetched once and shared by every field branch below. A null
                    // bean or null paramInput leaves each value null, and null is what then goes
                    // to the views.
                    if (paramsObj != null) {
                        paramsParamInputObj = paramsObj.getParamInput();
                    }


                // Mask 0x601 runs this branch when the minutes field itself changed (0x1), on a
                // new params, or on a full pass.
                if ((dirtyFlags & 0x601L) != 0) {

                        // paramsObj.getParamInput().getTimeMinuInput()
                        ObservableField<String> paramsParamInputTimeMinuInputObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputTimeMinuInputObj = paramsParamInputObj.getTimeMinuInput();
                        }

                        // Registers on every run so slot 0 always follows the field of the current
                        // params. When the path yields null, the old field is unregistered and a
                        // replaced bean can no longer set bits here.
                        updateRegistration(0, paramsParamInputTimeMinuInputObj);


                        if (paramsParamInputTimeMinuInputObj != null) {
                            // read paramsObj.getParamInput().getTimeMinuInput().get()
                            paramsParamInputTimeMinuInputGet = paramsParamInputTimeMinuInputObj.get();
                        }
                }


                // Same steps for the filament name: mask 0x602, slot 1.
                if ((dirtyFlags & 0x602L) != 0) {

                        // paramsObj.getParamInput().getFilamentName()
                        ObservableField<String> paramsParamInputFilamentNameObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputFilamentNameObj = paramsParamInputObj.getFilamentName();
                        }

                        updateRegistration(1, paramsParamInputFilamentNameObj);


                        if (paramsParamInputFilamentNameObj != null) {
                            // read paramsObj.getParamInput().getFilamentName().get()
                            paramsParamInputFilamentNameGet = paramsParamInputFilamentNameObj.get();
                        }
                }


                // Same steps for hours: mask 0x608, slot 3.
                if ((dirtyFlags & 0x608L) != 0) {

                        // paramsObj.getParamInput().getTimeHourInput()
                        ObservableField<String> paramsParamInputTimeHourInputObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputTimeHourInputObj = paramsParamInputObj.getTimeHourInput();
                        }

                        updateRegistration(3, paramsParamInputTimeHourInputObj);


                        if (paramsParamInputTimeHourInputObj != null) {
                            // read paramsObj.getParamInput().getTimeHourInput().get()
                            paramsParamInputTimeHourInputGet = paramsParamInputTimeHourInputObj.get();
                        }
                }


                // Same steps for print speed: mask 0x610, slot 4.
                if ((dirtyFlags & 0x610L) != 0) {

                        // paramsObj.getParamInput().getPrintSpeed()
                        ObservableField<String> paramsParamInputPrintSpeedObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputPrintSpeedObj = paramsParamInputObj.getPrintSpeed();
                        }

                        updateRegistration(4, paramsParamInputPrintSpeedObj);


                        if (paramsParamInputPrintSpeedObj != null) {
                            // read paramsObj.getParamInput().getPrintSpeed().get()
                            paramsParamInputPrintSpeedGet = paramsParamInputPrintSpeedObj.get();
                        }
                }


                // Same steps for layer height: mask 0x620, slot 5.
                if ((dirtyFlags & 0x620L) != 0) {

                        // paramsObj.getParamInput().getLayerH()
                        ObservableField<String> paramsParamInputLayerHObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputLayerHObj = paramsParamInputObj.getLayerH();
                        }

                        updateRegistration(5, paramsParamInputLayerHObj);


                        if (paramsParamInputLayerHObj != null) {
                            // read paramsObj.getParamInput().getLayerH().get()
                            paramsParamInputLayerHGet = paramsParamInputLayerHObj.get();
                        }
                }


                // Besides the text, infill decides labelSixth's visibility: a null or empty value
                // gives GONE and any text gives VISIBLE. Example: "" gives GONE, "20" gives
                // VISIBLE.
                if ((dirtyFlags & 0x640L) != 0) {

                        // paramsObj.getParamInput().getInfillP()
                        ObservableField<String> paramsParamInputInfillPObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputInfillPObj = paramsParamInputObj.getInfillP();
                        }

                        updateRegistration(6, paramsParamInputInfillPObj);


                        if (paramsParamInputInfillPObj != null) {
                            // read paramsObj.getParamInput().getInfillP().get()
                            paramsParamInputInfillPGet = paramsParamInputInfillPObj.get();
                        }


                        // read TextUtils.isEmpty(paramsObj.getParamInput().getInfillP().get())
                        textUtilsIsEmptyParamsParamInputInfillPGet = TextUtils.isEmpty(paramsParamInputInfillPGet);
                    if((dirtyFlags& 0x640L) != 0) {
                        if(textUtilsIsEmptyParamsParamInputInfillPGet) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }


                        // read TextUtils.isEmpty(...) ? View.GONE : View.VISIBLE
                        android_view_View_VISIBLEViewgetVisibilityViewUtilsIsVisible = (textUtilsIsEmptyParamsParamInputInfillPGet ? android.view.View.GONE : android.view.View.VISIBLE);
                }


                // Same steps for days: mask 0x680, slot 7.
                if ((dirtyFlags & 0x680L) != 0) {

                        // paramsObj.getParamInput().getTimeDayInput()
                        ObservableField<String> paramsParamInputTimeDayInputObj = null;
                        if (paramsParamInputObj != null) {
                            paramsParamInputTimeDayInputObj = paramsParamInputObj.getTimeDayInput();
                        }

                        updateRegistration(7, paramsParamInputTimeDayInputObj);


                        if (paramsParamInputTimeDayInputObj != null) {
                            // read paramsObj.getParamInput().getTimeDayInput().get()
                            paramsParamInputTimeDayInputGet = paramsParamInputTimeDayInputObj.get();
                        }
                }

        }


        // Copy-count rule: both groups show unless the count is exactly 2. safeUnbox turns a null
        // field or a null value into 0, so a missing count shows them. Example: get() returns 2,
        // so the test is false and the groups get GONE; 1 or 3 gives VISIBLE.
        if ((dirtyFlags & 0x404L) != 0) {


                // read copyCount.get() != 2
                itemCopyCountBoolean2Boolean = ViewDataBinding.safeUnbox(copyCountObj != null ? copyCountObj.get() : null) != 2;
            if((dirtyFlags& 0x404L) != 0) {
                if(itemCopyCountBoolean2Boolean) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                itemCopyCountBoolean2 = itemCopyCountBoolean2Boolean;
                // read (copyCount.get() != 2) ? View.VISIBLE : View.GONE
                copyCountGetValue = ((itemCopyCountBoolean2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x404L) != 0) {

            // Both groups take the same visibility value.
            this.optionsGroup.setVisibility((copyCountGetValue));
            this.unitGroup.setVisibility((copyCountGetValue));
        }
        if ((dirtyFlags & 0x602L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editFirst, paramsParamInputFilamentNameGet);
        }
        // 0x400 is set only by invalidateAll, so the text watchers and the unit labels are applied
        // on the first pass and on each later full invalidate, never on ordinary field changes.
        if ((dirtyFlags & 0x400L) != 0) {

            TextViewBindingAdapters.addTextWatcher(this.editFirst, null, null, null, filamentNameListener);
            TextViewBindingAdapters.addTextWatcher(this.editSecond, null, null, null, timeDayListener);
            TextViewBindingAdapters.addTextWatcher(this.labelThird, null, null, null, printerNameListener);
            TextViewBindingAdapters.addTextWatcher(this.editThird, null, null, null, timeHourListener);
            TextViewBindingAdapters.addTextWatcher(this.editFourth, null, null, null, infillListener);
            TextViewBindingAdapters.addTextWatcher(this.editFifth, null, null, null, layerHeightListener);
            // Each unit label is a string resource with the unit appended. For example, a resource
            // text "Layer height" becomes "Layer height(mm)".
            String labelEighthResourcesGetStringLabelEighthAndroid = labelEighth.getResources().getString(com.rentetia.modulecloudslice.R.string.m_cs_text_layer_height_2);
            TextViewBindingAdapters.setTextIfChanged(this.labelEighth, labelEighthResourcesGetStringLabelEighthAndroid + "(mm)");
            TextViewBindingAdapters.addTextWatcher(this.editSixth, null, null, null, timeMinuteListener);
            TextViewBindingAdapters.addTextWatcher(this.editSeventh, null, null, null, printSpeedListener);
            String labelTwelfthResourcesGetStringLabelTwelfthAndroid = labelTwelfth.getResources().getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print);
            TextViewBindingAdapters.setTextIfChanged(this.labelTwelfth, labelTwelfthResourcesGetStringLabelTwelfthAndroid + "(mm/s)");
        }
        // Each text view below is written only under its own field's mask, so an edit to one field
        // does not rewrite the others.
        if ((dirtyFlags & 0x680L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editSecond, paramsParamInputTimeDayInputGet);
        }
        // Written only under 0x600, a full pass or a new params.
        if ((dirtyFlags & 0x600L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.labelThird, paramsRecordBeanPrinterName);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editThird, paramsParamInputTimeHourInputGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editFourth, paramsParamInputInfillPGet);
            // labelSixth follows the infill visibility computed above, under the same 0x640 mask.
            this.labelSixth.setVisibility((android_view_View_VISIBLEViewgetVisibilityViewUtilsIsVisible));
        }
        if ((dirtyFlags & 0x620L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editFifth, paramsParamInputLayerHGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editSixth, paramsParamInputTimeMinuInputGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.editSeventh, paramsParamInputPrintSpeedGet);
        }
                // The contained title-bar binding runs its own pending bindings last, after all of
                // this binding's views are written.
                ViewDataBinding.executeBindingsOn(this.viewModel);
    }
}

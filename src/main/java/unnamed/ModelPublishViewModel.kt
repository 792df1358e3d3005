/*
 * Holds the editable state of a model publish form and checks it before submission. Text, flag,
 * price and selection fields are data-binding properties whose setters notify their own binding
 * id. Pictures, the step, the pricing type, the share flag and validation errors go out through
 * LiveData. Subclasses react to pricing changes through onPublishModeChanged, applyPricing and
 * isPersonalAccount. validatePublish relies on collectMissingFields, which reads most of these
 * fields along with the picture and share LiveData, so it gives current results only after the
 * form values are set.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.ModelAiBean
import com.rentetia.modulemodel.model.bean.PricingType
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * 模型发布模型
 */
open class ModelPublishViewModel : ModelImportViewModel() {

    val maxTitleLength = 60
    val maxDescLength = 2000
    //最大可选图片数量
    val maxPicCount by lazy {
        // A configured picture limit replaces the default of 9, and one is subtracted in both
        // cases, so with no config maxPicCount is 8. Because the value is lazy, the config is read
        // only once, on first access.
        val data = ConfigManager.getInstance().getBaseConfig()?.picUploadNum?.model

        (if (data == null) 9 else data) -1
    }

    /**
     * Subclasses override this lower bound. The base form has no minimum.
     */
    open fun getMinPicCount() = 0

    val _pictureData = MutableLiveData<PictureInfoBean?>()
    val pictureData = _pictureData as LiveData<PictureInfoBean?>

    val _aiResult = MutableLiveData<NetLiveData<ModelAiBean>>()
    val aiResultData = _aiResult as LiveData<NetLiveData<ModelAiBean>>

    /**
     * appendPictures and removePicture change this list in place and then assign it back to
     * itself, which is what makes observers fire.
     */
    val _pictureListData = MutableLiveData2<ArrayList<PictureInfoBean>>()
    val pictureListData = _pictureListData as LiveData<ArrayList<PictureInfoBean>>


    val _selectedPicturesData = MutableLiveData2<ArrayList<PictureInfoBean>>()
    val selectedPicturesData = _selectedPicturesData as LiveData<ArrayList<PictureInfoBean>>

    /**
     * A null argument is stored as an empty list, so observers never receive null from this
     * setter.
     */
    fun setSelectedPictures(list: ArrayList<PictureInfoBean>?) {
        _selectedPicturesData.value = list ?: ArrayList()
    }

    val tags = ArrayList<String>()
    /**
     * The setter is private. From outside the list can only be read or mutated, never replaced.
     */
    var origins = ArrayList<ModelOrigin>()
        private set

    private val _stepData = MutableLiveData2<Int>()
    val stepData: LiveData<Int> = _stepData

    val _pricingTypeData = MutableLiveData2<PricingType>()
    val pricingTypeData = _pricingTypeData as LiveData<PricingType>

    init {
        // A new form starts as free. The package-only checks in collectMissingFields stay off
        // until setPricingType picks another type.
        _pricingTypeData.value = PricingType.TYPE_FREE
    }

    /**
     * The first element is the key of the first missing field. The second element is the full list
     * produced by collectMissingFields.
     */
    private val _validationError = MutableLiveData2<Pair<String, ArrayList<String>>>()
    val validationErrorData: LiveData<Pair<String, ArrayList<String>>> = _validationError

    val _originsLiveData = MutableLiveData<ArrayList<ModelOrigin>>()
    val originsData = _originsLiveData as LiveData<ArrayList<ModelOrigin>>



    @Bindable var desc: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.desc)
        }

    @Bindable var brief: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.brief)
        }

    @Bindable var saleTime: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.saleTime)
        }

    @Bindable var name: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.name)
        }

    @Bindable var selectedIndexes: ArrayList<Int> = ArrayList()
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.selectedIndexes)
        }

    @Bindable var modelTitle: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.modelTitle)
        }

    @Bindable var categories: ArrayList<CategoryInfoBean> = ArrayList()

    val _shareFlag = MutableLiveData2<Boolean>()
    val shareFlagData = _shareFlag as LiveData<Boolean>

    // Read by the content and category-row bindings: price row, row divider and selected mark.
    val priceVisible: LiveData<Boolean> = MutableLiveData()
    /**
     * This is a plain field with no notify call, so changing it does not refresh any bound view.
     */
    var isDividerVisible = false
    val selected: LiveData<Boolean> = MutableLiveData()
    // Read by the page binding: tags locked, and price row hidden once loaded.
    @Bindable var authorityOrPublished = false
    @Bindable var featureLoaded = false

    fun setShareFlag(share: Boolean) {
        _shareFlag.value = share
    }

    val _refreshSignal = MutableLiveData2<Any>()
    val refreshSignalData: LiveData<Any> = _refreshSignal

    /**
     * Returns true when any editor-item block has an image or at least one letter or digit after
     * tags are stripped. For example, a block holding "<b>a</b>" passes but one holding "<br>--"
     * does not. Text with no editor blocks passes if it is not blank.
     */
    fun containsMeaningfulText(str: String): Boolean {
        val regex = Pattern.compile("<div class=\\\"editor-item\\\">(.*?)</div>", Pattern.DOTALL)
        val matcher = regex.matcher(str)

        // 没有编辑块时，只要非空白即可
        if (!matcher.find()) {
            return str.isNotBlank()
        }

        do {
            // The capture group always takes part in a match, so this early return is only a null
            // guard.
            val content = matcher.group(1) ?: return false
            // 包含图片，直接 true
            if (content.contains("<img ")) return true

            // 去除 HTML 标签
            val text = content.replace("&nbsp;", " ")
            // &nbsp; is turned into a space before tags are stripped, so a block holding only
            // &nbsp; trims to empty.
            val rawText = Pattern.compile("<[^>]+>").matcher(text).replaceAll("")
            val cleanedText = rawText.trim()

            // 判断是否包含实际字符（不是只有符号或空格）
            val isMeaningful = Pattern.compile("[\\p{L}\\p{N}]") // 至少有一个字母或数字
                .matcher(cleanedText).find()

            if (isMeaningful) return true
        } while (matcher.find())
        // Every block was empty or held only symbols, e.g. "&nbsp;!!", so the text counts as
        // empty.
        return false
    }


    @Bindable var isOpen  = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.isOpen)
        }

    @Bindable var saleEnabled = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.saleEnabled)
        }

    @Bindable var uploading = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.uploading)
        }

    @Bindable var verified = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.verified)
        }

    @Bindable var published = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.published)
        }

    @Bindable var commercial = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.commercial)
        }

    @Bindable var price: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.price)
        }

    @Bindable var saleQuantity: Long = 0
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.saleQuantity)
        }

    @Bindable var lcdMode: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.lcdMode)
        }

    @Bindable var lcdPrint: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.lcdPrint)
        }

    @Bindable var license: CopyrightLicense? = null
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.license)
        }
    @Bindable var category: CategoryInfoBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.category)
        }
    /**
     * notifyChange refreshes every binding on the object instead of only this property's id.
     */
    @Bindable var loading: Boolean = false
        set(value){
            field = value
            notifyChange()
        }

    @Bindable var ratingType: String = MaturityRatingType.GENERAL.v
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.ratingType)
        }

    /**
     * 0 表示未选择
     */
    @Bindable var pricingMode: Int = 1
        set(value) {
            field = value
            notifyChange()
            when (value) {
                1 -> {
                    onPublishModeChanged(6)
                }
                2 -> {
                    onPublishModeChanged(5)
                }
            }
        }

    fun setPricingType(type: PricingType) {
        _pricingTypeData.value = type
    }


    /**
     * Adds up the sizes of the inherited otherModelListLive files, and gives 0 when that list is
     * null.
     */
    val totalFileSize: Long
        get() {
            val files = otherModelListLive.value
            var totalSize = 0L
            if (files != null) {
                for (file in files) {
                    totalSize += file.size
                }
            }
            return totalSize
        }

    /**
     * pricingMode 改变时回调
     * @param type 类型
     */
    open fun onPublishModeChanged(type: Int){

    }

    /**
     * price is treated as hundredths of a unit. For 1250 the result is "≈ ¥12.5", or "≈ US$12.5"
     * outside China. "#.##" drops trailing zeros, so 100 becomes "1".
     */
    fun formatPrice(price: Long): String {
        return if (AppConfig2.isChina) {
            "≈ ¥${DecimalFormat("#.##").format(price / 100.0.toFloat())}"
        } else {
            "≈ US$${DecimalFormat("#.##").format(price / 100.0.toFloat())}"
        }
    }

    /**
     * 定价配置
     * @param context 上下文
     * @param pricingMethod 定价方式
     * @param totalPrice 价格
     * @param modelList 模型列表
     * @param singlePriceChange 单个价格是否改变
     */
    open fun applyPricing(
        context: Context,
        pricingMethod: Int,
        totalPrice: Long,
        modelList: List<ChildModelInfoBean>?,
        singlePriceChange: Boolean
    ){
        
    }

    fun setPictureList(list: ArrayList<PictureInfoBean>) {
        // An empty list is ignored, so this call cannot clear the pictures. removePicture is
        // needed for that.
        if (list.isNullOrEmpty()) return
        _pictureListData.value = list
    }

    fun appendPictures(pictures: ArrayList<PictureInfoBean>) {
        if (pictures.isNullOrEmpty()) return
        // When a list already exists the pictures are added to that same instance. Otherwise the
        // passed list itself becomes the stored value.
        if (_pictureListData.value != null) {
            _pictureListData.value!!.addAll(pictures)
            _pictureListData.value = _pictureListData.value
        } else
            _pictureListData.value = pictures
    }

    /**
     * The text shows the fixed rate of 100 price units to one currency unit, the same divisor
     * formatPrice uses.
     */
    fun getPriceExchangeHint(context: Context): String {
        return if (AppConfig2.isChina) "100 ≈ ¥1" else "100 ≈ US$1"
    }

    /**
     * CXY_SL shows a localized string resource. Any other license shows its v value, and no
     * license shows an empty string.
     */
    fun getLicenseTitle(context: Context): String {
        val current = license
        if (current == CopyrightLicense.CXY_SL) {
            return context.getString(com.rentetia.baselibrary.R.string.m_model_license_cxy_sl_title)
        }
        return current?.v ?: ""
    }

    /**
     * Wraps a single picture in a list so that it takes the append path and observers are
     * notified.
     */
    fun addPicture(uri: Uri, path: String) {
        val pictureList = ArrayList<PictureInfoBean>()
        pictureList.add(PictureInfoBean(uri, path))
        appendPictures(pictureList)
    }

    /**
     * The uploading flag is cleared before the cover picture is posted. collectMissingFields
     * reports "picList" only while this value is null.
     */
    fun setPicture(pictures: PictureInfoBean) {
        uploading = false
        _pictureData.value = pictures
    }

    fun clearPicture() {
        _pictureData.value = null
        _pictureData.value = _pictureData.value
        uploading = false
    }

    /**
     * An out-of-range position makes removeAt throw. If there is no list, nothing is removed and
     * null is posted again.
     */
    fun removePicture(position: Int) {
        _pictureListData.value?.removeAt(position)
        _pictureListData.value = _pictureListData.value
    }
    fun setStep(step: Int) {
        _stepData.setValue(step)
    }

    /**
     * The pricing mode check comes before all field checks. When fields are missing, only the
     * first one gets a toast, but observers receive the whole list. The "desc" key has no message
     * resource, so in that case only the validation error is posted.
     */
    fun validatePublish(context: Context): Boolean {
        if (pricingMode == 0) {
            //未选择
            messageObject.setValue(R.string.m_model_source_no_select)
            return false
        }
        val fields = collectMissingFields()
        if (fields.isEmpty() == false) {
            var msgRes = 0
            when (fields.first()) {
                "name" -> msgRes = R.string.m_model_text_tips_name_not_empty
                "Category" -> msgRes = R.string.m_model_text_title_pick_category_info
                "desc" -> msgRes = 0
                "picList" -> msgRes = R.string.m_model_pic_show_please
                "price" -> msgRes = R.string.m_model_tip_single_zero
                "isLCD" -> msgRes = R.string.m_model_choose_print_way
                "license" -> msgRes = R.string.m_model_source_license_no_select
                "sale" -> msgRes = R.string.m_model_create_pro_toast
                "saleTime" -> msgRes = R.string.m_model_create_pro_time_toast
                "registration" -> msgRes = R.string.m_model_lisence_toast
            }

            _validationError.value = Pair<String, ArrayList<String>>(fields.first(), fields)
            if (msgRes != 0) {
                messageObject.setValue(msgRes)
            }
            return false
        }
        return true
    }

    fun toggleOpen() {
        isOpen = isOpen.not()
    }

    /**
     * An exact top-level match selects that category. A child match selects the child and copies
     * the parent's name into its fatherName. A blank id or no match sets category to null.
     */
    fun selectCategory(categoryId: String) {
        // 遍历：跟踪命中的一级分类或命中子类的父级
        var parent: CategoryInfoBean? = null
        var target: CategoryInfoBean? = null
        if (categoryId.isNotBlank()) {
            for (item in categories) {
                if (item.categoryId == categoryId) {
                    parent = item
                    break
                }
                val children = item.children
                if (!children.isNullOrEmpty()) {
                    for (child in children) {
                        if (child.categoryId == categoryId) {
                            parent = item
                            target = child
                            break
                        }
                    }
                }
            }
        }
        target?.let {
            it.fatherName = parent?.name()
        }
        category = target ?: parent
    }

    /**
     * If setShareFlag was never called, sharing counts as enabled.
     */
    fun isShareEnabled(): Boolean {
        return shareFlagData.value ?: true
    }

    /**
     * The cases are checked in order. A missing license blocks submission only while sharing is
     * enabled. A modeler with a personal account may submit next. Pricing modes 1 and 3 need at
     * least one selected picture, and every other case may submit.
     */
    fun canSubmit(): Boolean {
        return when {
            license == null && isShareEnabled() -> false
            LoginConstant.getUserInfo()?.isModeler() == true && isPersonalAccount() -> true
            pricingMode == 1 || pricingMode == 3 -> {
                selectedPicturesData.value.isNullOrEmpty() == false
            }
            else -> true
        }
    }

    open fun isPersonalAccount() = false


    /**
     * Field keys are returned in check order, so "name" always comes first when it is blank. The
     * order decides which toast validatePublish shows.
     */
    fun collectMissingFields(): ArrayList<String> {
        val missing = ArrayList<String>()

        // 立即检查简单字段
        if (name.isBlank()) {
            missing.add("name")
        }

        // 如果共享功能关闭，直接返回结果
        if (!isShareEnabled()) return missing

        val pricingTypeValue = pricingTypeData.value
        // A quantity above 99 is flagged for any pricing type. A quantity of zero is flagged only
        // for a package with sale enabled.
        if ((pricingTypeValue == PricingType.TYPE_PACKAGE && saleEnabled && saleQuantity == 0L) || saleQuantity > 99) {
            missing.add("sale")
        }
        // 检查saleTime
        if (pricingTypeData.value == PricingType.TYPE_PACKAGE && saleEnabled && saleTime.isBlank()) {
            missing.add("saleTime")
        }

        if (category == null) {
            missing.add("Category")
        }

        if (_pictureData.value == null) {
            missing.add("picList")
        }

        // desc "<div class=\"editor-item\">&nbsp;</div>" is not blank, but it fails
        // containsMeaningfulText, so it is reported as missing.
        if (desc.isBlank() || containsMeaningfulText(desc) == false) {
            missing.add("desc")
        }

        if (license == null) {
            missing.add("license")
        }
        // 检查注册号
        if (pricingMode == 1 || pricingMode == 3) {
            val picList = selectedPicturesData.value
            // Registration is needed only in China and only when no picture is selected. It is
            // flagged when the user is known not to be a modeler or the account is not personal.
            // With no logged-in user, only the personal-account check decides.
            if (picList.isNullOrEmpty() && AppConfig2.isChina) {
                val userInfo = LoginConstant.getUserInfo()
                if (userInfo?.isModeler() == false || isPersonalAccount() == false) {
                    missing.add("registration")
                }
            }
        }

        if (pricingTypeData.value == PricingType.TYPE_PACKAGE && price == 0L) {
            missing.add("price")
        }

        // At least one of lcdPrint or lcdMode must be set.
        if (!lcdPrint && !lcdMode) {
            missing.add("isLCD")
        }

        return missing
    }

    companion object
}

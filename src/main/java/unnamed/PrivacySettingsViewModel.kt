/*
 * Backs a privacy settings screen that holds three settings as LiveData: collection privacy, the
 * adult-content moderation mode and the page shown to guests. Each load or update sets loading,
 * calls the repository on the IO dispatcher, then switches to Main to clear loading. On success it
 * publishes the value and, except for collection privacy, writes it into LoginConstant's stored
 * privacy settings. On failure it restores the earlier value and posts either the server message
 * or a string resource id. loadPrivacy should run first, because it sets the moderation baseline
 * and the page selection.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.GuestDefaultPage
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.ModelModerationEvent
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaide.settings.privacy.AdultContentType
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.LiveData
import unnamed.ObservableViewModel as BaseViewModel

class PrivacySettingsViewModel : BaseViewModel() {
    /**
     * Holds the negation of the server's modelCollectionPrivate flag. loadPrivacy stores "flag !=
     * true", and updateModelCollectPrivate sends the opposite of what it publishes.
     */
    private val modelCollectPrivate = MutableLiveData2<Boolean>()
    val modelCollectPrivateLive: LiveData<Boolean> = modelCollectPrivate
    private val errorMessage = MutableLiveData2<Any?>()
    val errorMessageLive: LiveData<Any?> = errorMessage
    private val loading = MutableLiveData2<Boolean>()
    val loadingLive: LiveData<Boolean> = loading
    private val repository = SupportRepository(CompositeDisposable())
    private val modelModeration = MutableLiveData2<String?>()
    val modelModerationLive: LiveData<String?> = modelModeration

    private val defaultPage = MutableLiveData2<GuestDefaultPage?>()
    val defaultPageLive: LiveData<GuestDefaultPage?> = defaultPage

    // Moderation value as loaded from the server, used to detect a change
    private var originalModelModeration: String = ""

    /**
     * Built once, and the list itself is not rebuilt later. Item ids are GuestDefaultPage ordinals
     * so selectTab and loadPrivacy can match items to tabs. MODEL starts selected, matching the
     * MODEL fallback used elsewhere.
     */
    val pages: ArrayList<CommonAdapterItem> by lazy { createPages() }

    private fun createPages(): ArrayList<CommonAdapterItem> {
        return arrayListOf(
            CommonAdapterItem(
                id = GuestDefaultPage.PROFILE.ordinal,
                nameId = com.rentetia.ui.R.string.text_izone_home_tab
            ),
            CommonAdapterItem(
                id = GuestDefaultPage.MODEL.ordinal,
                nameId = R.string.title_model_group,
                selected = true
            )
        )
    }

    fun setModelModeration(v: String) {
        modelModeration.value = v
    }

    fun updateModelModeration(type: String) {
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.checkModelModeration(type)
            withContext(Dispatchers.Main) {
                loading.value = false
                if (response != null && response.code == 0) {
                    LoginConstant.getPrivacySettings()?.let {
                        it.modelModeration = type
                        LoginConstant.setPrivacySettings(it)
                    }
                    modelModeration.value = type
                    AppConfig.setModelModerationChanged(true)
                } else {
                    // Reassigns the last accepted mode rather than the requested one, so observers
                    // get the stored mode back after a failed change.
                    modelModeration.value = modelModeration.value
                    // A null response leaves the error null. A blank server message falls back to
                    // the generic error resource id.
                    errorMessage.value = response?.msg?.let {
                        if (it.isBlank()) R.string.error_text_http else it
                    }
                }
            }
        }
    }

    fun updateModelCollectPrivate(modelCollectPrivate: Boolean) {
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // The server flag is the inverse of the UI value, so true here is sent as false.
            val response = repository.updateUserSettings(!modelCollectPrivate)
            withContext(Dispatchers.Main) {
                loading.value = false
                if (response.code == 0) {
                    this@PrivacySettingsViewModel.modelCollectPrivate.value = modelCollectPrivate
                } else {
                    // Publishes the opposite of the requested value, which is the state before the
                    // toggle.
                    this@PrivacySettingsViewModel.modelCollectPrivate.value = !modelCollectPrivate
                    errorMessage.value = response.msg?.takeIf { it.isNotBlank() }
                        ?: R.string.error_text_http
                }
            }
        }
    }

    fun selectTab(info: CommonAdapterItem) {
        // Any id other than PROFILE's ordinal maps to MODEL.
        var tab = if (info.id == GuestDefaultPage.PROFILE.ordinal) {
            GuestDefaultPage.PROFILE
        } else {
            GuestDefaultPage.MODEL
        }
        loading.value = true
        // Captured before the request so a failure can restore it. Before any load it defaults to
        // MODEL, like the preselected page item.
        val oldTab = defaultPage.value ?: GuestDefaultPage.MODEL
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.updateUserSettings(guestDefaultPage = tab.v)
            withContext(Dispatchers.Main) {
                loading.value = false
                if (response.code == 0) {
                    defaultPage.value = tab
                    // Selection flags change only after the server accepts the new tab.
                    for (tabInfo in pages) {
                        tabInfo.selected = tab.ordinal == tabInfo.id
                    }
                    LoginConstant.getPrivacySettings()?.let {
                        it.guestDefaultPage = tab.v
                        LoginConstant.setPrivacySettings(it)
                    }
                } else {
                    defaultPage.value = oldTab
                    errorMessage.value = response.msg?.takeIf { it.isNotBlank() }
                        ?: R.string.error_text_http
                }
            }
        }
    }

    fun getModelModerationEvent(): ModelModerationEvent? {
        // Returns null if no moderation value has been loaded yet or the mode has not changed.
        if (originalModelModeration.isBlank() || originalModelModeration == modelModeration.value) {
            return null
        }
        // The flag is true when either the old or the new mode is HIDE. For example, BLUR to HIDE
        // gives true, while BLUR to another non-HIDE mode gives false.
        return ModelModerationEvent(
            originalModelModeration == AdultContentType.HIDE.v || modelModeration.value == AdultContentType.HIDE.v
        )
    }

    fun loadPrivacy() {
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getUserPrivacy()
            withContext(Dispatchers.Main) {
                loading.value = false
                val result = response?.result
                if (response?.code == 0 && result != null) {
                    // A null or false server flag becomes true here.
                    modelCollectPrivate.value = result.modelCollectionPrivate != true
                    modelModeration.value =
                        result.modelModeration.takeIf { !it.isNullOrBlank() } ?: AdultContentType.BLUR.v
                    // This baseline is taken only on a successful load; later updates leave it
                    // unchanged, so getModelModerationEvent compares against the loaded value.
                    originalModelModeration = modelModeration.value ?: ""
                    val tab = if (result.guestDefaultPage == GuestDefaultPage.PROFILE.v) {
                        GuestDefaultPage.PROFILE
                    } else {
                        GuestDefaultPage.MODEL
                    }
                    defaultPage.value = tab
                    // Replaces the stored privacy settings with the full server result. The update
                    // methods later edit this stored copy in place.
                    LoginConstant.setPrivacySettings(result)
                    for (page in pages) {
                        page.selected = tab.ordinal == page.id
                    }
                } else {
                    errorMessage.value = response?.msg?.let {
                        if (it.isBlank()) R.string.error_text_http else it
                    }
                }
            }
        }
    }
}

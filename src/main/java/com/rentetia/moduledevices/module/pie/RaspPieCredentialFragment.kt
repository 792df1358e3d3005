/*
 * Runs a three-step credential screen whose progress is the integer step: 0 requests a key token,
 * 1 exports a credential file, and 2 refreshes the token and exports again. The action button
 * calls the view model for the current step. Observers bound in onLazyLoad send each view-model
 * state to a handler that moves step forward and may redraw the views. The arguments set the
 * starting step and pageFrom, and pageFrom changes what back does. The EventBus stays registered
 * from onCreate to onDestroy so that posted events can finish the host activity.
 */
package com.rentetia.moduledevices.module.pie

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.RaspPieCourseBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialBean
import com.rentetia.moduledevices.model.bean.RaspPieCredentialFileBean
import com.didi.drouter.annotation.Router
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import androidx.activity.OnBackPressedCallback
import unnamed.DeviceCredentialViewModel
import org.greenrobot.eventbus.EventBus
import unnamed.FormatUtils
import unnamed.FragmentRaspPieCredentialBinding
import unnamed.RouteNavigator
import org.greenrobot.eventbus.Subscribe
import unnamed.Throttle
import unnamed.Tracker
import unnamed.onThrottledClick

@Router(path = "/device/pie/credential")
class RaspPieCredentialFragment : BaseCameraPermissionFragment() {

    private lateinit var viewBinding: FragmentRaspPieCredentialBinding
    /**
     * Holds 0, 1 or 2. It is set in onCreate and changed only by the state handlers.
     * updateStepViews reads it to choose which views to show.
     */
    private var step = 0
    /**
     * Argument key for a DeviceBoxInfoBean. If that bean is present, the screen starts at step 1
     * instead of 0.
     */
    private val argKey = "unActive_pie"
    /**
     * Defaults to 1. The value 7 makes the back handler post a SelectBoxEvent instead of a
     * BoxListCloseEvent.
     */
    private var pageFrom = 1

    private val viewModel: DeviceCredentialViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_rasp_pie_credential
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        titleBarHost?.getTitleBar()?.setTitle(R.string.m_devices_title_add_pia)

        viewBinding = FragmentRaspPieCredentialBinding.bind(view)
        viewBinding.setViewModel(viewModel)
        viewBinding.setLifecycleOwner(this)

        // Only starts the request for the current step. step changes later, when the matching
        // state handler receives the result.
        viewBinding.actionButton.onThrottledClick {
            when (step) {
                0 -> {
                    viewModel.fetchKeyToken()
                }

                1 -> {
                    viewModel.exportCredentialFile(requireContext())

                    Tracker.instance.trackOctoprintClick("3")
                }

                2 -> {
                    viewModel.refreshKeyToken()

                    Tracker.instance.trackOctoprintClick("3")
                }
            }
            LogUtils.e("Device_add_pai_step_$step")
        }

        // Opens the second course (index 1) only when more than one course exists, which matches
        // the check in refreshCourseTitle.
        viewBinding.courseLayer.onThrottledClick {
            if (viewModel.courses.size > 1) {
                Tracker.instance.trackOctoprintClick("4")

                val course = viewModel.courses[1]

                openCourse(course)
            }
        }

        // Courses may not be loaded yet, so this usually hides the course group. It runs again
        // when the course list succeeds.
        refreshCourseTitle()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is the lifecycle owner of the callback, and onDetach also removes it
        // explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // The safe cast yields null when the argument is missing or has another type. With no
        // bean, step becomes 0; with a bean, step becomes 1.
        val bb = arguments?.getSerializable(argKey) as? DeviceBoxInfoBean
        step = if (bb == null) 0 else 1
        // The elvis fallback keeps the default of 1 when there are no arguments at all.
        pageFrom = arguments?.getInt("pageFrom", 1) ?: 1

        viewModel.deviceBoxInfo = bb

        LogUtils.e("Device_add_pai")
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        // Each observer uses the fragment as lifecycle owner and hands the new value to one
        // handler.
        viewModel.credentialState.observe(this) {
            showCredentialInfo(it)
        }

        viewModel.keyTokenState.observe(this) {
            handleCreateState(it)
        }

        viewModel.keyFileTokenState.observe(this) {
            handleStepThreeState(it)
        }

        viewModel.credentialFileState.observe(this) {
            handleFileDownloadState(it)
        }

        viewModel.coursesState.observe(this) {
            handleCourseListState(it)
        }

        // 更新UI展示
        updateStepViews()

        viewModel.loadDevice()
    }

    private fun updateStepViews() {
        when (step) {
            0 -> {
                // Step 0 shows only the first-step tip and group; there is no DN to display yet.
                viewBinding.dnText.visibility = View.GONE
                viewBinding.stepTwoTip.visibility = View.GONE
                viewBinding.stepOneTip.visibility = View.VISIBLE
                viewBinding.stepOneGroup.visibility = View.VISIBLE

                viewBinding.stepTitle.setText(R.string.m_devices_rasp_pie_create_step_1)
                viewBinding.actionButton.setText(R.string.m_devices_pie_credential_new_dev)
            }

            1 -> {
                viewBinding.dnText.visibility = View.VISIBLE
                viewBinding.stepOneTip.visibility = View.GONE
                viewBinding.stepOneGroup.visibility = View.GONE
                viewBinding.stepTwoTip.visibility = View.GONE

                viewBinding.stepTitle.setText(R.string.m_devices_rasp_pie_create_step_2)
                viewBinding.actionButton.setText(R.string.m_devices_pie_credential_download_file)
            }

            2 -> {
                viewBinding.dnText.visibility = View.VISIBLE
                // Step 2 is the same as step 1 plus stepTwoTip, and the button reads as a
                // re-download.
                viewBinding.stepTwoTip.visibility = View.VISIBLE

                viewBinding.stepTitle.setText(R.string.m_devices_rasp_pie_create_step_2)
                viewBinding.stepOneTip.visibility = View.GONE
                viewBinding.stepOneGroup.visibility = View.GONE
                viewBinding.actionButton.setText(R.string.m_devices_pie_credential_redown_file)
            }
        }
    }

    private fun showCredentialInfo(cBean: RaspPieCredentialBean?) {
        // Every credential update also redraws the step views, because handleCreateState and
        // handleStepThreeState change step without redrawing.
        viewBinding.dnText.text = "DN：${cBean?.dn}"
        updateStepViews()
    }

    private fun handleCreateState(state: NetLiveData<*>?) {
        when (state) {
            is NetLiveData.Loading -> {
                showLoadingDialog()
            }

            is NetLiveData.Error -> {
                dismissLoadingDialog()

                when (state.code) {
                    // This error code shows the limit toast with 100 passed as its format
                    // argument.
                    1000008 -> {
                        showToast(getString(R.string.m_devices_toast_pie_credential_limit, 100))
                    }

                    else -> {
                        // A null or blank server message falls back to the generic failure text.
                        val msg = state.msg
                        showToast(
                            if (msg.isNullOrBlank()) {
                                getString(com.rentetia.baselibrary.R.string.text_fail)
                            } else {
                                msg
                            }
                        )
                    }
                }
            }

            is NetLiveData.Success<*> -> {
                dismissLoadingDialog()

                // Success moves step 0 to 1, moves 1 to 2 and exports, and keeps 2 while exporting
                // again. The redraw comes later from the credential or download state.
                when (step) {
                    0 -> {
                        step = 1
                    }

                    1 -> {
                        step = 2

                        viewModel.exportCredentialFile(requireContext())
                    }

                    2 -> {
                        viewModel.exportCredentialFile(requireContext())
                    }
                }

                LogUtils.e("Device_add_pai_2_$step")
            }

            else -> {
                // DoNothing
            }
        }
    }

    private fun handleStepThreeState(state: NetLiveData<*>?) {
        when (state) {
            is NetLiveData.Loading -> {
                showLoadingDialog()
            }

            is NetLiveData.Error -> {
                dismissLoadingDialog()

                // A failed refresh leaves the screen at step 2, so the button keeps offering the
                // refresh.
                step = 2
            }

            is NetLiveData.Success<*> -> {
                dismissLoadingDialog()

                // A successful refresh returns to step 1, so the next press exports the file.
                step = 1
            }

            else -> {
                // DoNothing
            }
        }

        LogUtils.e("Device_add_pai_3_$step")
    }

    private fun handleFileDownloadState(state: NetLiveData<*>?) {
        when (state) {
            is NetLiveData.Success<*> -> {
                // A successful download always lands on step 2 and redraws. Then it shares the
                // file, but only when the data is non-null.
                step = 2
                updateStepViews()

                (state.data as RaspPieCredentialFileBean?)?.apply {
                    FormatUtils.shareLocalFile(requireActivity(), File(filePath))
                }
            }

            is NetLiveData.Error -> {
                // A failed download only shows a toast; step and views stay as they were.
                showToast(com.rentetia.baselibrary.R.string.text_my_download_status_error)
            }

            else -> {
                // DoNothing
            }
        }

        LogUtils.e("Device_add_pai_4_$step")
    }

    private fun handleCourseListState(state: NetListLiveData?) {
        when (state) {
            is NetListLiveData.Success -> {
                // Only a successful list refreshes the course title; loading and error states
                // leave it unchanged.
                refreshCourseTitle()
            }

            else -> {
                // DoNothing
            }
        }

        LogUtils.e("Device_add_pai_5_$step")
    }

    private fun openCourse(item: RaspPieCourseBean) {
        // Adds a second throttle on top of the throttled click that leads here.
        if (Throttle.isNotFastClick()) {
            val routeNavigator = RouteNavigator

            // Tries the course URL as a deep link first. It falls back to a web page titled with
            // the course name only when no handler accepts the link.
            val isHandled = routeNavigator.handleDeepLink(this, Uri.parse(item.url), -1)

            if (!isHandled) {
                routeNavigator.openWebPage(this, item.name, item.url, -1)
            }
        }
    }

    private fun refreshCourseTitle() {
        // Index 1 is read, so at least two courses are needed; otherwise the group is hidden.
        if (viewModel.courses.size > 1) {
            viewBinding.courseGroup.visibility = View.VISIBLE

            viewBinding.courseName.text = viewModel.courses[1].name
        } else {
            viewBinding.courseGroup.visibility = View.GONE
        }
    }

    override fun onDetach() {
        super.onDetach()
        backCallback.remove()
    }

    override fun onDestroyView() {
        // Tracks with code "1" before the view is torn down.
        Tracker.instance.trackOctoprintClick("1")

        super.onDestroyView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Created enabled, so it replaces the default back behaviour. Every branch ends by finishing
     * the host activity.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // With pageFrom 7, a bean is built only for a new device and takes its dn and id from
            // the current credential when one exists. The event flag is true exactly when a bean
            // was built.
            if (pageFrom == 7) {
                var deviceBoxInfoBean: DeviceBoxInfoBean? = null
                if (viewModel.isNewDevice) {
                    deviceBoxInfoBean = DeviceBoxInfoBean()
                    deviceBoxInfoBean.type = DeviceBoxType.PIE.v
                    val viewModelBean = viewModel.credentialState.value
                    if (viewModelBean != null) {
                        deviceBoxInfoBean.deviceName = viewModelBean.dn
                        deviceBoxInfoBean.id = viewModelBean.id
                    }
                }
                EventBus.getDefault().post(SelectBoxEvent(deviceBoxInfoBean != null, deviceBoxInfoBean))
            } else {
                // For other sources, only a new device posts BoxListCloseEvent, which this
                // fragment also receives.
                if (viewModel.isNewDevice) {
                    EventBus.getDefault().post(BoxListCloseEvent())
                }
            }
            requireActivity().finish()
        }
    }

    /**
     * Finishes the activity only when the Wi-Fi event reports success; a failed event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        if (event.isSuccess) {
            requireActivity().finish()
        }
    }

    /**
     * Any BoxListCloseEvent finishes the activity, including the one this fragment posts from its
     * own back handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxListCloseEvent) {
        requireActivity().finish()
    }

}

/*
 * Lets the user choose a dark, light or follow-system theme. onViewReady highlights the dark or
 * the light pair of views from the current dark state. It highlights the follow-system icon from
 * AppCompatDelegate's default night mode. All three click handlers end in setNightMode, which
 * saves the mode, syncs it through LoginManager and then applies it app-wide. Only the
 * follow-system handler changes a view's selection itself; the two pairs are set only in
 * onViewReady.
 */
package com.rentetia.moduleaide.settings.dark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduleaide.R
import unnamed.AppConfig2
import unnamed.DarkSettingFragmentBinding
import unnamed.DensityUtils
import unnamed.LoginManager
import unnamed.clickWithTrigger

class DarkSettingFragment : BaseFragment() {
    private lateinit var viewBinding: DarkSettingFragmentBinding
    override fun getLayoutId(): Int {
        return R.layout.m_aide_fragment_dark_setting
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = DarkSettingFragmentBinding.inflateView(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val isDark = DensityUtils.isDarkMode(requireContext())
        // Exactly one pair is selected: ivSecondaryIcon with rivCover for dark, ivPrimaryIcon with
        // rivAvatar for light.
        if (isDark) {
            // 选中深色
            viewBinding.ivSecondaryIcon.isSelected = true
            viewBinding.rivCover.isSelected = true
            // 不选中浅色
            viewBinding.ivPrimaryIcon.isSelected = false
            viewBinding.rivAvatar.isSelected = false
        } else {
            // 不选中深色
            viewBinding.ivSecondaryIcon.isSelected = false
            viewBinding.rivCover.isSelected = false
            // 选中浅色
            viewBinding.ivPrimaryIcon.isSelected = true
            viewBinding.rivAvatar.isSelected = true
        }
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        when (nightMode) {
            // Unspecified, follow-system and auto-battery all count as following the system; only
            // explicit MODE_NIGHT_YES or MODE_NIGHT_NO leave the icon unselected.
            AppCompatDelegate.MODE_NIGHT_UNSPECIFIED, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> {
                //选中跟随系统
                viewBinding.ivTertiaryIcon.isSelected = true
            }

            else -> {
                viewBinding.ivTertiaryIcon.isSelected = false
            }
        }

        viewBinding.viewBackground.clickWithTrigger {
            onDarkClicked(it)
        }

        viewBinding.viewFooter.clickWithTrigger {
            onLightClicked(it)
        }

        viewBinding.ivTertiaryIcon.clickWithTrigger {
            onFollowSystemClicked(it)
        }
    }

    private fun onDarkClicked(view: View) {
        setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    private fun onLightClicked(view: View) {
        setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun onFollowSystemClicked(it: AppCompatImageView) {
        // The selection is flipped first and the branch reads the new state. Example: the icon is
        // selected, the user taps it, it becomes unselected, and a currently dark screen gets
        // MODE_NIGHT_YES, so the look stays the same but no longer follows the system.
        it.isSelected = !it.isSelected

        if (it.isSelected) {
            val nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            setNightMode(nightMode)
        } else {
            val isDark = DensityUtils.isDarkMode(requireContext())
            if (isDark) {
                setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }

    }

    fun setNightMode(mode: Int) {
        // If the mode equals the current default, nothing is saved or synced. For example, tapping
        // dark while in MODE_NIGHT_YES returns here.
        if (mode == AppCompatDelegate.getDefaultNightMode()) {
            return
        }
        // Saving and syncing happen before setDefaultNightMode, which can recreate running
        // activities.
        AppConfig2.darkHomeShowPrefs.value = mode
        // The application context is passed so the sync does not hold this fragment's activity.
        LoginManager.instance.syncThemeMode(requireContext().applicationContext, false)
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    companion object {
        /**
         * Built only on first access, this preference stores the "dark_home_is_show" flag in the
         * "aide" file with a default of false. It is separate from the AppConfig2 preference
         * written in setNightMode.
         */
        val darkHomeShowPrefs: Lazy<SharePreferenceUtils<Boolean>> = lazy {
            SharePreferenceUtils(
                Utils.getApp(), "dark_home_is_show", false, "aide"
            )
        }
    }
}

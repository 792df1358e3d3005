/*
 * Shows two rows of three pictures, one for the leaderboard and one for thematic items, filled
 * from a FindModelBean. The bean comes either from the launching intent or from a load through
 * FindModelViewModel. initView reads the intent extra and wires the four click handlers. Only when
 * no bean arrived does it subscribe to the view model's LiveData before asking it to load, and
 * each success or failure then calls refreshPictures. refreshPictures reads the shared model field
 * and uses bundled mipmap pictures for any part that is missing.
 */
package com.rentetia.sdprinter.module.home

import android.app.Activity
import android.view.ViewGroup
import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.sdprinter.R
import unnamed.ActivityHelper
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.FindModelBinding
import unnamed.FindModelViewModel
import unnamed.LoadResult
import unnamed.LocalizedUrls.UrlConfigHolder
import unnamed.WebNavigator
import unnamed.setOnAvoidFastClickListener

class FindModelActivity : BaseConfigActivity() {

    /**
     * Assigned in setupContentView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDataBind : FindModelBinding

    val viewModel by viewModels<FindModelViewModel>()

    /**
     * Stays null until the intent extra or a successful load supplies it; while null,
     * refreshPictures shows only the bundled pictures.
     */
    var model : FindModelBean? = null

    override fun setupContentView() {
        mDataBind = FindModelBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /**
     * Returns 0 because setupContentView sets the content from the binding.
     */
    override fun getLayoutId() = 0

    override fun initView() {
        // as? gives null when the extra is absent or of another type, which sends control to the
        // load branch below.
        model = intent.getSerializableExtra("model") as? FindModelBean
        if (ActivityHelper.isImmersiveEnabled()) {
            // Keep the back button below the status bar
            val statusH = ActivityHelper.getStatusBarHeight(this)
            val lp = mDataBind.ivBack.layoutParams as ViewGroup.MarginLayoutParams
            // Adds to the margin already set in the layout, so running this block twice would
            // shift the button down by two status bar heights.
            lp.topMargin += statusH
            mDataBind.ivBack.layoutParams = lp
        }
        mDataBind.ivBack.setOnAvoidFastClickListener {
            // Each click sends its own id: 1 leaderboard, 2 thematic, 3 confirm, 4 back.
            EventTracker.getInstance().trackClick("4")
            // Finishes without calling setResult, unlike the confirm button.
            finish()
        }
        mDataBind.clLeaderboard.setOnAvoidFastClickListener {
            EventTracker.getInstance().trackClick("1")
            WebNavigator.openWebPage(this, "", UrlConfigHolder.getLeaderboardUrl(AppConfig.isDomestic), -1)
        }
        mDataBind.tvConfirm.setOnAvoidFastClickListener {
            EventTracker.getInstance().trackClick("3")
            // RESULT_OK is set only here, so the caller can tell a confirm from a back press.
            setResult(Activity.RESULT_OK)
            finish()
        }
        mDataBind.clThematic.setOnAvoidFastClickListener {
            EventTracker.getInstance().trackClick("2")
            // The safe call and orEmpty keep the title non-null even if resources is null.
            val title = resources?.getString(R.string.sign_in_trial_popup_agree).orEmpty()
            WebNavigator.openWebPage(this, title, UrlConfigHolder.getThematicUrl(AppConfig.isDomestic), -1)

        }
        if (null == model) {
            // The observer is registered before loadFindModel so that the load's result reaches
            // it, with this activity as lifecycle owner.
            viewModel.getFindModelData().observe(this) {
                when (it) {
                    is LoadResult.Success<*> -> {
                        // Storing the bean lets any later refreshPictures call use it.
                        model = (it.data as FindModelBean)
                        refreshPictures()
                    }
                    is LoadResult.Failure<*> -> {
                        // Failure leaves model null, so all six views get their bundled pictures.
                        refreshPictures()
                    }
                    else -> {}
                }
            }
            viewModel.loadFindModel()
        } else {
            refreshPictures()
        }
    }

    /**
     * Picks, per row, either images from the bean or fixed mipmaps; it can run more than once, and
     * each call sets all six views again.
     */
    private fun refreshPictures() {
        val m = model
        if (null == m) {
            mDataBind.ivLeaderboard1.setImageResource(R.mipmap.ic_find_model_1st)
            mDataBind.ivLeaderboard2.setImageResource(R.mipmap.ic_find_model_2nd)
            mDataBind.ivLeaderboard3.setImageResource(R.mipmap.ic_find_model_3rd)
            mDataBind.ivThematic1.setImageResource(R.mipmap.ic_find_featured_1st)
            mDataBind.ivThematic2.setImageResource(R.mipmap.ic_find_featured_2nd)
            mDataBind.ivThematic3.setImageResource(R.mipmap.ic_find_featured_3rd)
        } else {
            // getOrNull keeps short lists safe: with two entries, position 3 gets a null url
            // together with ic_find_model_3rd.
            m.leaderboard?.let {
                mDataBind.ivLeaderboard1.setTag(R.id.WarehouseBean, "w_540,h_540")
                ImageLoader.loadImage(
                    it.getOrNull(0)?.modelCovers?.url,
                    mDataBind.ivLeaderboard1,
                    R.drawable.bg_home_shadow,
                    R.mipmap.ic_find_model_1st,
                )

                mDataBind.ivLeaderboard2.setTag(R.id.WarehouseBean, "w_540,h_540")
                ImageLoader.loadImage(
                    it.getOrNull(1)?.modelCovers?.url,
                    mDataBind.ivLeaderboard2,
                    R.drawable.bg_home_shadow,
                    R.mipmap.ic_find_model_2nd,
                )

                mDataBind.ivLeaderboard3.setTag(R.id.WarehouseBean, "w_540,h_540")
                ImageLoader.loadImage(
                    it.getOrNull(2)?.modelCovers?.url,
                    mDataBind.ivLeaderboard3,
                    R.drawable.bg_home_shadow,
                    R.mipmap.ic_find_model_3rd,
                )
            } ?: run {
                // Reached when the bean has no leaderboard list.
                mDataBind.ivLeaderboard1.setImageResource(R.mipmap.ic_find_model_1st)
                mDataBind.ivLeaderboard2.setImageResource(R.mipmap.ic_find_model_2nd)
                mDataBind.ivLeaderboard3.setImageResource(R.mipmap.ic_find_model_3rd)
            }
            // Thematic items pass listPictures as the image source, while leaderboard entries pass
            // modelCovers?.url.
            m.thematicItem?.let {
                mDataBind.ivThematic1.setTag(R.id.WarehouseBean, "w_540,h_540")
                ImageLoader.loadImage(
                    it.getOrNull(0)?.listPictures,
                    mDataBind.ivThematic1,
                    R.drawable.bg_home_shadow,
                    R.mipmap.ic_find_featured_1st,
                )
                mDataBind.ivThematic2.setTag(R.id.WarehouseBean, "w_540,h_540")
                ImageLoader.loadImage(
                    it.getOrNull(1)?.listPictures,
                    mDataBind.ivThematic2,
                    R.drawable.bg_home_shadow,
                    R.mipmap.ic_find_featured_2nd,
                )
                mDataBind.ivThematic3.setTag(R.id.WarehouseBean, "w_540,h_540")
                ImageLoader.loadImage(
                    it.getOrNull(2)?.listPictures,
                    mDataBind.ivThematic3,
                    R.drawable.bg_home_shadow,
                    R.mipmap.ic_find_featured_3rd,
                )
            } ?: run {
                // Reached when the bean has no thematic list.
                mDataBind.ivThematic1.setImageResource(R.mipmap.ic_find_featured_1st)
                mDataBind.ivThematic2.setImageResource(R.mipmap.ic_find_featured_2nd)
                mDataBind.ivThematic3.setImageResource(R.mipmap.ic_find_featured_3rd)
            }
        }
    }
}

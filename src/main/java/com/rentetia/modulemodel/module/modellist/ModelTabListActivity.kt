/*
 * Shows a model list for one category picked by the "categoryId" intent extra, hosting a
 * HomeBaseFilterFragment and putting the category name in the title bar. The lazy category info
 * maps special negative ids to a from type and a title, and stores the from type on the activity
 * as a side effect; that from type is then handed to the ad view model. When the list view model's
 * task event emits true, a stay-time task check runs for task 81 and may show a reward controller
 * over the anchor layout.
 */
package com.rentetia.modulemodel.module.modellist

import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.HomeBaseFilterFragment
import com.didi.drouter.annotation.Router
import unnamed.AdViewModel
import unnamed.ModelListViewModel
import unnamed.ModelManagerBuilder
import unnamed.ModelTabListBinding
import unnamed.StayRewardController
import unnamed.TaskRuleApi
import unnamed.triggerClick

@Router(path = "/model/tabList")
class ModelTabListActivity : BaseConfigActivity() {

    /**
     * A missing extra becomes "", which falls to the else branch. The first read of this property
     * is what sets fromType.
     */
    private val categoryInfo: CategoryInfoBean by lazy {
        val id = intent.getStringExtra("categoryId") ?: ""
        buildCategoryInfo(id)
    }
    /**
     * Stays F_DEFAULT until categoryInfo is first read, when buildCategoryInfo overwrites it.
     */
    private var fromType = ModelFromType.F_DEFAULT

    private val binding: ModelTabListBinding by lazy {
        ModelTabListBinding.inflate(layoutInflater)
    }

    private val viewModel: ModelListViewModel by viewModels()

    private val filterViewModel: AdViewModel by viewModels()

    private val modelManager: TaskRuleApi? by lazy {
        ModelManagerBuilder().build()
    }


    override fun setupContentView() {
        // Uses the lazily inflated binding root, so binding.fragmentContainer and
        // binding.anchorLayout are the views on screen.
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_model_tab_list_activity
    }

    override fun onAfterCreate() {
        super.onAfterCreate()

        // Only true emissions start the check, and each true emission runs it again; false is
        // ignored.
        viewModel.checkTaskEvent().observe(this) {
            if (it) {
                checkTimeOfStay()
            }
        }

        // Passes fromType as it is at this moment, which matches the category only if categoryInfo
        // has already been read.
        filterViewModel.setFromType(fromType)

        // Reading categoryInfo for the fragment arguments forces its lazy build if it has not
        // happened yet. replace drops any fragment already in the container.
        supportFragmentManager.beginTransaction().apply {
            replace(binding.fragmentContainer.id, HomeBaseFilterFragment.newInstance(
                categoryInfo, true, false, 0
            ))
        }.commit()

    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.let { titleBar ->
            titleBar.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            titleBar.leftBackIcon.triggerClick {
                finish()
            }
            titleBar.setTitle(categoryInfo.categoryName)
            titleBar.setLineVisible(true)
        }
    }

    /**
     * Each known id returns a bean with that same id, a localized title and false; for example,
     * "-9" sets F_DISCOUNT and uses the discount title. Any other id, including "", returns an
     * empty id with the "all" title and F_CATEGORY_ALL.
     */
    private fun buildCategoryInfo(id: String): CategoryInfoBean {
        when (id) {
            "-4" -> {
                fromType = ModelFromType.F_SALE
                return CategoryInfoBean(
                    "-4",
                    getString(R.string.m_model_sale_title),
                    false
                )
            }

            "-5" -> {
                fromType = ModelFromType.F_EXCLUSIVE
                return CategoryInfoBean(
                    "-5",
                    getString(com.rentetia.baselibrary.R.string.text_only_one_model),
                    false
                )
            }

            "-9" -> {
                fromType = ModelFromType.F_DISCOUNT
                return CategoryInfoBean(
                    "-9",
                    getString(com.rentetia.baselibrary.R.string.m_model_discount),
                    false
                )
            }

            "-10" -> {
                fromType = ModelFromType.F_COUPON
                return CategoryInfoBean(
                    "-10",
                    getString(com.rentetia.baselibrary.R.string.m_model_wallet_card_you_title),
                    false
                )
            }

            "-11" -> {
                fromType = ModelFromType.F_COLOR
                return CategoryInfoBean(
                    "-11",
                    getString(R.string.m_model_many_color),
                    false
                )
            }

            "-13" -> {
                fromType = ModelFromType.F_3MF
                return CategoryInfoBean(
                    "-13",
                    getString(com.rentetia.ui.R.string.t_3mf_print_config),
                    false
                )
            }

            "-14" -> {
                fromType = ModelFromType.F_CASH
                return CategoryInfoBean(
                    "-14",
                    getString(com.rentetia.ui.R.string.m_models_cash_title),
                    false
                )
            }

            "-15" -> {
                fromType = ModelFromType.F_COMMERCIAL
                return CategoryInfoBean(
                    "-15",
                    getString(com.rentetia.ui.R.string.m_models_cash_title),
                    false
                )
            }

            else -> {
                fromType = ModelFromType.F_CATEGORY_ALL
                return CategoryInfoBean(
                    "",
                    getString(com.rentetia.baselibrary.R.string.text_all),
                    false
                )
            }
        }
    }

    private fun checkTimeOfStay() {
        // Nothing runs when the builder returned no manager.
        modelManager?.checkActionTask(81) { data ->
            val timeOfStay = data["timeOfStay"] as? Int ?: 0
            val progress = modelManager?.getRuleProgress(81) ?: 0
            if (timeOfStay > 0 && progress > 0) {
                StayRewardController(
                    this,
                    binding.anchorLayout,
                    timeOfStay,
                    progress
                ).apply {
                    // When the stay time completes, task 81 is checked again with an empty string
                    // and a null argument.
                    timeOfStayComplete = {
                        modelManager?.checkRuleTask(81, "", null)
                    }
                    show()
                }
            }
        }
    }

}

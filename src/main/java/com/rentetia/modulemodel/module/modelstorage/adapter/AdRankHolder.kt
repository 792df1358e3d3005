/*
 * Binds one ad list item that shows a title, a background picture and a nested three-row
 * leaderboard. convertModelItem picks the leaderboard kind from the item's linkType: 102 builds a
 * user ranking and 103 a model ranking, each with its own row adapter and tap routing. Each branch
 * first shows three blank rows, then loads the ranking on the holder's background scope and swaps
 * in the real rows on the main dispatcher. Row taps open a page only when the row carries a usable
 * id.
 */
package com.rentetia.modulemodel.module.modelstorage.adapter

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.Advance
import com.rentetia.modulemodel.module.modelstorage.ModelRankBean
import com.rentetia.modulemodel.module.modelstorage.UserRankBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.RankRepository
import unnamed.RouteNavigator
import unnamed.ScopeUtils

/**
 * 广告模块的排行榜holder
 */
class AdRankHolder(view: View) : BaseViewHolder(view) {

    /**
     * Created once per holder and shared by every ranking load that convertModelItem launches.
     */
    private val scope = ScopeUtils.createScope(DispatcherProvider.background())

    fun convertModelItem(item: Advance) {
        // Makes the whole item a child-click target, so the outer adapter's child click listener
        // receives taps on it.
        addOnClickListener(R.id.workItemLayout)
        ImageLoader.loadImage(item.pictureUrl, getView(R.id.m_model_iv_bg), com.rentetia.ui.R.mipmap.ic_model_bg_default)
        val tvTitle = getView<AppCompatTextView>(R.id.title)
        tvTitle.text = item.name

        // A fresh LinearLayoutManager is set on every bind and replaces the one from this recycled
        // view's previous bind.
        val rvRank = getView<RecyclerView>(R.id.recyclerview).apply {
            this.layoutManager = LinearLayoutManager(itemView.context)
        }

        // Only 102 and 103 are handled. For any other linkType, the title color and the nested
        // list's adapter keep whatever they were last set to.
        when (item.linkType) {
            102 -> {//用户排行
                tvTitle.setTextColor(Color.parseColor("#F0CFAA"))
                val adapter = object : BaseQuickAdapter<UserRankBean, BaseViewHolder>(R.layout.m_model_item_model_work_rank_item) {
                    override fun convert(
                        helper: BaseViewHolder,
                        item: UserRankBean
                    ) {
                        helper.setText(R.id.title, item.nickName)
                        helper.setText(R.id.msg, item.rankValue.toString())
                        val imageView = helper.getView<QMUIRadiusImageView2>(R.id.image)
                        ImageLoader.display(
                            item.avatar, imageView,
                            placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default
                        )
                    }
                }.apply {
                    // Three blank rows are shown at once, so the list has its full size before the
                    // loaded ranking arrives.
                    setNewData(
                        arrayListOf(UserRankBean(), UserRankBean(), UserRankBean())
                    )
                }
                rvRank.adapter = adapter
                // A tap does nothing when the row's uid is not above zero. Otherwise the uid is
                // passed as a string with requestCode -1.
                adapter.setOnItemClickListener { _, _, position ->
                    RouteNavigator.instance.openUserPage(
                        itemView.context,
                        adapter.data[position].uid.takeIf { it > 0 }?.toString() ?: return@setOnItemClickListener,
                        requestCode = -1
                    )
                }
                CoroutineLauncher.launch(scope) {
                    val ranks = RankRepository.getUserRanks()
                    // The result is applied back on the main dispatcher because updating the
                    // adapter touches views.
                    CoroutineLauncher.withContext(DispatcherProvider.main()) {
                        // The list always holds exactly three rows. Missing entries are padded
                        // with blank beans and entries past index 2 are dropped, so a one-user
                        // result gives [ranks[0], blank, blank].
                        adapter.setNewData(
                            arrayListOf(
                                ranks.getOrElse(0) {
                                    UserRankBean()
                                },
                                ranks.getOrElse(1) {
                                    UserRankBean()
                                },
                                ranks.getOrElse(2) {
                                    UserRankBean()
                                }
                            )
                        )
                    }
                }
            }

            103 -> {//模型排行
                tvTitle.setTextColor(Color.parseColor("#FFE9D6"))
                val adapter = object : BaseQuickAdapter<ModelRankBean, BaseViewHolder>(R.layout.m_model_item_model_work_rank_item) {
                    override fun convert(
                        helper: BaseViewHolder,
                        item: ModelRankBean
                    ) {
                        helper.setText(R.id.title, item.modelName)
                        helper.setText(R.id.msg, item.rankValue.toString())
                        val imageView: AppCompatImageView = helper.getView<QMUIRadiusImageView2>(R.id.image)
                        // The default model background sits behind the image while the cover URL
                        // loads with the same default as placeholder.
                        imageView.setBackgroundResource(com.rentetia.ui.R.mipmap.ic_model_bg_default)
                        ImageLoader.loadImage(item.modelCovers.url, imageView, com.rentetia.ui.R.mipmap.ic_model_bg_default)
                    }
                }.apply {
                    setNewData(
                        arrayListOf(ModelRankBean(), ModelRankBean(), ModelRankBean())
                    )
                }
                rvRank.adapter = adapter
                // A blank modelId makes the tap do nothing. Otherwise the detail page opens with
                // false, -1 and the leaderboard source value.
                adapter.setOnItemClickListener { _, _, position ->
                    RouteNavigator.instance.openModelDetail(
                        itemView.context, adapter.data[position].modelId.takeIf { it.isNotBlank() }
                            ?: return@setOnItemClickListener,
                        false, -1, ModelFromType.F_LEADERBOARD.v
                    )
                }
                CoroutineLauncher.launch(scope) {
                    val ranks = RankRepository.getModelRanks()
                    CoroutineLauncher.withContext(DispatcherProvider.main()) {
                        // Uses the same three-row padding and truncation as the user ranking.
                        adapter.setNewData(
                            arrayListOf(
                                ranks.getOrElse(0) {
                                    ModelRankBean()
                                },
                                ranks.getOrElse(1) {
                                    ModelRankBean()
                                },
                                ranks.getOrElse(2) {
                                    ModelRankBean()
                                }
                            )
                        )
                    }
                }
            }

        }
    }


}

/*
 * Binds a list of posts to MakesPictureHolder rows. For each post, convert passes the stored
 * picChange and loadDetail callbacks to bind and hands over the image-search action. If
 * pendingScroll names this post's id, it also moves the pager to the stored picture and clears the
 * request so it runs only once. The setters only store callbacks, which rows pick up at their next
 * convert.
 */
package com.rentetia.m.group.module.media.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostInfoBean

/**
 * 动态事件 场景 适配器
 */
internal class MakesSceneAdapter(list: List<PostInfoBean>)
    :BaseQuickAdapter<PostInfoBean,MakesPictureHolder>(R.layout.m_group_item_make_scene, list){

    private var loadDetail: ((position:Int,postInfo:PostInfoBean)-> Unit)? = null
    private var openUrlSearch: ((VideoInfoBean)-> Unit)? = null
    private var picChange: ((position:Int) -> Unit)? = null

    /**
     * Post id paired with the picture index to show when that post's row next binds; a mismatched
     * id leaves it waiting.
     */
    var pendingScroll: Pair<String?,Int>? =null
    override fun convert(
        helper: MakesPictureHolder,
        item: PostInfoBean?
    ) {
        item?.let {
            helper.bind(mContext,it,picChange,loadDetail)
            helper.setEmptyAction(openUrlSearch)
            pendingScroll?.let { holder ->
                if (holder.first==it.id) {
                    helper.scrollToPicture(holder.second)
                    pendingScroll = null
                }
            }
        }
    }

    fun setLoadDetail(loadDetail:((position:Int,postInfo:PostInfoBean)-> Unit)?){
        this.loadDetail = loadDetail
    }

    fun setOpenUrlSearch(action:((VideoInfoBean)-> Unit)?){
        this.openUrlSearch = action
    }

    fun setPicChange(picChange:((position:Int) -> Unit)?){
        this.picChange = picChange
    }

}

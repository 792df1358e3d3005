/*
 * Binds a mixed list of continent headers and country entries into data-bound rows. View type 0
 * uses the continent layout and type 1 the country layout, and convert sends each holder to
 * bindContinent or bindCountry by that type. A country icon whose path ends in .svg is decoded by
 * Glide into a PictureDrawable. Any other path, including null or empty, goes to
 * ImageLoader.showBorder with a default drawable.
 */
package com.rentetia.m.h5.store

import android.graphics.drawable.PictureDrawable
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.DtcContinentItemBean
import com.rentetia.account.model.DtcCountryStoreItemBean
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.h5.R
import unnamed.ContinentItemView
import unnamed.CountryItemView
import com.bumptech.glide.Glide
import unnamed.SvgDecodeOption

/**
 * 选择国家列表的adapter
 */
class CountrySelectAdapter(list: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,
    DataBindBaseViewHolder>(list) {

    /**
     * These type numbers must match the cases in convert.
     */
    init {
        addItemType(1, R.layout.m_h5_dialog_item_country)
        addItemType(0, R.layout.m_h5_dialog_item_continent)
    }
    override fun convert(holder: DataBindBaseViewHolder, item: MultiItemEntity?) {
        // Returning here leaves the row showing whatever it was last bound to.
        if (item == null) return
        when (holder.itemViewType) {
            // The as? casts pass null when the item's class does not match the view type.
            0 -> bindContinent(holder, item as? DtcContinentItemBean)
            1 -> bindCountry(holder, item as? DtcCountryStoreItemBean)
        }
    }

    fun bindContinent(holder: DataBindBaseViewHolder, item: DtcContinentItemBean?) {
        (holder.binding as? ContinentItemView)?.apply {
            setItem(item)
            // Only the row at adapter position 0 hides its divider.
            setShowDivider(holder.adapterPosition != 0)
            executePendingBindings()
        }
    }

    fun bindCountry(holder: DataBindBaseViewHolder, item: DtcCountryStoreItemBean?) {
        val binding = holder.binding as? CountryItemView
        val path = item?.picture
        // The suffix check ignores case, so "a.SVG" also goes to Glide.
        if(!path.isNullOrEmpty() && path.endsWith(".svg", true)){
            //加载svg
            binding?.also {binding ->
                binding.root.context?.apply {
                    val target = binding.ivCountry
                    Glide.with(this)
                        .asType(PictureDrawable::class.java)
                        .decodeOption(SvgDecodeOption())
                        .load(path)
                        .into(target)
                }
            }

        }else{
            ImageLoader.showBorder(
                path,
                binding?.ivCountry,
                picture = BaseR.drawable.bg_post_default
            )
        }
        // executePendingBindings applies the item now instead of on the next frame.
        binding?.apply {
            setItem(item)
            executePendingBindings()
        }
    }
}

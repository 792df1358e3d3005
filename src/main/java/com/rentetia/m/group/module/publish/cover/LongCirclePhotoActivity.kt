package com.rentetia.m.group.module.publish.cover

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.m.group.R
import com.rentetia.m.group.model.LongCircleBean
import unnamed.DensityUtils2
import unnamed.clickWithTrigger

/**
 * Lets the user pick one of the long article's pictures as a cover. The result Intent returns the
 * picked picture under "url"; leaving without a pick returns no result.
 */
class LongCirclePhotoActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Activity, bean: LongCircleBean, requestCode: Int) {
            val intent = Intent(context, LongCirclePhotoActivity::class.java)
            intent.putExtra("data", bean)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.m_group_activity_long_photo

    override fun initView() {
        initTitleBar()
        getTitleBar()?.setTitle(R.string.m_group_text_cover_change_image)
        val bean = intent.getSerializableExtra("data") as? LongCircleBean
        val urls = bean?.urlList?.mapNotNull { it.url?.takeIf { url -> url.isNotBlank() } }.orEmpty()
        val recyclerView = findViewById<RecyclerView>(R.id.photoRv)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = PhotoAdapter(urls)
    }

    private fun onPhotoPicked(url: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("url", url))
        finish()
    }

    private inner class PhotoAdapter(val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = parent.measuredWidth / 3
            val imageView = ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                val padding = DensityUtils2.dp2px(2f)
                setPadding(padding, padding, padding, padding)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else DensityUtils2.dp2px(120f))
            }
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun getItemCount(): Int = urls.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val url = urls[position]
            ImageLoader.display(url, holder.itemView)
            holder.itemView.clickWithTrigger { onPhotoPicked(url) }
        }
    }
}

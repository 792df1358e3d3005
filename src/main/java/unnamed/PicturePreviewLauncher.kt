/*
 * Turns picture data into matisse Item lists and starts a preview screen for them. openPreview
 * takes a single String, or a List mixing String, Uri, PictureInfoBean and Item. It tags each
 * entry as GIF or PNG, writes display settings into the shared SelectionSpec instance and starts
 * PicturePreviewActivity. It returns false, without starting anything, when no usable entry
 * remains. openSelectedPreview wraps the PictureInfoBean entries of a MultiItemEntity list, sets
 * maxSelectable to their count and starts SelectedPreviewActivity for a result from either a
 * Fragment or an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.PicturePreviewActivity
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import com.zhihu.matisse.internal.entity.SelectionSpec

/**
 * 图片预览跳转通用处理类
 */
object PicturePreviewLauncher {
    /**
     * 图片预览
     *
     * @param index 显示的条目位置
     * @param pictures 大图预览数据，List或String
     * @param context 当前页面的 context
     * @param source 图片来源
     * @param supportUrlSearch 为true时给预览页传入supportUrlSearch标记
     */
    fun openPreview(
        index: Int, pictures: Any?, context: Context?,
        source: String? = null, supportUrlSearch: Boolean? = null, canDownload: Boolean? = null
    ): Boolean {
        val mSource = source
        val mSupportSearch = supportUrlSearch
        // The intent is built even when context is null, but gets its target only with a context;
        // it is only started further down when context is non-null.
        val intent = Intent()
        if (context != null) {
            intent.setClass(context, PicturePreviewActivity::class.java)
        }
        // A null or blank source adds no "source" extra at all, so the preview sees the key as
        // absent rather than empty.
        if (!mSource.isNullOrBlank()) {
            //设置来源
            intent.putExtra("source", mSource)
        }
        // Only an explicit true adds the flag; null and false both leave the extra out.
        if (mSupportSearch == true) {
            intent.putExtra("supportUrlSearch", true)
        }
        if (canDownload == true) {
            intent.putExtra("canDownload", true)
        }
        //将数据转为Item
        val mSelected = ArrayList<Item>()
        // Any pictures value that is neither a String nor a List leaves mSelected empty, so the
        // call returns false below.
        if (pictures is String) {
            //如果是String类型
            val imageType: String
            //判断是否为GIF
            imageType = if (ImageFormatDetector.isGif(pictures, context)) {
                MimeType.GIF.toString()
            } else {
                MimeType.PNG.toString()
            }
            mSelected.add(Item.valueOf(imageType, pictures))
        } else if (pictures is List<*>) {
            for (obj in pictures) {
                if (obj is String) {
                    val url = obj
                    if (!TextUtils.isEmpty(url)) {
                        val imageType: String
                        imageType = if (ImageFormatDetector.isGif(url, context)) {
                            MimeType.GIF.toString()
                        } else {
                            MimeType.PNG.toString()
                        }
                        mSelected.add(Item.valueOf(imageType, url))
                    }
                } else if (obj is Uri) {
                    val imageType: String
                    imageType = if (ImageFormatDetector.isGif(obj, context)) {
                        MimeType.GIF.toString()
                    } else {
                        MimeType.PNG.toString()
                    }
                    mSelected.add(Item.valueOf(imageType, obj.toString()))
                } else if (obj is PictureInfoBean) {
                    val picture = obj
                    // Only entries with a non-null localUri whose string is non-empty are added,
                    // and they are always tagged "PNG" without any GIF check.
                    if (!TextUtils.isEmpty(if (picture.localUri != null) picture.localUri.toString() else "")) {
                        mSelected.add(
                            Item.valueOf(
                                "PNG",
                                if (picture.localUri != null) picture.localUri.toString() else ""
                            )
                        )
                    }
                } else if (obj is Item) {
                    // A ready Item is passed through as is and keeps its own mime type.
                    mSelected.add(obj)
                }
            }
        }
        // Returning here, before SelectionSpec is touched, leaves the shared settings unchanged
        // when nothing can be shown.
        if (mSelected.size == 0) {
            //没有可预览的图片
            return false
        }
        // These settings go into the single instance returned by getInstance, not into the intent.
        val selectionSpec = SelectionSpec.getInstance()
        selectionSpec.mode = 1
        selectionSpec.thumbnailScale = 0.85f
        selectionSpec.imageEngine = ImageLoaderEngine()
        selectionSpec.previewEnabled = true
        selectionSpec.toolbarEnabled = true
        PicturePreviewActivity.putPreviewExtras(
            intent,
            mSelected,
            index,
            false
        )
        // With a null context the intent is never started, yet the method still returns true.
        if (context !== null) {
            context.startActivity(intent)
        }
        return true
    }

    /**
     * 已选图片预览
     */
    fun openSelectedPreview(
        index: Int, pictureList: List<MultiItemEntity>,
        requestCode: Int, fragment: Any?
    ) {
        val selectedItemCollection = ArrayList<Item>()
        for (i in pictureList.indices) {
            val imageInfo = pictureList[i]
            if (imageInfo is PictureInfoBean) {
                if (!TextUtils.isEmpty(imageInfo.localUri.toString())) {
                    //加入预览列表
                    selectedItemCollection.add(
                        Item.valueOf(
                            System.currentTimeMillis() + i,
                            "PNG",
                            imageInfo.localPath,
                            imageInfo.localUri
                        )
                    )
                }
            }
        }
        //支持选中数量
        SelectionSpec.getInstance().maxSelectable = selectedItemCollection.size
        val starIntent: Intent
        // Anything that is not a Fragment is cast to Activity, both here and when starting.
        val isFragment = fragment is Fragment
        if (isFragment) {
            //为Fragment
            starIntent = Intent(
                fragment.context,
                SelectedPreviewActivity::class.java
            )
        } else {
            //为Activity
            starIntent = Intent(fragment as Activity, SelectedPreviewActivity::class.java)
        }
        val bundle = Bundle()
        // The items travel in a nested Bundle under "extra_default_bundle", and the start position
        // travels as its own extra.
        bundle.putParcelableArrayList("state_selection", selectedItemCollection)
        starIntent.putExtra("extra_default_bundle", bundle)
        starIntent.putExtra("extra_default_index", index)
        //跳转并等待返回结果
        if (isFragment) {
            // The result comes back to the caller's onActivityResult under requestCode.
            fragment.startActivityForResult(starIntent, requestCode)
        } else {
            (fragment as Activity).startActivityForResult(starIntent, requestCode)
        }
    }
}

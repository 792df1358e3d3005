/*
 * Binds each box owner row: it loads the avatar and nickname and registers a child click on the
 * owner layout. The first data row is styled as the administrator, with the admin label shown and
 * both the right icon and the permission block hidden. Every other row clears that label, shows
 * the right icon only when host is true, and shows the permission block only when auths is
 * non-empty. The auth codes are reduced to one camera level and one printer level, and write wins
 * over read.
 */
package com.rentetia.moduledevices.module.permission.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.imagego.core.R as ImageGoR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.lib.swipelayout.adapters.BaseQuickSwipeAdapter
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxOwnerInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission

class BoxOwnerPermissionAdapter(list: MutableList<BoxOwnerInfoBean>) : BaseQuickSwipeAdapter<BoxOwnerInfoBean, BaseViewHolder>(R.layout.m_devices_box_onwer_permission_item, list) {

    var host: Boolean = false

    override fun convert(helper: BaseViewHolder, item: BoxOwnerInfoBean?) {
        if (item == null) return
        val avatarIv = helper.getView<AppCompatImageView>(R.id.avatarIv)
        avatarIv.apply {
            // The size tag asks the image loader for a 105x105 image, and the default avatar is
            // shown while it loads or when the URL is null.
            setTag(ImageGoR.id.load_image_size, "w_105,h_105")
            ImageLoader.loadImage(item.userInfo?.avatarUrl, this, placeHolder = BaseR.mipmap.icon_avatar_default)
        }

        helper.getView<AppCompatTextView>(R.id.nicknameTv)?.text = item.userInfo?.nickName

        helper.addOnClickListener(R.id.boxOwnerLayout)

        helper.setGone(R.id.rightLabelIv, host)

        // the first item is the box administrator
        if (helper.adapterPosition - headerLayoutCount == 0) {
            helper.setGone(R.id.rightLabelIv, false)
            helper.getView<AppCompatTextView>(R.id.ownerLabelTv).apply {
                setText(R.string.m_devices_text_admin)
                setBackgroundResource(R.drawable.m_devices_bg_fdb34b_r8)
            }

            helper.setGone(R.id.permissionContentLayout, false)

            // Returning here skips the label reset and the permission parsing below.
            return
        }

        // Views are recycled, so a holder that last showed the admin row would keep its label text
        // and background without this reset.
        helper.getView<AppCompatTextView>(R.id.ownerLabelTv).apply {
            text = ""
            setBackgroundResource(0)
        }

        val hasPermission = item.auths.isNullOrEmpty().not()
        helper.setGone(R.id.permissionContentLayout, hasPermission)

        if (hasPermission) {
            var cameraPermission = DeviceBoxPermission.NONE
            var printerPermission = DeviceBoxPermission.NONE

            // Once a level is WRITE, a READ code cannot lower it, so the order does not matter.
            // For example, ["READ_CAMERA", "WRITE_CAMERA", "READ_PRINT"] gives camera WRITE and
            // printer READ. Codes that match no v value are ignored.
            item.auths?.forEach {
                when(it) {
                    DeviceBoxPermission.READ_PRINT.v -> {
                        if (printerPermission != DeviceBoxPermission.WRITE_PRINT) {
                            printerPermission = DeviceBoxPermission.READ_PRINT
                        }
                    }

                    DeviceBoxPermission.WRITE_PRINT.v -> printerPermission = DeviceBoxPermission.WRITE_PRINT

                    DeviceBoxPermission.READ_CAMERA.v -> {
                        if (cameraPermission != DeviceBoxPermission.WRITE_CAMERA) {
                            cameraPermission = DeviceBoxPermission.READ_CAMERA
                        }
                    }

                    DeviceBoxPermission.WRITE_CAMERA.v -> cameraPermission = DeviceBoxPermission.WRITE_CAMERA
                }
            }

            // Any level other than WRITE, including NONE, shows the read string. So a row with
            // only camera codes still shows printer as read.
            helper.setText(R.id.cameraPermissionVTv,
                if (cameraPermission == DeviceBoxPermission.WRITE_CAMERA) R.string.m_devices_permission_write
                else R.string.m_devices_permission_read
            )

            helper.setText(R.id.printerPermissionVTv,
                if (printerPermission == DeviceBoxPermission.WRITE_PRINT) R.string.m_devices_permission_write
                else R.string.m_devices_permission_read
            )
        }
    }

    /**
     * Every position returns 0 as the swipe layout resource id.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return 0
    }
}

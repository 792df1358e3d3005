/*
 * Hosts the STL model viewer: it makes the status bar translucent and light, shows a close button,
 * then adds a render fragment built from the filePath extra into the container. The close button
 * and back presses both finish the activity directly.
 */
package com.rentetia.renderlibrary

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import unnamed.RenderFragmentFactory
import unnamed.StatusBarUtils

/**
 * Stl 模型渲染页面
 *
 */

class StlRenderActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stl_render)

        val activity = this

        StatusBarUtils.setTranslucent(activity)
        StatusBarUtils.setLightStatusBar(activity)
        // The spacer is resized to the status bar height only when translucency is supported;
        // otherwise it keeps its layout height.
        if (StatusBarUtils.isSupported()) {
            findViewById<View>(R.id.render_status_bar_space).run {
                layoutParams.height = StatusBarUtils.getHeight(activity)
            }
        }

        findViewById<ImageView>(R.id.rightBtnIv).apply {
            visibility = View.VISIBLE
            setImageResource(R.mipmap.icon_close)
            setOnClickListener {
                onBackPressed()
            }
        }

        // 渲染文件地址
        val path = intent.getStringExtra("filePath").orEmpty()
        // A missing filePath extra becomes an empty string, which the factory receives as is.
        showFragment(supportFragmentManager, RenderFragmentFactory.create(path), R.id.fl_container, true)
    }

    /**
     * 显示Fragment
     * @param fragmentManager FragmentManager
     * @param fragment Fragment
     * @param resId ContainerId
     */
    private fun showFragment(fragmentManager: FragmentManager, fragment: Fragment, resId: Int, saveBackStack: Boolean) {
        fragmentManager.beginTransaction().also {
            it.add(resId, fragment, fragment.javaClass.simpleName)
            // The transaction is tagged and back-stacked under the fragment's simple class name,
            // but onBackPressed finishes the activity rather than popping it.
            if (saveBackStack) {
                it.addToBackStack(fragment.javaClass.simpleName)
            }
        }.commit()
    }

    override fun onBackPressed() {
        finish()
    }
}

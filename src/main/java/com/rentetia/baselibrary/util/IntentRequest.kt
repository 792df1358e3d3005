/*
 * Builds an Intent bound to a FragmentActivity and launches it for a result through that
 * activity's headless RxFragment, which passes the result code and data to a lambda. The setters
 * return IntentRequest, so calls can chain. setRequestCode must come before a start call, because
 * each start reads the current code.
 */
package com.rentetia.baselibrary.util

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import java.io.Serializable

class IntentRequest private constructor(val mContext: FragmentActivity) : Intent() {
    companion object {
        @JvmStatic
        fun newBuilder(context: FragmentActivity): IntentRequest {
            return IntentRequest(context)
        }
    }

    /**
     * The fragment is fetched or created during construction, so building a request attaches it to
     * the activity at once.
     */
    private val fragment = RxFragment.getOrCreate(mContext)
    /**
     * This is the default request code. Two pending requests with the same code on one activity
     * share a listener slot, so the later one replaces the earlier.
     */
    private var mCode = 18

    fun setRequestCode(code:Int):IntentRequest{
        mCode = code
        return this
    }

    fun startForResult(listener:(Int, Intent?)->Unit) {
        fragment.startForResultWithListener(mCode, this, listener)
    }
    fun startIntentSenderForResult(intent: IntentSender,listener:(Int, Intent?)->Unit) {
        fragment.startIntentSenderForResultWithListener(mCode, intent, listener)
    }

    /**
     * Launches the given intent rather than this one, so extras and class set on this builder are
     * not used.
     */
    fun startForResult(intent: Intent,listener:(Int, Intent?)->Unit) {
        fragment.startForResultWithListener(mCode, intent, listener)
    }

    @JvmSuppressWildcards
    override fun setClass(packageContext: Context, cls: Class<*>): IntentRequest {
        super.setClass(packageContext, cls)
        return this
    }

    fun setClass(tCLass: Class<*>): IntentRequest {
        // Uses the bound activity as the package context.
        setClass(mContext, tCLass)
        return this
    }

    // Targets the activity class given as the type argument
    inline fun <reified T> setClass(): IntentRequest {
        setClass(mContext,T::class.java)
        return this
    }

    override fun setAction(action: String?): IntentRequest {
        // The casts hold because Intent's setters return the same instance they were called on.
        return super.setAction(action) as IntentRequest
    }
    override fun putExtra(name: String?, value: Serializable?): IntentRequest {
        return super.putExtra(name, value) as IntentRequest
    }
    override fun putExtra(name: String?, value: Boolean): IntentRequest {
        return super.putExtra(name, value) as IntentRequest
    }
    override fun putExtra(name: String?, value: String?): IntentRequest {
        return super.putExtra(name, value) as IntentRequest
    }
    override fun putExtra(name: String?, value: Int): IntentRequest {
        return super.putExtra(name, value) as IntentRequest
    }
}

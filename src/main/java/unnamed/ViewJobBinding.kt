/*
 * Pairs a fixed view with a replaceable job, and @Volatile makes each setJob write visible to
 * threads that read it through g.
 */
package unnamed

import android.view.View

class ViewJobBinding : qg5{
    val view: View
    @Volatile
    private var job: rh4<out zr8>

    constructor(view: View, job: rh4<out zr8>){
        this.view = view
        this.job = job
    }

    fun setJob(job: rh4<out zr8>) {
        this.job = job
    }

    override fun g(): rh4<zr8> {
        return this.job as rh4<zr8>
    }
}

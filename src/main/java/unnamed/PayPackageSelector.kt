package unnamed

import com.rentetia.libthirty.bean.KuWeBean

/** Preselects the recharge package for a purchase the balance does not cover. */
object PayPackageSelector {

    /**
     * The first package whose coins plus [balance] reach [price] (in coins); the largest package
     * when none does, and 0 when the price is not a whole number.
     */
    fun selectPosition(price: String, balance: Long, list: List<KuWeBean>): Int {
        val needed = price.toLongOrNull() ?: return 0
        val index = list.indexOfFirst { it.kwBeansNum + balance >= needed }
        if (index >= 0) return index
        return list.indices.maxByOrNull { list[it].kwBeansNum } ?: 0
    }
}

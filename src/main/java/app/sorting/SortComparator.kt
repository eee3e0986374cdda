package app.sorting

import com.renvemex.authy.data.models.ModelSubscription

/** Orders the loaded plans by product id, so the stored list keeps one order whatever the billing answer order. */
class SortComparator(private val kind: Int) : Comparator<ModelSubscription> {
    /**
     * Plain string order, so "pro_10" sorts before "pro_9".
     */
    override fun compare(a: ModelSubscription, b: ModelSubscription): Int = a.productId.compareTo(b.productId)
}

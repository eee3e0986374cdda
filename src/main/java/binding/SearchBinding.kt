package binding

/**
 * View binding of `search_fragment`: the search box, the result list and the no-result
 * animation. SearchFragment fills it after checking each view is there.
 */
class SearchBinding {
    /**
     * Every view is typed Any? and null until the fragment fills it.
     */
    var root: Any? = null
    var lottieAnimationViewNoData: Any? = null
    var searchRecyclerView: Any? = null
    var searchSearchView: Any? = null
}

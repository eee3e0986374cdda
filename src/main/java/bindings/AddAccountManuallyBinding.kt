package bindings

/**
 * View binding of `fragment_add_account_manually`: the account name and secret fields and the
 * add button. AddAccountManuallyFragment fills it after checking each view is there.
 */
class AddAccountManuallyBinding {
    /**
     * Every view is typed Any? and null until the fragment fills it.
     */
    var root: Any? = null
    var button: Any? = null
    var firstEditText: Any? = null
    var secondEditText: Any? = null
}

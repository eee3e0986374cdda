package app.auth.ui

import app.auth.account.AccountServices

/**
 * The account deletion's step over the user's stored codes. Type 1 gets the codes: it deletes them
 * all and then the user, whom it takes from [extra], the type 2 callback. Type 2 gets the failure
 * of that read: the account is kept and the deletion reports an error.
 */
class TaskResultCallback(
    val type: Int,
    val owner: AccountServices,
    val extra: Any?
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            1 -> {
                // extra must be the type 2 callback; the user it carries is passed down the chain.
                val fallback = extra as TaskResultCallback
                FlowCallback(1, owner, FlowCallback(2, owner, fallback.extra))(value)
            }

            else -> {
                // The read failed, so no code is deleted and false goes to the reporting step.
                FlowCallback(2, owner, extra)(false)
            }
        }
    }
}

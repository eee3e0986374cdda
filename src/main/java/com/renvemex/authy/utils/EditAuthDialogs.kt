package com.renvemex.authy.utils

import adstate.AdShowState
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import app.tasks.LambdaTask
import com.renvemex.authy.R
import com.renvemex.authy.ui.fragment.main.otpDetail.TotpDetailFragment
import dialogs.ConfirmDialogs

/** The menu of the code screen. */
object EditAuthDialogs {
    /**
     * Offers to remove the account [accountName]; once confirmed the account moves to the recently
     * deleted list and the screen closes.
     */
    @JvmStatic
    fun showDialog(fragment: TotpDetailFragment, fragmentManager: FragmentManager, accountName: String): AlertDialog {
        val dialog = AlertDialog.Builder(fragment.requireContext())
            .setTitle(accountName)
            .setItems(arrayOf<CharSequence>(fragment.getString(R.string.remove_account))) { menu, _ ->
                menu.dismiss()
                ConfirmDialogs.showConfirmDialog(
                    fragment,
                    fragment.getString(R.string.remove_account),
                    fragment.getString(R.string.remove_account_message),
                    fragment.getString(R.string.remove),
                    true
                ) {
                    LambdaTask(fragment, 6).invoke()
                    AdShowState.shouldRefresh = true
                    fragment.findNavController().popBackStack()
                }
            }
            .create()
        dialog.show()
        return dialog
    }
}

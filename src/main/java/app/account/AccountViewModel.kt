package app.account

import androidx.lifecycle.ViewModel
import app.auth.account.AccountServices

/** The settings screen's account requests: deleting the account and signing out. */
class AccountViewModel(val services: AccountServices) : ViewModel()

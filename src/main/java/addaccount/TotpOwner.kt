package addaccount

/** What a TotpSaver saves through: the add-account view model. */
typealias TotpOwner = AddAccountViewModel

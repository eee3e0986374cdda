package viewmodels

/** The add-account view model, under the name the manual-entry screen uses. */
typealias AddAccountViewModel = addaccount.AddAccountViewModel

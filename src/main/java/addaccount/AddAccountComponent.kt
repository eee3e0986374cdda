package addaccount

/** The component type the manual-entry screen checks it was given. */
interface AddAccountComponent

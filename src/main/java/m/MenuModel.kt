package m

/** The menu model a [MenuCallback] receives: appcompat's MenuBuilder. */
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder

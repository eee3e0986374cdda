package m

/** appcompat's MenuBuilder under the label the merged menu callback uses. */
typealias m_2 = androidx.appcompat.view.menu.MenuBuilder

package app.auth.ui

/**
 * What to do with recently deleted entries; TotpSyncRepository.performAction picks the work by
 * the ordinal, so the order must stay.
 */
enum class SyncAction {
    /**
     * New actions go at the end so that existing ordinals keep their meaning.
     */
    RESTORE,
    DELETE,
    RESTORE_ALL,
    DELETE_ALL
}

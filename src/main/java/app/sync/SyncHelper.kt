package app.sync

import android.content.Context

/** The context the cloud sync job works in; type tells which job holds it (23 is the sync job). */
class SyncHelper(val context: Context, val type: Int)

package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import app.ui.helpers.UiUtils

/**
 * Explains why a permission ("storage", "camera" or "notification") is needed; [onAccept] runs
 * when the user agrees and [onDeny] when not.
 */
fun showPermissionDialog(
    context: Context,
    inflater: LayoutInflater,
    permissionType: String,
    onAccept: () -> Unit,
    onDeny: () -> Unit
) = UiUtils.showPermissionDialog(context, inflater, permissionType, onAccept, onDeny)

/*
 * Binds the password reset layout. inflate creates the view tree, optionally adds it to the parent
 * and passes it to bind. bind casts the root to ScrollView and looks up each of its five children
 * through requiredView.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvemex.authy.R
import com.renvemex.authy.databinding.requiredView
import com.renvemex.authy.utls.LoadingView

/** View binding of `forgot_password`: the password reset screen. */
class ForgotPasswordBinding(
    val root: ScrollView,
    val btnBack: ImageView,
    val constraintLayout: ConstraintLayout,
    val emailInput: EditText,
    val loadingView: LoadingView,
    val submitButton: AppCompatTextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ForgotPasswordBinding {
            val view = inflater.inflate(R.layout.forgot_password, parent, false)
            // The inflater never attaches the view itself. It is added here only when asked and
            // when parent is not null, while parent still supplies the layout parameters.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The arguments are matched to the constructor by position, so their order must follow the
         * constructor's parameter order.
         */
        fun bind(view: View) = ForgotPasswordBinding(
            view as ScrollView,
            view.requiredView(R.id.btnBack),
            view.requiredView(R.id.constraintLayout),
            view.requiredView(R.id.emailInput),
            view.requiredView(R.id.loadingView),
            view.requiredView(R.id.submitButton)
        )
    }
}

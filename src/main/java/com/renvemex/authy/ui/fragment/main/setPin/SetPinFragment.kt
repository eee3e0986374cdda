/*
 * Runs a four-digit PIN pad in three modes chosen by arguments. Unlock mode checks the stored PIN
 * and opens MainActivity, verify mode checks it and navigates back, and set mode stores the
 * digits, clears the biometric_lock flag and navigates back. Each tap appends to enteredPin,
 * updatePinDots mirrors its length in the four dot images, and the fourth digit triggers the
 * mode's action. A mismatch shows a toast and clears the entry. binding and pinDots are set in
 * onCreateView before any button can fire, and binding is dropped in onDestroyView.
 */
package com.renvemex.authy.ui.fragment.main.setPin

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.firebase.auth.FirebaseAuth
import com.renvemex.authy.R
import com.renvemex.authy.ui.activities.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentSetPinBinding
import app.util.PreferenceManager
import app.records.ViewUtils
import app.tasks.LambdaTask
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class SetPinFragment : Fragment() {

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    private var binding: FragmentSetPinBinding? = null
    /**
     * Dots in on-screen order; dot i is filled when enteredPin has more than i digits.
     */
    private lateinit var pinDots: List<ImageView>
    /**
     * Holds zero to four digit characters; emptied after a mismatch.
     */
    private var enteredPin = ""
    @Inject
    lateinit var preferenceManager: PreferenceManager
    private var signupToPin = false
    /**
     * Whether MainActivity's lock opened this screen ("from" argument), read once on first use.
     */
    private val openedFromMain by lazy { LambdaTask(this, 1).invoke() as Boolean }


    @Inject
    lateinit var firebaseAuth: FirebaseAuth


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSetPinBinding.inflate(inflater, container, false)
        // This picks the mode. True means the entry is checked against the stored PIN and then
        // MainActivity opens. False means the entry is verified or stored, depending on where
        // the screen was opened from.
        signupToPin = arguments?.getBoolean("key_signup_to_pin", false) ?: false

        val locale = Locale("ar")
        val config: Configuration = resources.configuration
        config.setLocale(locale)
        requireActivity().createConfigurationContext(config)

        if (signupToPin) {
            binding!!.tvTitle.text = getString(R.string.create_your_passcode)
            binding!!.tvDescription.text =  getString(R.string.create_pin_desc)
        } else {
            binding!!.tvTitle.text = resources.getString(R.string.enter_passcode)
            binding!!.tvDescription.text = resources.getString(R.string.pin_desc)
        }
        // The back arrow and system back both pop the navigation back stack, in every mode.
        binding!!.ivBack.setOnClickListener { findNavController().popBackStack() }
        pinDots = listOf(
            binding!!.ivDot1, binding!!.ivDot2, binding!!.ivDot3, binding!!.ivDot4
        )
        binding!!.btn1.setOnClickListener { onDigitEntered("1") }
        binding!!.btn2.setOnClickListener { onDigitEntered("2") }
        binding!!.btn3.setOnClickListener { onDigitEntered("3") }
        binding!!.btn4.setOnClickListener { onDigitEntered("4") }
        binding!!.btn5.setOnClickListener { onDigitEntered("5") }
        binding!!.btn6.setOnClickListener { onDigitEntered("6") }
        binding!!.btn7.setOnClickListener { onDigitEntered("7") }
        binding!!.btn8.setOnClickListener { onDigitEntered("8") }
        binding!!.btn9.setOnClickListener { onDigitEntered("9") }
        binding!!.btn0.setOnClickListener { onDigitEntered("0") }
        // Delete on an empty entry does nothing; for example "123" becomes "12" and the third dot
        // empties.
        binding!!.btnDelete.setOnClickListener {
            if (enteredPin.isNotEmpty()) {
                enteredPin = enteredPin.dropLast(1)
                updatePinDots()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
        )
        return binding!!.root
    }

    /**
     * Taps beyond four digits are ignored. Example: "123" plus "4" gives "1234", all four dots
     * fill, and the mode check runs once.
     */
    private fun onDigitEntered(digit: String) {
        if (enteredPin.length < 4) {
            enteredPin += digit
            updatePinDots()

            if (enteredPin.length == 4) {
                if (signupToPin) {
                    // Unlock mode: only an exact string match with the stored PIN lets the user
                    // into MainActivity.
                    if (enteredPin == preferenceManager.getPin()) {
                        ViewUtils.openActivity(this, MainActivity::class.java)
                        requireActivity().finish()
                    } else {
                        showPinError()
                    }

                } else {
                    // Opened by MainActivity's lock, the four digits must match the stored PIN.
                    // Otherwise they become the stored PIN.
                    if (openedFromMain) {
                        if (enteredPin == preferenceManager.getPin()) {
                            ViewUtils.navigateBack(this)
                        } else {
                            showPinError()
                        }
                    } else {
                        // Set mode turns the biometric lock off before saving the new PIN; apply
                        // writes the flag asynchronously.
                        preferenceManager.getPreferences().edit().putBoolean(
                            "biometric_lock", false
                        ).apply()
                        preferenceManager.savePin(enteredPin)
                        ViewUtils.navigateBack(this)
                    }
                }
            }
        }
    }

    /**
     * Used by both checking modes; the user must type all four digits again.
     */
    private fun showPinError() {
        val customToastView = getString(R.string.passcode_do_not_match)
        Toast.makeText(requireActivity().applicationContext, customToastView, Toast.LENGTH_SHORT).show()
        // Empties every dot directly, which matches what updatePinDots would show for the cleared
        // entry.
        pinDots.forEach { it.setImageResource(R.drawable.dot_unselected) }
        enteredPin = ""
    }

    /**
     * Recomputes every dot from the entry length; with length 2 the first two dots are filled and
     * the last two empty.
     */
    private fun updatePinDots() {
        pinDots.forEachIndexed { index, dotImageView ->
            if (index < enteredPin.length) {
                dotImageView.setImageResource(R.drawable.dot_selected) // filled dot
            } else {
                dotImageView.setImageResource(R.drawable.dot_unselected) // empty dot
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the destroyed view hierarchy is not held; pinDots still
        // refers to the old dot views until the next onCreateView.
        binding = null
    }

}

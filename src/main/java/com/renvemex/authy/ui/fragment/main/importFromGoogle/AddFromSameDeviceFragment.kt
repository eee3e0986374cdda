/*
 * Screen that starts QrActivity from its scan option and closes itself when that activity reports
 * success, showing a toast for any other result. It also observes the view model's UI events, but
 * only the error case does anything: it logs the message.
 */
package com.renvemex.authy.ui.fragment.main.importFromGoogle

import addaccount.AddAccountViewModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import layouts.SameDeviceBinding

@AndroidEntryPoint
class AddFromSameDeviceFragment : Fragment() {

    /**
     * Holds the inflated views only between onCreateView and onDestroyView, so the fragment does
     * not keep a destroyed view tree.
     */
    private var binding: SameDeviceBinding? = null
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private val viewModel: AddAccountViewModel by viewModels()
    /**
     * Registered as a property initializer because the Activity Result API must be registered
     * before the fragment is created; registering later throws.
     */
    private val resultLauncher =
        registerForActivityResult(StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // On success, popping the parent manager's back stack removes this screen and
                // returns to what was shown before it was added. Any other result code, including
                // a cancel, reaches the toast.
                getParentFragmentManager().popBackStackImmediate()
            } else {
                Toast.makeText(requireActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show()
            }
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SameDeviceBinding.inflate(inflater, container, false)

        binding?.ivBack?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding!!.llScanEntireQr.setOnClickListener {

            val intent = Intent(activity!!, QrActivity::class.java)
            resultLauncher.launch(intent)
        }

        val TAG = "AskGoogleSignInFragment"

        // Observing with viewLifecycleOwner removes the observer when this view is destroyed, so a
        // recreated view does not add a second one.
        viewModel.uiEvent.observe(
            viewLifecycleOwner
        ) {
            when (it) {
                UiEvent.Loading -> {}
                is UiEvent.Success -> {}
                is UiEvent.Error -> {
                    Log.d(TAG, "UI SIGN IN: " + it.message)
                }
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}

/*
 * Menu screen with two import options; a click places the matching screen into R.id.container
 * through this fragment's child fragment manager. The view is inflated in onCreateView, and the
 * listeners are attached in onViewCreated, after the binding exists.
 */
package com.renvemex.authy.ui.fragment.main.importFromGoogle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.renvemex.authy.R
import layouts.ImportFromGoogleBinding

class ImportFromGoogleFragment : Fragment() {


    private var binding: ImportFromGoogleBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImportFromGoogleBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.ivBack?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding!!.llFromSameDevice.setOnClickListener {
            // Each option opens over this screen in its container and is added to its back stack,
            // so the back arrow returns here.
            childFragmentManager.commit {
                replace(R.id.container, AddFromSameDeviceFragment(), null)
                // Lets the fragment manager reorder and optimize the operations within this
                // transaction, including those involving the back stack.
                setReorderingAllowed(true)
                addToBackStack("AddFromSameDeviceFragment")
            }
        }
        binding!!.llFromOtherDevice.setOnClickListener {
            // Same transaction as the same-device option, under its own back stack name.
            childFragmentManager.commit {
                replace(R.id.container, ImportFromOtherDeviceFragment(), null)
                setReorderingAllowed(true)
                addToBackStack("ImportFromOtherDeviceFragment")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment, which can outlive its view, from holding stale
        // views.
        binding = null
    }

}

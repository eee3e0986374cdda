/*
 * Screen whose back arrow defers to the host activity's back handling and whose add-device option
 * starts InstructionActivity. The binding exists only from onCreateView to onDestroyView.
 */
package com.renvemex.authy.ui.fragment.main.importFromGoogle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import layouts.ImportFromOtherDeviceBinding

class ImportFromOtherDeviceFragment : Fragment() {

    private var binding: ImportFromOtherDeviceBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImportFromOtherDeviceBinding.inflate(inflater, container, false)

        binding?.ivBack?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding!!.llAddAnotherDevice.setOnClickListener {
            val intent = Intent(activity!!, InstructionActivity::class.java)
            // A plain start: unlike the same-device screen, nothing here reacts to how that
            // activity finishes.
            startActivity(intent)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}

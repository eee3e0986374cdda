package com.renvemex.authy.ui.fragment.main.backup

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.records.ViewUtils
import app.ui.listeners.ToggleListener
import app.util.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.renvemex.authy.databinding.FragmentBackUpBinding
import com.renvemex.authy.ui.fragment.main.backup.workers.SyncJobService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Cloud backup of the signed-in user: the sync switch ("isSync"). Each backup runs as
 * [SyncJobService], once the device is online.
 */
@AndroidEntryPoint
class BackUpFragment : Fragment() {
    private var _binding: FragmentBackUpBinding? = null
    val binding get() = _binding!!

    @Inject
    lateinit var auth: FirebaseAuth

    @Inject
    lateinit var preferenceManager: PreferenceManager

    fun preferences(): PreferenceManager = preferenceManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBackUpBinding.inflate(inflater, container, false)
        binding.tvAccountEmail.text = auth.currentUser?.email ?: ""
        binding.switchSync.isChecked = preferenceManager.getPreferences().getBoolean("isSync", false)
        binding.switchSync.setOnCheckedChangeListener(ToggleListener(this, 1))
        binding.btnBack.setOnClickListener { ViewUtils.navigateBack(this) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupWindowInsets(this, view)
    }

    /** Schedules the upload of the stored accounts to [uid]'s cloud backup. */
    fun startSync(uid: String) {
        val context = requireContext()
        val extras = PersistableBundle()
        extras.putString("uid", uid)
        val job = JobInfo.Builder(SYNC_JOB_ID, ComponentName(context, SyncJobService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setExtras(extras)
            .build()
        context.getSystemService(JobScheduler::class.java)!!.schedule(job)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val SYNC_JOB_ID = 23
    }
}

/*
 * Runs the QR flow: onViewCreated checks the camera permission and either starts CameraInitializer
 * on the IO dispatcher or shows a permission dialog; setCameraProvider then binds a frame analyzer
 * on the main thread, and each decoded text reaches handleScannedUri, which parses it and saves
 * through the view model. Permission answers and gallery picks come back through the two launchers
 * to ResultCallback. Binding, camera and torch state last only while the view exists, while
 * scanned lasts as long as the fragment instance.
 */
package com.renvemex.authy.ui.fragment.main.addNewAccount

import addaccount.AddAccountViewModel
import addaccount.CameraInitializer
import addaccount.CameraManager
import addaccount.FragmentAction
import addaccount.FragmentClickListener
import addaccount.OtpUriParser
import addaccount.QrDecoder
import addaccount.ResultCallback
import addaccount.StateOrUriHandler
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.records.ViewUtils
import app.ui.dialogs.showPermissionDialog
import camera.Camera
import camera.CameraProvider
import camera.CameraSelector
import camera.ImageAnalysis
import com.renvemex.authy.R
import com.renvemex.authy.data.room.tables.EntityTotp
import com.renvemex.authy.databinding.FragmentAddAccountBinding
import dagger.hilt.android.AndroidEntryPoint
import executors.DirectExecutors
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds an account from a QR code: read by the camera, or from a picture the user picks. The
 * screen also leads to manual entry and to the import from Google Authenticator.
 */
@AndroidEntryPoint
class AddAccountFragment : Fragment() {

    @Inject
    lateinit var cameraManager: CameraManager

    /**
     * Null outside the view's lifetime; set in onCreateView and cleared in onDestroyView.
     */
    var binding: FragmentAddAccountBinding? = null

    /** The bound camera; null until the camera is set up. */
    var camera: Camera? = null
    /**
     * Starts false to match the off icon set in onCreateView; onDestroyView resets it.
     */
    var isTorchOn = false

    val viewModel: AddAccountViewModel by viewModels()

    /**
     * Both launchers are registered as property initializers, at construction, which meets the
     * rule that registerForActivityResult be called before the fragment is created.
     */
    val cameraPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { ResultCallback(this, 0).onActivityResult(it) }

    val pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            ResultCallback(this, 1).onActivityResult(uri)
        }

    // Set once a code was taken, so the frames that follow do not save it again.
    private var scanned = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddAccountBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.torchIcon.setImageResource(R.drawable.ic_torch_off)
        binding.torchIcon.setOnClickListener(FragmentClickListener(this, 0))
        binding.ivBack.setOnClickListener(FragmentClickListener(this, 1))
        binding.ivGallery.setOnClickListener(FragmentClickListener(this, 2))
        binding.ivManualEntry.setOnClickListener(FragmentClickListener(this, 3))
        binding.tvImportFromGoogle.setOnClickListener {
            ViewUtils.navigate(this, R.id.addAccountFragment, R.id.importFromGoogleFragment, null)
        }
        val onResult = StateOrUriHandler(this, 0)
        // Observed with the view's lifecycle, so a new observer is added each time the view is
        // recreated and the old one is dropped.
        viewModel.results.observe(viewLifecycleOwner) { onResult(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Camera setup starts off the main thread; setCameraProvider posts back to the main
            // looper for binding.
            lifecycleScope.launch(Dispatchers.IO) { CameraInitializer(this@AddAccountFragment).initialize() }
        } else {
            showPermissionDialog(requireContext(), layoutInflater, "camera", FragmentAction(this, 1), FragmentAction(this, 0))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view, so a later bind starts from a null camera and an off torch.
        camera = null
        isTorchOn = false
        binding = null
    }

    /**
     * Saves the account(s) of a scanned `otpauth://` or `otpauth-migration://` link; anything else
     * is reported as not an account code.
     */
    fun handleScannedUri(text: String) {
        if (scanned) return
        val accounts = OtpUriParser.parse(text)
        // An empty parse leaves scanned false, so a later frame can still be accepted.
        if (accounts.isEmpty()) {
            Toast.makeText(requireContext(), "This QR code does not hold an account", Toast.LENGTH_SHORT).show()
            return
        }
        scanned = true
        // One account is saved directly; a migration link holding, say, three accounts takes the
        // importAccounts branch.
        if (accounts.size == 1) {
            val account = accounts[0]
            viewModel.saveTotp(EntityTotp(0, OtpUriParser.displayName(account), account.secretBase32))
        } else {
            viewModel.importAccounts(accounts)
        }
    }

    companion object {
        /**
         * Binds the camera to the fragment's view once the provider is ready (it may be called off
         * the main thread); each frame with a QR code goes to handleScannedUri.
         */
        @JvmStatic
        fun setCameraProvider(ui: AddAccountFragment, provider: CameraProvider) {
            val main = Handler(Looper.getMainLooper())
            main.post {
                // Null when the view is gone by the time the post runs; nothing is bound then.
                val owner = ui.viewLifecycleOwnerLiveData.value ?: return@post
                val onCode = StateOrUriHandler(ui, 1)
                val analysis = ImageAnalysis()
                // The direct executor runs decoding on the thread that delivers frames; only a
                // found text is posted to the main thread.
                analysis.setAnalyzer(DirectExecutors.directExecutor()) { frame ->
                    val text = QrDecoder.decode(frame)
                    if (text != null) {
                        // The view is checked again on the main thread, since frames may still
                        // arrive after onDestroyView.
                        main.post { if (ui.view != null) onCode(text) }
                    }
                }
                // Earlier bindings are released before the new one is made, and the result is kept
                // in camera, which onDestroyView clears.
                provider.unbindAll()
                ui.camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, analysis)
            }
        }
    }
}

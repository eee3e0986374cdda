/*
 * Shows a web page inside the app, with a header title and a back button; both the title and the
 * URL come from the fragment arguments. The binding is created in onCreateView and cleared in
 * onDestroyView. The page is configured and loaded in onViewCreated.
 */
package com.renvemex.authy.ui.fragment.main.webView

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import viewbinding.WebviewActivityBinding
import webclient.WebChromeClientImpl

class WebViewFragment : Fragment() {
    private val headerTitleKey = "headerTitle"
    private val linkKey = "linkToLoad"

    private var _binding: WebviewActivityBinding? = null
    /**
     * Throws if used outside the view's lifetime, because _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = WebviewActivityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to an empty string rather than null.
        val headerText = arguments?.getString(headerTitleKey) ?: ""
        binding.headerTitle.text = headerText

        val urlToLoad = arguments?.getString(linkKey) ?: ""

        with(binding.privacyWebView.settings) {
            // JavaScript and DOM storage are enabled so that script-driven pages can render.
            javaScriptEnabled = true
            domStorageEnabled = true
            setBuiltInZoomControls(true)
            // Keeps pinch zoom but hides the on-screen zoom buttons.
            displayZoomControls = false
            useWideViewPort = true
            // Together with the wide viewport, this scales the page out to fit the screen width.
            loadWithOverviewMode = true
        }


        binding.privacyWebView.apply {
            // With a WebViewClient set, link navigation stays inside this WebView instead of
            // opening an external browser.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClientImpl(this@WebViewFragment)
            loadUrl(urlToLoad)
        }

        binding.back.setOnClickListener {
            // Returns to the previous destination in the navigation graph.
            findNavController().popBackStack()
        }
    }
}

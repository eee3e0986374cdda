package com.renvemex.authy.ui.fragment.main.localization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import app.adapters.LocalizeClickListener
import app.adapters.ModelListAdapter
import app.auth.signin.UiEventHandler
import app.base.LocaleAwareActivity
import app.locale.LocaleStore
import app.records.ViewUtils
import app.util.PreferenceManager
import com.renvemex.authy.data.models.ModelLanguage
import com.renvemex.authy.databinding.FragmentLocalizeBinding
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

/**
 * The language list. Tapping a row picks it; done applies the pick (see [LocalizeClickListener]).
 * Opened from onboarding, the argument "comingFromOnboarding" is true.
 */
@AndroidEntryPoint
class LocalizeFragment : Fragment() {
    private var _binding: FragmentLocalizeBinding? = null
    val binding get() = _binding!!

    @Inject
    lateinit var preferenceManager: PreferenceManager

    /** The language last tapped; null until the user picks one. */
    var language: ModelLanguage? = null

    val selectedLanguage: ModelLanguage? get() = language

    val languages = listOf(
        ModelLanguage("English", "en"),
        ModelLanguage("Español", "es"),
        ModelLanguage("Français", "fr"),
        ModelLanguage("Deutsch", "de"),
        ModelLanguage("Português", "pt"),
        ModelLanguage("Italiano", "it"),
        ModelLanguage("Русский", "ru"),
        ModelLanguage("Türkçe", "tr"),
        ModelLanguage("العربية", "ar"),
        ModelLanguage("हिन्दी", "hi"),
        ModelLanguage("Bahasa Indonesia", "in"),
        ModelLanguage("日本語", "ja"),
        ModelLanguage("한국어", "ko"),
        ModelLanguage("中文", "zh")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLocalizeBinding.inflate(inflater, container, false)
        Analytics.logEvent("language_screen_on_create", "language_screen_on_create")
        val adapter = ModelListAdapter(languages, UiEventHandler(this, 4))
        adapter.selected = preferenceManager.getPreferences().getString("kayLang", "en")
        binding.rvLanguages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLanguages.adapter = adapter
        binding.btnBack.setOnClickListener(LocalizeClickListener(this, 0))
        binding.btnDone.setOnClickListener(LocalizeClickListener(this, 1))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupWindowInsets(this, view)
    }

    /**
     * Makes [language] the app's language: its short code goes under "kayLang" and into the
     * locale store, and the window is rebuilt in it.
     */
    fun changeLanguage(language: ModelLanguage) {
        val locale = Locale(language.langShortType)
        preferenceManager.getPreferences().edit().putString("kayLang", language.langShortType).apply()
        LocaleStore.setStoredLocale(requireContext(), locale)
        Locale.setDefault(locale)
        // The window is rebuilt in the new locale when it differs from the one it started in.
        (requireActivity() as LocaleAwareActivity).localeChangeHelper.checkLocaleChange(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

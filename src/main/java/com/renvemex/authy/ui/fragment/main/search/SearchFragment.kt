/*
 * Shows a search screen: it binds a back arrow, a no-data animation, a result list and a search
 * view. It then hands query text to a listener and renders HomeViewModel's search LiveData through
 * an observer. On attach it builds a Hilt context wrapper once and checks the component type once,
 * and getContext, the inflater and the view model factory all use that wrapper. Views exist only
 * between onCreateView and onDestroyView, and onViewCreated relies on the binding set during
 * onCreateView.
 */
package com.renvemex.authy.ui.fragment.main.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.flags.FragmentGetContextFix
import binding.SearchBinding
import com.airbnb.lottie.LottieAnimationView
import com.renvemex.authy.R
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import app.ui.helpers.UiUtils
import addaccount.SearchObserver
import app.records.ViewUtils
import search.SearchEntryPoint
import app.tasks.ClickHandler
import app.totp2.HomeViewModel
import app.totp2.TotpAdapter
import dagger.hilt.internal.Preconditions
import app.wrappers.MultiTypeHandler

class SearchFragment : Fragment(), GeneratedComponentManager<Any> {


    // it is a search fragment it is handle all work and search all the items in list and show them the recycler view
    var componentContext: ContextWrapper? = null
    /**
     * When false, getContext returns null after the fragment's own context is gone, instead of the
     * cached wrapper.
     */
    var disableGetContextFix: Boolean = false
    /**
     * Makes the component check run once, even when both onAttach overloads fire.
     */
    var injected = false

    /**
     * Volatile so the unlocked read in generatedComponent sees a fully built manager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    /**
     * Double-checked creation: only the first thread holding componentLock constructs the manager,
     * and later callers reuse it.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }


    /**
     * Created lazily on first access through defaultViewModelProviderFactory, so it must not be
     * read before attach.
     */
    private val viewModel by viewModels<HomeViewModel>()
    var adapter: TotpAdapter? = null

    /**
     * Set inside the bind block in onCreateView and cleared in onDestroyView.
     */
    var binding: SearchBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.search_fragment, container, false)
        // Every required child must be present; the id of the first missing one is reported.
        var missingId = R.id.ivBack
        // The block returns the back view only after every lookup succeeds and the binding is
        // filled. On any null it returns early with binding still unassigned, and the elvis then
        // throws.
        val arrowBackImageView: View = run bind@{
            val backView = UiUtils.findChildViewById(view, R.id.ivBack) as AppCompatImageView? ?: return@bind null
            missingId = R.id.lottieAnimationViewNoData
            val lottieView = UiUtils.findChildViewById(view, R.id.lottieAnimationViewNoData) as LottieAnimationView? ?: return@bind null
            missingId = R.id.searchRecyclerView
            val recyclerView = UiUtils.findChildViewById(view, R.id.searchRecyclerView) as RecyclerView? ?: return@bind null
            missingId = R.id.searchSearchView
            val searchView = UiUtils.findChildViewById(view, R.id.searchSearchView) as SearchView? ?: return@bind null
            // The binding is filled field by field; the back arrow is not stored in it and is only
            // wired below.
            val searchBinding = SearchBinding()
            searchBinding.root = view as ConstraintLayout
            searchBinding.lottieAnimationViewNoData = lottieView
            searchBinding.searchRecyclerView = recyclerView
            searchBinding.searchSearchView = searchView
            binding = searchBinding
            backView
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // The back arrow's listener holds this fragment and its own index.
        arrowBackImageView.setOnClickListener(ClickHandler(this, 9))
        observer()
        // Query text events from the search view go to this handler, which also holds the
        // fragment.
        val listener = MultiTypeHandler(this, 15)
        (binding!!.searchSearchView as SearchView).setOnQueryTextListener(listener)
        return binding!!.root as ConstraintLayout
    }

    /** Leaves the search screen (the back arrow). */
    fun popBack() {
        ViewUtils.navigateBack(this)
    }

    private fun observer() {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and added again by
        // the next onCreateView.
        viewModel.search.observe(viewLifecycleOwner, SearchObserver(this, 2))
    }

    private fun initializeComponentContext() {
        // Runs only while componentContext is null, and this class never clears it, so later
        // attaches keep the first wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }


    /**
     * Example: after detach, super.getContext() is null. With the flag false this returns null;
     * otherwise it returns the cached wrapper.
     */
    override fun getContext(): Context? {
        if (!disableGetContextFix && super.getContext() == null) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * The viewModels delegate takes its factory from here, built from this fragment and the
     * framework default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = UiUtils.createFactory(this, super.defaultViewModelProviderFactory)

    /**
     * A repeated attach must resolve the cached wrapper to the same activity, or the check fails
     * with the given message.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val currentContext = componentContext
        Preconditions.checkState(
            currentContext == null || FragmentComponentManager.findActivity(currentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        contextChecks()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextChecks()
    }


    private fun contextChecks() {
        initializeComponentContext()
        if (!injected) {
            injected = true
            // Casting verifies the component type; there are no members to inject.
            generatedComponent() as SearchEntryPoint
        }
    }

    /**
     * Views inflated through this inflater get the component context wrapper rather than the plain
     * host context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Releases the view references so the destroyed view hierarchy can be collected.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs after onCreateView has returned its root, so binding is non-null here. The root view
     * and the no-data animation each go through ViewUtils.setupView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupView(this, view)

        val noDataView = binding!!.lottieAnimationViewNoData as LottieAnimationView
        ViewUtils.setupView(this, noDataView)
    }
}

/*
 * Shows the recently deleted entries screen. It inflates the layout, binds its required child
 * views, starts the view model's load job, and wires each button and LiveData to listener or
 * observer objects that receive this fragment. Hilt support is done by hand: on attach the
 * fragment builds a component context wrapper once, lazily creates its component manager under a
 * lock, and checks the component type once. getContext, the layout inflater and the view model
 * factory all go through that wrapper, so attach must run before views are inflated or the view
 * model is first read.
 */
package com.renvemex.authy.ui.fragment.main.recentlyDeleted

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ModelListAdapter
import dagger.hilt.android.flags.FragmentGetContextFix
import com.google.android.material.card.MaterialCardView
import com.renvemex.authy.R
import com.renvemex.authy.utls.LoadingView
import dagger.hilt.android.internal.managers.FragmentComponentManager
import android.content.ContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import app.ui.helpers.UiUtils
import kotlinx.coroutines.launch
import layouts.RecentlyDeletedBinding
import recentlydeleted.RecentlyDeletedClickListener
import recentlydeleted.RecentlyDeletedEntryPoint
import recentlydeleted.RecentlyDeletedLoadJob
import recentlydeleted.RecentlyDeletedObserver
import recentlydeleted.RecentlyDeletedViewModel
import dagger.hilt.internal.Preconditions

class RecentlyDeletedFragment : Fragment(),
    GeneratedComponentManager<Any> {
    // it is recently deleted fragment it is handle all work and show data in recycler view
    var componentContext: ContextWrapper? = null
    /**
     * Read from the platform flag when the wrapper is first built. When false, getContext returns
     * null once the fragment's own context is gone, instead of the cached wrapper.
     */
    var disableGetContextFix: Boolean = false
    /**
     * Guards the one-time component check in contextChecks, because both onAttach overloads can
     * run for a single attach.
     */
    var injected = false

    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager fully
     * published by another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()

    /**
     * Double-checked creation: if two threads both see null, only the first to take componentLock
     * builds the manager, and the second finds it set inside the lock and reuses it.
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
     * Lazy, so it is created on the first getViewModel call using defaultViewModelProviderFactory
     * below; that needs the fragment to be attached first.
     */
    private val viewModel by viewModels<RecentlyDeletedViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads in onCreateView rely on
     * it having just been assigned.
     */
    var binding: RecentlyDeletedBinding? = null
    var listAdapter: ModelListAdapter? = null
    var items: List<Any>? = null
    var loaded = false

    // it is a view model for do some work
    @JvmName("recentlyDeletedViewModel")
    fun getViewModel() = viewModel

    /** The list's adapter; set once the entries are shown. */
    val adapter: ModelListAdapter get() = listAdapter!!

    /**
     * On a repeated attach, the cached wrapper must resolve to the same activity. For example, a
     * wrapper built for activity A followed by onAttach(B) fails the check with the given message.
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

    /**
     * The framework's Context overload can also call the Activity overload, so contextChecks may
     * run twice per attach; its own guards make the second run do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextChecks()
    }


    /**
     * Builds the wrapper if absent, then forces component creation only the first time.
     */
    private fun contextChecks() {
        initializeComponentContext()
        if (!injected) {
            injected = true
            // Casting verifies the component type; there are no members to inject.
            generatedComponent() as RecentlyDeletedEntryPoint
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater passed here comes from onGetLayoutInflater, so the inflated views carry the
        // component context wrapper.
        val view = inflater.inflate(R.layout.recently_deleted, container, false)
        // Every required child must be present; the id of the first missing one is reported.
        var missingId = R.id.appCompatTextView
        // The block yields null at the first absent child. appCompatTextView is only checked for
        // presence and is not kept in the binding.
        binding = run bind@{
            if (UiUtils.findChildViewById(view, R.id.appCompatTextView) as AppCompatTextView? == null) return@bind null
            missingId = R.id.btnCancel
            val btnCancel = UiUtils.findChildViewById(view, R.id.btnCancel) as MaterialCardView? ?: return@bind null
            missingId = R.id.btnRecover
            val btnRecover = UiUtils.findChildViewById(view, R.id.btnRecover) as MaterialCardView? ?: return@bind null
            missingId = R.id.delete
            val delete = UiUtils.findChildViewById(view, R.id.delete) as MaterialCardView? ?: return@bind null
            missingId = R.id.downImageView
            val downImageView = UiUtils.findChildViewById(view, R.id.downImageView) as MaterialCardView? ?: return@bind null
            missingId = R.id.ivBack
            val arrowBackImageView =
                UiUtils.findChildViewById(view, R.id.ivBack) as AppCompatImageView? ?: return@bind null
            missingId = R.id.selectAll
            val selectAll =
                UiUtils.findChildViewById(view, R.id.selectAll) as AppCompatImageView? ?: return@bind null
            missingId = R.id.loadingView
            val loadingView = UiUtils.findChildViewById(view, R.id.loadingView) as LoadingView? ?: return@bind null
            missingId = R.id.lyForAll
            val lyForAll = UiUtils.findChildViewById(view, R.id.lyForAll) as LinearLayout? ?: return@bind null
            missingId = R.id.lyForOneSelection
            val lyForOneSelection = UiUtils.findChildViewById(view, R.id.lyForOneSelection) as LinearLayout? ?: return@bind null
            missingId = R.id.rvRecentlyDeleted
            val recyclerView = UiUtils.findChildViewById(view, R.id.rvRecentlyDeleted) as RecyclerView? ?: return@bind null
            RecentlyDeletedBinding(
                view as ConstraintLayout, btnCancel, btnRecover, delete, downImageView,
                arrowBackImageView, selectAll, loadingView, lyForAll, lyForOneSelection, recyclerView
            )
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        val model = getViewModel()
        // Starts a load on every view creation; viewModelScope outlives the view, so a job started
        // for an earlier view can still be running.
        model.viewModelScope.launch(block = RecentlyDeletedLoadJob(model, null))
        // Each button gets its own listener holding this fragment and a distinct index, so one
        // listener class serves all six buttons.
        binding!!.arrowBackImageView.setOnClickListener(RecentlyDeletedClickListener(this, 0))
        binding!!.downImageView.setOnClickListener(RecentlyDeletedClickListener(this, 1))
        binding!!.btnCancel.setOnClickListener(RecentlyDeletedClickListener(this, 2))
        binding!!.btnRecover.setOnClickListener(RecentlyDeletedClickListener(this, 3))
        binding!!.delete.setOnClickListener(RecentlyDeletedClickListener(this, 4))
        binding!!.selectAll.setOnClickListener(RecentlyDeletedClickListener(this, 5))
        // Registered once the binding exists and tied to viewLifecycleOwner, so each recreated
        // view gets fresh observers.
        observer()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so a destroyed view hierarchy is not kept alive while the
        // fragment itself lives on, for example on the back stack.
        binding = null
    }

    private fun observer() {
        // Both observers stop receiving values and are removed when the view lifecycle is
        // destroyed.
        getViewModel().state.observe(viewLifecycleOwner, RecentlyDeletedObserver(this, 0))
        getViewModel().listenSearch.observe(viewLifecycleOwner, RecentlyDeletedObserver(this, 1))
    }

    /**
     * Runs only while componentContext is null, and this class never resets it, so the wrapper and
     * flag reflect the first attach.
     */
    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }


    /**
     * Example: after detach, super.getContext() is null. With the flag false this returns null;
     * with it true it returns the wrapper cached from the first attach.
     */
    override fun getContext(): Context? {
        if (!disableGetContextFix && super.getContext() == null) {
            return null
        }

        initializeComponentContext()
        return componentContext
    }


    /**
     * The viewModels delegate takes its factory from here; UiUtils.createFactory receives this
     * fragment and the framework default.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = UiUtils.createFactory(this, super.defaultViewModelProviderFactory)


    /**
     * Clones the inflater over a component context wrapper so that views inflated through it get
     * that wrapper as their context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

}

/*
 * Fragment for adding an account by hand, joined to Dagger Hilt through a lazily built component
 * manager and a wrapped context. The wrapper is created once on attach and serves as the
 * fragment's context and layout inflater context. A check on the first attach ensures the
 * component exists, and the view model comes from the Hilt-aware factory. onCreateView checks the
 * layout's required views in order, keeps four of them in a binding, wires two indexed click
 * listeners, and observes the view model's results for as long as the view lives.
 */
package com.renvemex.authy.ui.fragment.main.addAccountManually

import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

import addaccount.AddAccountViewModel

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import bindings.AddAccountManuallyBinding

import com.google.android.material.card.MaterialCardView
import com.renvemex.authy.R

import app.records.ViewUtils

import addaccount.AddAccountClickListener
import addaccount.AddAccountComponent
import addaccount.SearchObserver

class AddAccountManuallyFragment : Fragment(), GeneratedComponentManager<Any> {
    var binding: AddAccountManuallyBinding? = null

    /**
     * Read from the base context when the wrapper is first created; while false, getContext
     * returns null whenever the base context is null.
     */
    var disableGetContextFix: Boolean = false
    /**
     * Created at most once, then reused on every later getContext call and attach.
     */
    var componentContext: ContextWrapper? = null
    /**
     * Volatile together with componentLock gives double-checked locking, so concurrent first calls
     * build a single FragmentComponentManager.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock: Any = Any()
    /**
     * Ensures the component check runs once, even though both onAttach overloads can run on one
     * attach.
     */
    var injected: Boolean = false

    /**
     * Resolved through the defaultViewModelProviderFactory override below, so the view model is
     * built by the Hilt factory.
     */
    val viewModel: AddAccountViewModel by viewModels()

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // Non-null here, because both branches above leave componentManager assigned.
        return componentManager!!.generatedComponent()
    }

    fun initializeComponentContext() {
        // Later calls keep the first wrapper and flag, even if the fragment is attached again.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // For example, after detach super.getContext() is null; with the flag false the method
        // returns null rather than the stale wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * Wraps the base factory, so view models without Hilt bindings can still fall back to it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val currentContext = componentContext
        // On the first attach currentContext is null and the check passes; on a later attach to a
        // different activity it throws.
        Preconditions.checkState(currentContext == null || FragmentComponentManager.findActivity(currentContext) === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initializeComponentContext()
        if (!injected) {
            injected = true
            // Only checks the component; nothing is injected into this fragment
            generatedComponent() as AddAccountComponent
        }
    }

    /**
     * Same as the Activity overload, without the different-activity check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        if (!injected) {
            injected = true
            // Only checks the component; nothing is injected into this fragment
            generatedComponent() as AddAccountComponent
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_account_manually, container, false)
        // Id reported when a required view is missing from the layout
        var missingId = R.id.appCompatTextView
        // missingId is updated before each lookup, so the exception names the first view that is
        // absent.
        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.appCompatTextView) != null) {
            missingId = R.id.appCompatTextView2
            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.appCompatTextView2) != null) {
                missingId = R.id.btnAdd
                val button = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnAdd)
                if (button != null) {
                    missingId = R.id.cvAccountName
                    // The two cards, both text views and the manual-entry image are only checked
                    // for presence; the binding does not keep them.
                    if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cvAccountName) != null) {
                        missingId = R.id.cvSecretKey
                        if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cvSecretKey) != null) {
                            missingId = R.id.etAccountName
                            val etAccountName = ViewBindings.findChildViewById<EditText>(view, R.id.etAccountName)
                            if (etAccountName != null) {
                                missingId = R.id.etSecretKey
                                val etSecretKey = ViewBindings.findChildViewById<EditText>(view, R.id.etSecretKey)
                                if (etSecretKey != null) {
                                    missingId = R.id.ivBack
                                    val ivBack: View? = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivBack)
                                    if (ivBack != null) {
                                        missingId = R.id.ivManualEntry
                                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivManualEntry) != null) {
                                            // The root of the layout must be a ConstraintLayout,
                                            // or this cast throws.
                                            val constraintLayout = view as ConstraintLayout
                                            // Fields are set one by one, and only the root, the
                                            // add button and the two edit texts are kept.
                                            val newBinding = AddAccountManuallyBinding()
                                            newBinding.root = constraintLayout
                                            newBinding.button = button
                                            newBinding.firstEditText = etAccountName
                                            newBinding.secondEditText = etSecretKey
                                            binding = newBinding
                                            // Index 0 handles the back arrow and 1 handles the
                                            // button.
                                            ivBack.setOnClickListener(AddAccountClickListener(this, 0))
                                            (binding!!.button as AppCompatButton).setOnClickListener(AddAccountClickListener(this, 1))
                                            // Tied to viewLifecycleOwner, so the observer stops
                                            // when the view is destroyed, and a new one is added
                                            // each time the view is created.
                                            viewModel.results.observe(viewLifecycleOwner, SearchObserver(this, 0))
                                            return binding!!.root as ConstraintLayout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the id is turned into its full resource name
        // for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references so the binding does not outlive the view.
        binding = null
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The cloned inflater uses the component context wrapper, so views inflated for this
        // fragment get that wrapper as their context.
        return super.onGetLayoutInflater(savedInstanceState).let { inflater ->
            inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets are applied once the root view returned from onCreateView is in place.
        ViewUtils.setupWindowInsets(this, view)
    }
}

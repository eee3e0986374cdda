/*
 * Provides the dependency-injection plumbing for the splash fragment. On attach, the host context
 * is wrapped in an InjectingContextWrapper, and one FragmentComponentManager is created lazily.
 * The fragment's preference manager and remote config are then filled from the app component
 * behind that manager. getContext and onGetLayoutInflater hand out injecting wrappers instead of
 * the raw host context, so later lookups go through the component.
 */
package app.splash;

import dagger.hilt.internal.Preconditions;
import app.component.GeneratedComponentOwner;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.di.AppComponent;
import app.di.AppComponentHolder;
import app.dialogs.FragmentViewModelFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.injection.InjectingContextWrapper;
import app.util.ContextUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.renvemex.authy.ui.fragment.splash.SplashFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class SplashFragmentBase extends Fragment implements GeneratedComponentOwner {
  public InjectingContextWrapper componentContext;

  public boolean contextAvailable;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set when injection runs, so that it happens only once.
  public boolean injected = false;

  /**
   * The wrapper is created only on the first call. contextAvailable records whether the host
   * context was valid at that moment, and getContext relies on it later.
   */
  public final void initComponentContext() {
    if (componentContext == null) {
      componentContext = new InjectingContextWrapper(super.getContext(), this);
      contextAvailable = ContextUtils.isValid(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Returns null only when there is no host context and none was valid when the wrapper was
    // made. Otherwise the existing wrapper is returned even without a current host.
    if (super.getContext() == null && !contextAvailable) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this fragment and the default factory to FragmentViewModelFactory, which decides the
    // factory returned.
    return FragmentViewModelFactory.viewModelFactory(this, super.getDefaultViewModelProviderFactory());
  }

  // Fills the SplashFragment's dependencies from the app component, once.
  public final void injectIfNecessary() {
    if (!injected) {
      injected = true;
      // Requires the generated component to implement both SplashFragment_GeneratedInjector and
      // AppComponentHolder, and this object to be a SplashFragment. Otherwise the casts throw
      // ClassCastException.
      SplashFragment_GeneratedInjector injector = (SplashFragment_GeneratedInjector) generatedComponent();
      SplashFragment fragment = (SplashFragment) this;
      AppComponent appComponent = ((AppComponentHolder) injector).appComponent;
      fragment.preferenceManager = appComponent.provideEncryptedPrefs();
      // The provider returns an Object, so it is cast to the expected type.
      fragment.remoteConfig = (FirebaseRemoteConfig) appComponent.getFirebaseRefProvider().get();
      FirebaseAuth auth = (FirebaseAuth) appComponent.getFirebaseAuthProvider().get();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // Attaching again is allowed only to the same activity the existing wrapper resolves to. A
    // different activity fails this check.
    Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    // Fragment.onAttach(Context) also calls this overload. The null check in initComponentContext
    // and the injected flag make the repeated steps harmless.
    initComponentContext();
    injectIfNecessary();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectIfNecessary();
  }

  // Clones the inflater so that views are inflated with the injecting context wrapper.
  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Each call builds a new wrapper around the inflater being cloned, not around
    // componentContext.
    return result.cloneInContext(new InjectingContextWrapper(result, this));
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking builds at most one FragmentComponentManager, and the volatile field keeps
    // other threads from seeing a half-built one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}

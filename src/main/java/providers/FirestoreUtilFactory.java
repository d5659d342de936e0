/*
 * Creates a new FirestoreUtil on each get call from the Crashlytics and Firestore instances its
 * providers return, plus the GeneralCache provider itself. The two instances are resolved and
 * null-checked before construction, and the module is only checked for null.
 */
package providers;

import app.di.DatabaseModule;
import app.util.FirestoreUtil;

import cache.GeneralCache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Objects;

import inject.InstanceProvider;
import javax.inject.Provider;

/**
 * Builds the FirestoreUtil. The GeneralCache is handed over as its provider, not resolved here,
 * because the GeneralCache is itself built from a FirestoreUtil.
 */
public final class FirestoreUtilFactory implements InstanceProvider<FirestoreUtil> {
  public final DatabaseModule module;

  public final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public final Provider<FirebaseFirestore> firestoreProvider;

  public final Provider<GeneralCache> generalCacheProvider;

  public FirestoreUtilFactory(DatabaseModule module, Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<FirebaseFirestore> firestoreProvider, Provider<GeneralCache> generalCacheProvider) {
    this.module = module;
    this.crashlyticsProvider = crashlyticsProvider;
    this.firestoreProvider = firestoreProvider;
    this.generalCacheProvider = generalCacheProvider;
  }

  @Override
  public FirestoreUtil get() {
    // Both providers are asked before any check, so one that throws fails ahead of the null
    // checks.
    FirebaseCrashlytics crashlytics = crashlyticsProvider.get();
    FirebaseFirestore firestore = firestoreProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(crashlytics, "crashlytics");
    Objects.requireNonNull(firestore, "firestore");
    // get never calls generalCacheProvider, so building a FirestoreUtil here does not build a
    // GeneralCache.
    return new FirestoreUtil(crashlytics, firestore, generalCacheProvider);
  }
}

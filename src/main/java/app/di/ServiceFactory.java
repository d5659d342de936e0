package app.di;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.FirestoreMultiDbComponent;

import checks.Checks;

import crashreport.CrashReporter;

import firebasecore.DefaultApp;

import inject.InstanceProvider;

import java.util.Objects;

/**
 * Selector 0 yields the CrashReporter component. Any other value yields the default
 * FirebaseFirestore.
 */
public final class ServiceFactory implements InstanceProvider {
  public final CacheModule module;

  public final int selector;

  public ServiceFactory(CacheModule module, int selector) {
    this.selector=selector;
      switch (selector) {
          default:
              this.module = module;
              break;
          case 1:
              this.module = module;
              break;
      }

  }

  @Override
  public Object get() {
      switch (selector) {
          case 0:
              {
                  // module is not used, only required to be non-null.
                  Objects.requireNonNull(module);
                  DefaultApp app = DefaultApp.getInstance();
                  app.checkNotDeleted();
                  CrashReporter crashlytics = app.components.get(CrashReporter.class);
                  Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                  return crashlytics;
              }
          default:
              {
                  Objects.requireNonNull(module);
                  DefaultApp app = DefaultApp.getInstance();
                  app.checkNotDeleted();
                  FirestoreMultiDbComponent component = app.components.get(FirestoreMultiDbComponent.class);
                  Checks.checkNotNull(component, "Firestore component is not present.");
                  FirebaseFirestore firestore;
                  // Locking the component makes concurrent callers share one "(default)" instance
                  // instead of each creating one.
                  synchronized (component) {
                      firestore = component.instances.get("(default)");
                      if (firestore == null) {
                          firestore = FirebaseFirestore.newInstance(component.context, component.app,
                                  component.authProvider, "(default)", component, component.metadataProvider);
                          component.instances.put("(default)", firestore);
                      }
                  }
                  // Unlimited cache size with persistence enabled.
                  FirebaseFirestoreSettings.Builder builder = new FirebaseFirestoreSettings.Builder();
                  builder.cacheSizeBytes = -1L;
                  builder.persistenceEnabled = true;
                  FirebaseFirestoreSettings settings = builder.build();
                  synchronized (firestore.databaseId) {
                      // Settings can still be applied once the client has started, but only if
                      // they are equal. A repeated call with the same settings therefore passes.
                      if (firestore.client != null && !firestore.settings.equals(settings)) {
                          throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed. You can only call setFirestoreSettings() before calling any other methods on a FirebaseFirestore object.");
                      }
                      firestore.settings = settings;
                  }
                  return firestore;
              }
      }

  }
}

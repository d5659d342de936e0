/*
 * Creates a Firestore-backed data source around a FirestoreUtil taken from the given provider.
 * Selector 0 gives a LinkFirestoreSource and any other value a UserDataFirestoreSource. Each get
 * asks the provider again and builds a new source.
 */
package app.di;

import app.firestore.LinkFirestoreSource;
import app.firestore.UserDataFirestoreSource;

import app.util.FirestoreUtil;

import inject.InstanceProvider;

import java.util.Objects;

import nullcheck.NullChecks;

public final class DaoFactory implements InstanceProvider {
  public final DatabaseModule module;

  public final InstanceProvider<FirestoreUtil> firestoreUtilProvider;

  public final int selector;

  @SuppressWarnings("unchecked")
  public DaoFactory(DatabaseModule module, InstanceProvider firestoreUtilProvider,int selector) {
      this.selector=selector;
      switch (selector){
          default:
              this.module = module;
              this.firestoreUtilProvider = firestoreUtilProvider;
              break;
          case 1:
              this.module = module;
              this.firestoreUtilProvider = firestoreUtilProvider;
              break;
      }

  }

  @Override
  public Object get() {
      switch (selector){
          case 0:
              {
                  DatabaseModule module = this.module;
                  // The FirestoreUtil is fetched here rather than in the constructor. That is what
                  // lets AppComponent pass a placeholder provider that it binds only after this
                  // factory is built.
                  FirestoreUtil firestoreUtil = firestoreUtilProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(firestoreUtil, "firestoreUtil");
                  return new LinkFirestoreSource(firestoreUtil);
              }
          default:
              {
                  DatabaseModule module = this.module;
                  FirestoreUtil firestoreUtil = firestoreUtilProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(firestoreUtil, "firestoreUtil");
                  return new UserDataFirestoreSource(firestoreUtil);
              }
      }

  }
}

package app.di;

import app.firestore.LinkFirestoreSource;
import app.firestore.UserDataFirestoreSource;

import app.util.FirestoreUtil;

import javax.inject.Provider;

import java.util.Objects;

/**
 * Selector 0 builds a LinkFirestoreSource and any other value builds a UserDataFirestoreSource.
 * Both take their FirestoreUtil from the one provider.
 */
public final class DaoFactory implements Provider {
  public final DatabaseModule module;

  public final Provider<FirestoreUtil> firestoreUtilProvider;

  public final int selector;

  @SuppressWarnings("unchecked")
  public DaoFactory(DatabaseModule module, Provider firestoreUtilProvider,int selector) {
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
                  // The FirestoreUtil is resolved before module is checked, so it gets created
                  // even when module is null.
                  FirestoreUtil firestoreUtil = firestoreUtilProvider.get();
                  Objects.requireNonNull(module);
                  Objects.requireNonNull(firestoreUtil, "firestoreUtil");
                  return new LinkFirestoreSource(firestoreUtil);
              }
          default:
              {
                  DatabaseModule module = this.module;
                  FirestoreUtil firestoreUtil = firestoreUtilProvider.get();
                  Objects.requireNonNull(module);
                  Objects.requireNonNull(firestoreUtil, "firestoreUtil");
                  return new UserDataFirestoreSource(firestoreUtil);
              }
      }

  }
}

/*
 * Creates a new CategoryFirestoreSource on each get call from two provider-resolved dependencies:
 * the FirestoreUtil and the link source. Both providers are asked before any check. The module is
 * only checked for null and never passed on, so the source depends on nothing but those two
 * instances.
 */
package factories;

import app.di.DatabaseModule;
import app.firestore.CategoryFirestoreSource;
import app.firestore.LinkFirestoreSource;
import app.util.FirestoreUtil;

import java.util.Objects;

import inject.InstanceProvider;
import javax.inject.Provider;

/**
 * Builds the Firestore category source, which deletes a category's links through the link source.
 */
public final class CategoryItemDaoFirestoreFactory implements InstanceProvider<CategoryFirestoreSource> {
  public final DatabaseModule module;

  public final Provider<FirestoreUtil> firestoreUtilProvider;

  public final Provider<LinkFirestoreSource> linkItemDaoFirestoreProvider;

  public CategoryItemDaoFirestoreFactory(DatabaseModule module, Provider<FirestoreUtil> firestoreUtilProvider,
      Provider<LinkFirestoreSource> linkItemDaoFirestoreProvider) {
    this.module = module;
    this.firestoreUtilProvider = firestoreUtilProvider;
    this.linkItemDaoFirestoreProvider = linkItemDaoFirestoreProvider;
  }

  @Override
  public CategoryFirestoreSource get() {
    FirestoreUtil firestoreUtil = firestoreUtilProvider.get();
    LinkFirestoreSource linkItemDaoFirestore = linkItemDaoFirestoreProvider.get();
    Objects.requireNonNull(module);
    // A null from either provider ends in a NullPointerException carrying that parameter's name
    // before the constructor runs.
    Objects.requireNonNull(firestoreUtil, "firestoreUtil");
    Objects.requireNonNull(linkItemDaoFirestore, "linkItemDaoFirestore");
    return new CategoryFirestoreSource(firestoreUtil, linkItemDaoFirestore);
  }
}

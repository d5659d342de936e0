package app.di;

import app.category.CategoryRepository;
import app.firestore.CategoryFirestoreSource;
import app.firestore.LinkFirestoreSource;
import app.firestore.UserDataFirestoreSource;

import cache.GeneralCache;

import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication;
import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider;

import datamanager.database.room.CategoryItemRoomAdapter;
import datamanager.database.room.LinkItemRoomAdapter;

import javax.inject.Provider;

import java.util.Objects;

/**
 * Every get() builds a new CategoryRepository. Only the caching wrapper in the component keeps it
 * to one.
 */
public final class RepositoryFactory implements Provider {
  public final RepositoryModule module;

  public final Provider<CategoryFirestoreSource> categoryItemDaoFirestoreProvider;

  public final Provider<CategoryItemRoomAdapter> categoryItemDaoRoomProvider;

  public final Provider<DataManagerApplication> applicationProvider;

  public final Provider<DeviceIdProvider> dataManagerSettingsProvider;

  public final Provider<GeneralCache> generalCacheProvider;

  public final Provider<LinkFirestoreSource> linkItemDaoFirestoreProvider;

  public final Provider<LinkItemRoomAdapter> linkItemDaoRoomProvider;

  public final Provider<UserDataFirestoreSource> userDataDaoFirestoreProvider;

  public RepositoryFactory(
      RepositoryModule module,
      Provider<CategoryFirestoreSource> categoryItemDaoFirestoreProvider,
      Provider<CategoryItemRoomAdapter> categoryItemDaoRoomProvider,
      Provider<DataManagerApplication> applicationProvider,
      Provider<DeviceIdProvider> dataManagerSettingsProvider,
      Provider<GeneralCache> generalCacheProvider,
      Provider<LinkFirestoreSource> linkItemDaoFirestoreProvider,
      Provider<LinkItemRoomAdapter> linkItemDaoRoomProvider,
      Provider<UserDataFirestoreSource> userDataDaoFirestoreProvider) {
    this.module = module;
    this.categoryItemDaoFirestoreProvider = categoryItemDaoFirestoreProvider;
    this.categoryItemDaoRoomProvider = categoryItemDaoRoomProvider;
    this.applicationProvider = applicationProvider;
    this.dataManagerSettingsProvider = dataManagerSettingsProvider;
    this.generalCacheProvider = generalCacheProvider;
    this.linkItemDaoFirestoreProvider = linkItemDaoFirestoreProvider;
    this.linkItemDaoRoomProvider = linkItemDaoRoomProvider;
    this.userDataDaoFirestoreProvider = userDataDaoFirestoreProvider;
  }

  @Override
  public Object get() {
      // All eight dependencies are resolved in this order before any check. On the first call this
      // builds their whole graphs, including FirestoreUtil and the database.
      RepositoryModule module = this.module;
      CategoryFirestoreSource categoryItemDaoFirestore = categoryItemDaoFirestoreProvider.get();
      CategoryItemRoomAdapter categoryItemDaoRoom = categoryItemDaoRoomProvider.get();
      DataManagerApplication application = applicationProvider.get();
      DeviceIdProvider dataManagerSettings = dataManagerSettingsProvider.get();
      GeneralCache generalCache = generalCacheProvider.get();
      LinkFirestoreSource linkItemDaoFirestore = linkItemDaoFirestoreProvider.get();
      LinkItemRoomAdapter linkItemDaoRoom = linkItemDaoRoomProvider.get();
      UserDataFirestoreSource userDataDaoFirestore = userDataDaoFirestoreProvider.get();
      // Failures report parameter names, not field names. For example, application is checked as
      // "dataManagerApplication".
      Objects.requireNonNull(module);
      Objects.requireNonNull(categoryItemDaoFirestore, "categoryItemDaoFirestore");
      Objects.requireNonNull(categoryItemDaoRoom, "categoryItemDaoRoom");
      Objects.requireNonNull(application, "dataManagerApplication");
      Objects.requireNonNull(dataManagerSettings, "dataManagerSettings");
      Objects.requireNonNull(generalCache, "generalCache");
      Objects.requireNonNull(linkItemDaoFirestore, "linkItemDaoFirestore");
      Objects.requireNonNull(linkItemDaoRoom, "linkItemDaoRoom");
      Objects.requireNonNull(userDataDaoFirestore, "userDataDaoFirestore");
      // The argument order must match the CategoryRepository constructor. Adjacent Firestore and
      // Room sources are different types, but they are easy to swap.
      return new CategoryRepository(
              categoryItemDaoFirestore,
              categoryItemDaoRoom,
              application,
              dataManagerSettings,
              generalCache,
              linkItemDaoFirestore,
              linkItemDaoRoom,
              userDataDaoFirestore);
  }
}

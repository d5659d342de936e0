/*
 * Builds a CategoryRepository from eight dependency providers. The constructor only stores the
 * providers. Get resolves each one, checks each result, and passes them to the repository
 * constructor in parameter order. Because the providers are typed, no casts are needed, unlike in
 * the selector-based factories.
 */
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

import inject.InstanceProvider;

import java.util.Objects;

import nullcheck.NullChecks;

public final class RepositoryFactory implements InstanceProvider {
  public final RepositoryModule module;

  /**
   * Each provider field receives the provider that AppComponent stored in the field of the same
   * base name, for example categoryItemDaoFirestore.
   */
  public final InstanceProvider<CategoryFirestoreSource> categoryItemDaoFirestoreProvider;

  public final InstanceProvider<CategoryItemRoomAdapter> categoryItemDaoRoomProvider;

  public final InstanceProvider<DataManagerApplication> applicationProvider;

  public final InstanceProvider<DeviceIdProvider> dataManagerSettingsProvider;

  public final InstanceProvider<GeneralCache> generalCacheProvider;

  public final InstanceProvider<LinkFirestoreSource> linkItemDaoFirestoreProvider;

  public final InstanceProvider<LinkItemRoomAdapter> linkItemDaoRoomProvider;

  public final InstanceProvider<UserDataFirestoreSource> userDataDaoFirestoreProvider;

  /**
   * Providers are stored, not called, so no dependency is created until get runs. AppComponent can
   * therefore build this factory before any instance exists.
   */
  public RepositoryFactory(
      RepositoryModule module,
      InstanceProvider<CategoryFirestoreSource> categoryItemDaoFirestoreProvider,
      InstanceProvider<CategoryItemRoomAdapter> categoryItemDaoRoomProvider,
      InstanceProvider<DataManagerApplication> applicationProvider,
      InstanceProvider<DeviceIdProvider> dataManagerSettingsProvider,
      InstanceProvider<GeneralCache> generalCacheProvider,
      InstanceProvider<LinkFirestoreSource> linkItemDaoFirestoreProvider,
      InstanceProvider<LinkItemRoomAdapter> linkItemDaoRoomProvider,
      InstanceProvider<UserDataFirestoreSource> userDataDaoFirestoreProvider) {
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
      RepositoryModule module = this.module;
      // All eight providers are called before any check runs. A null module or dependency is
      // reported only after every dependency, and whatever those providers create in turn, has
      // been requested.
      CategoryFirestoreSource categoryItemDaoFirestore = categoryItemDaoFirestoreProvider.get();
      CategoryItemRoomAdapter categoryItemDaoRoom = categoryItemDaoRoomProvider.get();
      DataManagerApplication application = applicationProvider.get();
      DeviceIdProvider dataManagerSettings = dataManagerSettingsProvider.get();
      GeneralCache generalCache = generalCacheProvider.get();
      LinkFirestoreSource linkItemDaoFirestore = linkItemDaoFirestoreProvider.get();
      LinkItemRoomAdapter linkItemDaoRoom = linkItemDaoRoomProvider.get();
      UserDataFirestoreSource userDataDaoFirestore = userDataDaoFirestoreProvider.get();
      // The module is not used otherwise; requireNonNull throws NullPointerException if it is
      // null.
      Objects.requireNonNull(module);
      NullChecks.checkParameterNotNull(categoryItemDaoFirestore, "categoryItemDaoFirestore");
      NullChecks.checkParameterNotNull(categoryItemDaoRoom, "categoryItemDaoRoom");
      NullChecks.checkParameterNotNull(application, "dataManagerApplication");
      NullChecks.checkParameterNotNull(dataManagerSettings, "dataManagerSettings");
      NullChecks.checkParameterNotNull(generalCache, "generalCache");
      NullChecks.checkParameterNotNull(linkItemDaoFirestore, "linkItemDaoFirestore");
      NullChecks.checkParameterNotNull(linkItemDaoRoom, "linkItemDaoRoom");
      NullChecks.checkParameterNotNull(userDataDaoFirestore, "userDataDaoFirestore");
      // Each call constructs a new CategoryRepository, so sharing one depends on the wrapper
      // AppComponent puts around this factory.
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

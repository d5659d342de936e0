/*
 * Builds the data layer's object graph. For each dependency it creates a selector-based factory,
 * hands it the providers of that factory's own dependencies, wraps it in a CachingProvider and
 * stores the result in a public field. All wiring happens in the constructor through initialize.
 * Step order matters because each factory copies the field values present when it is constructed.
 * One cycle is broken with a DelegateProvider that is bound later: FirestoreUtil needs
 * GeneralCache, which needs the user-data Firestore source, which needs FirestoreUtil.
 */
package app.di;

import android.content.Context;

import app.category.CategoryRepository;
import app.firestore.CategoryFirestoreSource;
import app.firestore.LinkFirestoreSource;
import app.firestore.UserDataFirestoreSource;
import app.radix.PreferenceStore;
import app.radix.RadixAlphabet;

import cache.CategoryCache;
import cache.GeneralCache;

import caching.CachingProvider;
import caching.DelegateProvider;

import com.google.firebase.firestore.FirebaseFirestore;
import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication;
import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider;
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import datamanager.database.room.CategoryItemRoomAdapter;
import datamanager.database.room.LinkItemRoomAdapter;

import factories.CategoryCacheFactory;
import factories.CategoryItemDaoFirestoreFactory;

import app.util.FirestoreUtil;

import inject.InstanceProvider;

import providers.FirestoreUtilFactory;

public final class AppComponent implements DataManagerComponent {
  /**
   * Filled from AppProviders with selector 0. The settings and database factories read it.
   */
  public InstanceProvider<Context> context;

  public InstanceProvider<RadixAlphabet> deviceIdGenerator;

  public InstanceProvider<CategoryFirestoreSource> categoryItemDaoFirestore;

  public InstanceProvider<LinkFirestoreSource> linkItemDaoFirestore;

  public InstanceProvider<UserDataFirestoreSource> userDataDaoFirestore;

  /**
   * Holds the DelegateProvider itself, not the caching provider built later, so every consumer
   * wired here shares that one delegate object.
   */
  public InstanceProvider<FirestoreUtil> firestoreUtil;

  public InstanceProvider<LinkStoreDatabase> database;

  public InstanceProvider<CategoryItemRoomAdapter> categoryItemDaoRoom;

  public InstanceProvider<LinkItemRoomAdapter> linkItemDaoRoom;

  public InstanceProvider<FirebaseCrashlytics> crashlytics;

  public InstanceProvider<DataManagerApplication> application;

  /**
   * Built by CacheFactory with selector 0 as a DeviceIdProvider from context and
   * deviceIdGenerator.
   */
  public InstanceProvider<DeviceIdProvider> dataManagerSettings;

  public InstanceProvider<GeneralCache> generalCache;

  public InstanceProvider<CategoryRepository> repository;

  /**
   * CategoryCache produced by CategoryCacheFactory from the repository provider.
   */
  public InstanceProvider<CategoryCache> repositoryWrapper;

  public InstanceProvider<FirebaseFirestore> firestore;

  /**
   * A PreferenceStore from GeneratorFactory with selector 1. Nothing else wired in this class
   * takes it as a dependency.
   */
  public InstanceProvider<PreferenceStore> fallbackIdGenerator;

  /**
   * Takes one module per factory group. Every field is assigned before the constructor returns.
   */
  public AppComponent(
      AppModule appModuleParam,
      CacheModule cacheModuleParam,
      DatabaseModule databaseModuleParam,
      FirestoreModule firestoreModuleParam,
      RepositoryModule repositoryModuleParam,
      UtilityModule utilityModuleParam) {
    initialize(
        appModuleParam,
        cacheModuleParam,
        databaseModuleParam,
        firestoreModuleParam,
        repositoryModuleParam,
        utilityModuleParam);

  }

  /**
   * Raw InstanceProvider locals let the raw-typed factories be stored into the generic fields. The
   * annotation silences the unchecked warnings this causes.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(
AppModule appModuleParam,
CacheModule cacheModuleParam,
DatabaseModule databaseModuleParam,
FirestoreModule firestoreModuleParam,
RepositoryModule repositoryModuleParam,
UtilityModule utilityModuleParam) {
    // Each provider is wrapped once in a caching provider so its instance is created only once.
    InstanceProvider crashlyticsProvider = new ServiceFactory(cacheModuleParam, 0);
    // The instanceof test leaves a provider that is already a CachingProvider as it is, so nothing
    // is wrapped twice.
    if (!(crashlyticsProvider instanceof CachingProvider)) {
      crashlyticsProvider = new CachingProvider<>(crashlyticsProvider);
    }
    this.crashlytics = crashlyticsProvider;
    InstanceProvider firestoreProvider = new ServiceFactory(cacheModuleParam, 1);
    if (!(firestoreProvider instanceof CachingProvider)) {
      firestoreProvider = new CachingProvider<>(firestoreProvider);
    }
    this.firestore = firestoreProvider;
    InstanceProvider contextProvider = new AppProviders(appModuleParam, 0);
    if (!(contextProvider instanceof CachingProvider)) {
      contextProvider = new CachingProvider<>(contextProvider);
    }
    this.context = contextProvider;
    // GeneratorFactory with selector 0 returns the shared RadixAlphabet.INSTANCE.
    InstanceProvider deviceIdGeneratorProvider = new GeneratorFactory(repositoryModuleParam, 0);
    if (!(deviceIdGeneratorProvider instanceof CachingProvider)) {
      deviceIdGeneratorProvider = new CachingProvider<>(deviceIdGeneratorProvider);
    }
    this.deviceIdGenerator = deviceIdGeneratorProvider;
    // Must come after the context and deviceIdGenerator assignments, because CacheFactory keeps
    // the field values it receives now. A null captured here would fail with NullPointerException
    // on the first get.
    InstanceProvider dataManagerSettingsProvider =
        new CacheFactory(
            repositoryModuleParam,
            context,
            deviceIdGenerator,
            0);
    if (!(dataManagerSettingsProvider instanceof CachingProvider)) {
      dataManagerSettingsProvider = new CachingProvider<>(dataManagerSettingsProvider);
    }
    this.dataManagerSettings = dataManagerSettingsProvider;
    // Placeholder published before the real FirestoreUtil provider can exist. The user-data
    // source, and GeneralCache through it, must be built first.
    DelegateProvider<FirestoreUtil> firestoreUtilDelegate = new DelegateProvider<FirestoreUtil>();
    this.firestoreUtil = firestoreUtilDelegate;
    // DaoFactory with selector 1 yields the user-data Firestore source. It receives the
    // placeholder directly.
    InstanceProvider userDataDaoFirestoreProvider =
        new DaoFactory(
            databaseModuleParam,
            firestoreUtilDelegate,
            1);
    if (!(userDataDaoFirestoreProvider instanceof CachingProvider)) {
      userDataDaoFirestoreProvider = new CachingProvider<>(userDataDaoFirestoreProvider);
    }
    this.userDataDaoFirestore = userDataDaoFirestoreProvider;
    // With selector 1, CacheFactory's two provider slots carry the settings provider and the
    // user-data source, and it yields a GeneralCache.
    InstanceProvider generalCacheProvider =
        new CacheFactory(
            repositoryModuleParam,
            dataManagerSettings,
            userDataDaoFirestore,
            1);
    if (!(generalCacheProvider instanceof CachingProvider)) {
      generalCacheProvider = new CachingProvider<>(generalCacheProvider);
    }
    this.generalCache = generalCacheProvider;
    // Crashlytics, firestore and generalCache are all assigned by now, so the real FirestoreUtil
    // provider can be built, closing the cycle.
    InstanceProvider firestoreUtilProvider =
        new FirestoreUtilFactory(
            databaseModuleParam,
            crashlytics,
            firestore,
            generalCache);
    if (!(firestoreUtilProvider instanceof CachingProvider)) {
      firestoreUtilProvider = new CachingProvider<>(firestoreUtilProvider);
    }
    // Throws if the placeholder was already bound, so it can be bound exactly once.
    if (firestoreUtilDelegate.delegate != null) {
      throw new IllegalStateException();
    }
    // Binds the placeholder to the real provider. Factories created earlier hold this same
    // delegate object, so this binding reaches them too.
    firestoreUtilDelegate.delegate = firestoreUtilProvider;
    // Receives the firestoreUtil field, which is still the delegate, not firestoreUtilProvider.
    InstanceProvider linkItemDaoFirestoreProvider =
        new DaoFactory(
            databaseModuleParam,
            firestoreUtil,
            0);
    if (!(linkItemDaoFirestoreProvider instanceof CachingProvider)) {
      linkItemDaoFirestoreProvider = new CachingProvider<>(linkItemDaoFirestoreProvider);
    }
    this.linkItemDaoFirestore = linkItemDaoFirestoreProvider;
    InstanceProvider categoryItemDaoFirestoreProvider =
        new CategoryItemDaoFirestoreFactory(
            databaseModuleParam,
            firestoreUtil,
            linkItemDaoFirestore);
    if (!(categoryItemDaoFirestoreProvider instanceof CachingProvider)) {
      categoryItemDaoFirestoreProvider = new CachingProvider<>(categoryItemDaoFirestoreProvider);
    }
    this.categoryItemDaoFirestore = categoryItemDaoFirestoreProvider;
    // DatabaseFactory with selector 2 builds the Room database from context. This must be assigned
    // before the DAO factories below, which take the database provider.
    InstanceProvider databaseProvider = new DatabaseFactory(firestoreModuleParam, context, 2);
    if (!(databaseProvider instanceof CachingProvider)) {
      databaseProvider = new CachingProvider<>(databaseProvider);
    }
    this.database = databaseProvider;
    // The database provider goes into the slot that DatabaseFactory names contextProvider.
    // Selector 0 reads the category DAO from it.
    InstanceProvider categoryItemDaoRoomProvider = new DatabaseFactory(firestoreModuleParam, database, 0);
    if (!(categoryItemDaoRoomProvider instanceof CachingProvider)) {
      categoryItemDaoRoomProvider = new CachingProvider<>(categoryItemDaoRoomProvider);
    }
    this.categoryItemDaoRoom = categoryItemDaoRoomProvider;
    InstanceProvider applicationProvider = new AppProviders(appModuleParam, 1);
    if (!(applicationProvider instanceof CachingProvider)) {
      applicationProvider = new CachingProvider<>(applicationProvider);
    }
    this.application = applicationProvider;
    InstanceProvider linkItemDaoRoomProvider = new DatabaseFactory(firestoreModuleParam, database, 1);
    if (!(linkItemDaoRoomProvider instanceof CachingProvider)) {
      linkItemDaoRoomProvider = new CachingProvider<>(linkItemDaoRoomProvider);
    }
    this.linkItemDaoRoom = linkItemDaoRoomProvider;
    // Built only after all eight of its dependencies sit in fields. Moving it earlier would
    // capture nulls.
    InstanceProvider repositoryProvider =
        new RepositoryFactory(
            repositoryModuleParam,
            categoryItemDaoFirestore,
            categoryItemDaoRoom,
            application,
            dataManagerSettings,
            generalCache,
            linkItemDaoFirestore,
            linkItemDaoRoom,
            userDataDaoFirestore);
    if (!(repositoryProvider instanceof CachingProvider)) {
      repositoryProvider = new CachingProvider<>(repositoryProvider);
    }
    this.repository = repositoryProvider;
    // Wraps the repository into the CategoryCache returned by getRepositoryWrapper.
    InstanceProvider repositoryWrapperProvider = new CategoryCacheFactory(repositoryModuleParam, repository);
    if (!(repositoryWrapperProvider instanceof CachingProvider)) {
      repositoryWrapperProvider = new CachingProvider<>(repositoryWrapperProvider);
    }
    this.repositoryWrapper = repositoryWrapperProvider;
    InstanceProvider fallbackIdGeneratorProvider = new GeneratorFactory(repositoryModuleParam, 1);
    if (!(fallbackIdGeneratorProvider instanceof CachingProvider)) {
      fallbackIdGeneratorProvider = new CachingProvider<>(fallbackIdGeneratorProvider);
    }
    this.fallbackIdGenerator = fallbackIdGeneratorProvider;
  }

  /**
   * Implements the component interface by returning the stored provider, not an instance.
   */
  @Override
  public InstanceProvider<CategoryCache> getRepositoryWrapper() {
    return repositoryWrapper;
  }

  @Override
  public InstanceProvider<GeneralCache> getGeneralCache() {
    return generalCache;
  }
}

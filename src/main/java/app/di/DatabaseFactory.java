/*
 * Supplies the Room database and its two DAOs. Selector 2, or any value other than 0 and 1, builds
 * or reuses the LinkStoreDatabase from a Context; 0 and 1 take a database from the provider and
 * return its category or link DAO. The one contextProvider field therefore holds a Context
 * provider in the database case and a database provider in the DAO cases. The database lives
 * process-wide in LinkStoreDatabase.INSTANCE, guarded by LinkStoreDatabase.LOCK.
 */
package app.di;

import android.content.Context;

import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase;
import com.lordemex.linkstore.datamanager.database.util.room.Migration1To2;
import com.lordemex.linkstore.datamanager.database.util.room.Migration2To3;

import datamanager.database.room.CategoryItemRoomAdapter;
import datamanager.database.room.LinkItemRoomAdapter;

import inject.InstanceProvider;

import java.util.Objects;

import nullcheck.NullChecks;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class DatabaseFactory implements InstanceProvider {
  public final FirestoreModule module;

  public final InstanceProvider contextProvider;

  public final int selector;

  public DatabaseFactory(FirestoreModule module, InstanceProvider contextProvider,int selector) {
    this.selector=selector;
      // The three branches store identical values, so the selector matters only in get.
      switch (selector){
          default:
              this.module = module;
              this.contextProvider = contextProvider;
              break;
          case 1:
              this.module = module;
              this.contextProvider = contextProvider;
              break;
          case 2:
              this.module = module;
              this.contextProvider = contextProvider;
              break;
      }

  }

  @Override
  public Object get() {
      switch (selector){
          case 0:
              {
                  FirestoreModule module = this.module;
                  LinkStoreDatabase database = (LinkStoreDatabase) contextProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(database, "linkStoreDatabase");
                  CategoryItemRoomAdapter categoryItemDao = database.categoryDao();
                  // A null DAO aborts with NullPointerException instead of being handed to
                  // consumers.
                  Objects.requireNonNull(categoryItemDao, "Cannot return null from a non-@Nullable @Provides method");
                  return categoryItemDao;
              }
          case 1:
              {
                  FirestoreModule module = this.module;
                  LinkStoreDatabase database = (LinkStoreDatabase) contextProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(database, "linkStoreDatabase");
                  LinkItemRoomAdapter linkItemDao = database.linkDao();
                  Objects.requireNonNull(linkItemDao, "Cannot return null from a non-@Nullable @Provides method");
                  return linkItemDao;
              }
          default:
              {
                  FirestoreModule module = this.module;
                  Context context = (Context) contextProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(context, "context");
                  LinkStoreDatabase instance;
                  // Holding the lock across the null test and the assignment means concurrent
                  // first calls build only one database. Later calls just read INSTANCE, even from
                  // another factory or component.
                  synchronized (LinkStoreDatabase.LOCK) {
                      if (LinkStoreDatabase.INSTANCE == null) {
                          Migration1To2 migration1To2 = new Migration1To2();
                          Migration2To3 migration2To3 = new Migration2To3();
                          // The application context is used so the database does not keep a
                          // shorter-lived context, such as an Activity, alive.
                          RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(),
                                  LinkStoreDatabase.class, "LinkStoreDatabase");
                          // Registering both migrations lets Room upgrade a version 1 file through
                          // 2 to 3 in sequence. Without a step, opening an older file would fail.
                          builder.addMigrations(migration1To2);
                          builder.addMigrations(migration2To3);
                          LinkStoreDatabase.INSTANCE = (LinkStoreDatabase) builder.build();
                      }
                      instance = LinkStoreDatabase.INSTANCE;
                      NullChecks.checkNotNull(instance);
                  }
                  return instance;
              }
      }

  }
}

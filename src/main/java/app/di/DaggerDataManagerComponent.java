/*
 * Builds the data layer's component from the one AppModule the caller must supply; every other
 * module holds no state and is made anew on each build call.
 */
package app.di;

import java.util.Objects;

/**
 * Builds the component; every module except AppModule is stateless and made here.
 */
public final class DaggerDataManagerComponent {
  private DaggerDataManagerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Objects.requireNonNull(appModule);
      return this;
    }

    public DataManagerComponent build() {
      // Calling build before appModule throws here; appModule already refuses a null module.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponent(appModule, new CacheModule(), new DatabaseModule(),
          new FirestoreModule(), new RepositoryModule(), new UtilityModule());
    }
  }
}

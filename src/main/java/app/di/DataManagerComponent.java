package app.di;

import cache.CategoryCache;
import cache.GeneralCache;

import javax.inject.Provider;

/**
 * The data layer's object graph, as the application reads it.
 */
public interface DataManagerComponent {
  Provider<CategoryCache> getRepositoryWrapper();

  Provider<GeneralCache> getGeneralCache();
}

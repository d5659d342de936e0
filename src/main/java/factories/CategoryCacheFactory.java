/*
 * Creates a new CategoryCache on each get call. It resolves the repository from its provider
 * first, checks the stored module only for null, and a null repository stops construction with a
 * NullPointerException named "repository".
 */
package factories;

import app.category.CategoryRepository;
import app.di.RepositoryModule;

import cache.CategoryCache;

import java.util.Objects;

import inject.InstanceProvider;
import javax.inject.Provider;

/**
 * Builds the category cache over the repository.
 */
public final class CategoryCacheFactory implements InstanceProvider<CategoryCache> {
  public final RepositoryModule module;

  public final Provider<CategoryRepository> repositoryProvider;

  public CategoryCacheFactory(RepositoryModule module, Provider<CategoryRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CategoryCache get() {
    // The provider is asked before any check, so a provider that throws fails ahead of the null
    // checks.
    CategoryRepository repository = repositoryProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(repository, "repository");
    return new CategoryCache(repository);
  }
}

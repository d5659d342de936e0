package inject;

import javax.inject.Provider;

/**
 * The providers of the data manager's object graph (app/di): javax.inject's Provider under the
 * name that graph uses.
 */
public interface InstanceProvider<T> extends Provider<T> {
}

/*
 * Chooses an item's binder; the adapter rejects new instances of binder classes it has already
 * seen.
 */
package app.base;

public interface ProviderAssigner<T> {
	
	ItemViewBinder<? super T, ?>
	assignProvider(T data);
	
}

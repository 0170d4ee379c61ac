/*
 * Adapts a RecyclerView to items of many classes. Each item's exact class selects a
 * ProviderAssigner, which selects an ItemViewBinder, and that binder's key index in
 * binderAssigners becomes the view type. getItemViewType records a binder on first sight;
 * onCreateViewHolder and onBindViewHolder map the view type back to it with getKey. Binders are
 * keyed by identity, so assigners must keep returning the same instances.
 */
package app.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MultiTypeAdapter
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private static final String TAG = "\u0f89\u0331\u0e47";
	/**
	 * Exact class lookup: a subclass of a registered class is not matched.
	 */
	private final Map<Class<?>, ProviderAssigner> assignerByClass
			= new ArrayMap<>();
	/**
	 * Binder classes already seen, used to catch an assigner that returns a fresh instance for a
	 * known class.
	 */
	private final Set<Class<? extends ItemViewBinder>> binderClasses
			= new ArraySet<>();
	private final MultiMap<ItemViewBinder, ProviderAssigner> binderAssigners
			= new MultiMap<>();
	private LayoutInflater inflater;
	
	public MultiTypeAdapter() {
	}
	
	/**
	 * Registering a class again replaces its assigner. The binders the old assigner had produced
	 * move to the new one and keep their view types, so holders already made still find them.
	 */
	public <T> void register(Class<T> dataClass, ProviderAssigner<T> assigner) {
		// check assigner if exists
		if (assignerByClass.containsKey(dataClass)) {
			ProviderAssigner providerAssigner = assignerByClass.get(dataClass);
			// hand the binders of the old assigner to the new one
			List<ItemViewBinder> itemViewBinders = binderAssigners
					.getKeys(providerAssigner);
			for (ItemViewBinder binder : itemViewBinders) {
				// Clearing the class lets getItemViewType record the same binder under the new
				// assigner without tripping the fresh-instance check.
				binderClasses.remove(binder.getClass());
				binderAssigners.put(binder, assigner);
			}
			Log.w(TAG, "register: ",
					new Throwable("providerAssigner {a}.class already handle the {b}.class type, replace it"
							.replace("{a}",
									assignerByClass.get(dataClass).getClass()
											.getSimpleName()

							)
							.replace("{b}", dataClass.getSimpleName())

					)
			);
		}
		assignerByClass.put(dataClass, assigner);
	}
	
	public abstract Object getItem(int position);
	
	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
	                                   int position) {
		// RecyclerView reaches the payload overload instead, so this one only logs.
		Log.w(TAG, "please use onBindViewHolder(RecyclerView.ViewHolder, int, List<Object>)");
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
	                             int position, @NonNull List<Object> payloads) {
		Object o = getItem(position);
		//noinspection unchecked
		getItemViewBinder(getItemViewType(position))
				.bind(holder, o, payloads);
	}
	
	@Override
	public int getItemViewType(int position) {
		Object o = getItem(position);
		ProviderAssigner assigner = assignerByClass.get(o.getClass());
		
		if (assigner == null)
			throw new ProviderNotFoundException("no XrvProvider or XrvProviderAssigner found for {a}.class"
					.replace("{a}", o.getClass().getSimpleName()));
		
		ItemViewBinder binder = assigner.assignProvider(o);
		Class<? extends ItemViewBinder> binderClass = binder.getClass();
		
		// Example: an assigner returning new TextBinder() each call passes the first time. The
		// next call finds TextBinder in binderClasses but not the new instance as a key, and
		// throws.
		if (binderClasses.contains(binderClass)) {
			if (!binderAssigners.containsKey(binder))
				throw new IllegalStateException(
						"do not create new instance in XrvProviderAssigner#assignProvider method.");
		} else {
			binderClasses.add(binderClass);
			binderAssigners.put(binder, assigner);
		}
		
		// put keeps an existing key's index, so a binder's view type stays the same across calls.
		return binderAssigners.indexOfKey(binder);
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
	                                                  int viewType) {
		// The inflater is made once from the first parent's context and reused for every holder.
		if (inflater == null)
			inflater = LayoutInflater.from(parent.getContext());
		
		ItemViewBinder binder = getItemViewBinder(viewType);
		// Setting adapter before the holder is built makes getAdapter work from then on.
		binder.adapter = this;
		//noinspection unchecked
		return binder.onCreateViewHolder(inflater, parent);
	}
	
	protected ItemViewBinder getItemViewBinder(int viewType) {
		return binderAssigners.getKey(viewType);
	}
	
	/**
	 * Wraps one binder in an assigner that returns that same instance for every item.
	 */
	public <T> void register(Class<T> dataClass,
	                         final ItemViewBinder<? super T, ?> binder) {
		register(dataClass, new ProviderAssigner<T>() {
			@Override
			public ItemViewBinder<? super T, ? extends RecyclerView.ViewHolder>
			assignProvider(T data) {
				return binder;
			}
		});
	}
	
}

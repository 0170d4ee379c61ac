/*
 * Makes and fills view holders for one kind of list item. The multi-type adapter sets adapter just
 * before it asks this binder for a holder.
 */
package app.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemViewBinder<I, V extends RecyclerView.ViewHolder> {
	
	MultiTypeAdapter adapter;
	
	@NonNull
	public abstract V onCreateViewHolder(@NonNull LayoutInflater inflater,
	                                     @NonNull ViewGroup parent);
	
	public abstract void onBindViewHolder(V holder, I data);
	
	/**
	 * Payloads are ignored by default, so each bind is a full onBindViewHolder.
	 */
	public void bind(V holder, I data, @NonNull List<Object> payloads) {
		onBindViewHolder(holder, data);
	}
	
	public final MultiTypeAdapter getAdapter() {
		return adapter;
	}
}

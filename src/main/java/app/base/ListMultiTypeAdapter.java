/*
 * Serves items from a list held by reference; a null list reads as empty, giving a count of 0.
 */
package app.base;

import java.util.List;

public class ListMultiTypeAdapter extends MultiTypeAdapter {
	
	private List<?> items;
	
	public ListMultiTypeAdapter() {
		this(null);
	}
	
	public ListMultiTypeAdapter(List<?> items) {
		this.items = items;
	}
	
	/**
	 * Swaps the reference only; no change notification is sent here.
	 */
	public void setItems(List<?> items) {
		this.items = items;
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
}

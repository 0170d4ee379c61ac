/*
 * Binds ItemInfo entries into rows built from RepoItemBinding and turns taps into callbacks that
 * carry the row's current adapter position. onBindViewHolder sets the text and reattaches the
 * handlers, which read the listener fields only when a tap happens. A listener set after binding
 * therefore still takes effect. Taps on the status view go through handleStatusClick before they
 * reach the item click listener.
 */
package app.plugin;

import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrodex.jskit.R;

import java.util.function.BiConsumer;
import java.util.function.IntPredicate;

import app.ui.binding.RepoItemBinding;

import app.base.ItemViewBinder;

import app.runtime.SpanBuilder;

import ColorUtils.ColorUtils;

public class ItemListAdapter extends ItemViewBinder<ItemInfo, ItemListAdapter.ItemViewHolder> {

    private BiConsumer<Integer, View> itemClickListener;
    private BiConsumer<Integer, View> itemLongClickListener;
    private IntPredicate itemFilter;

    @Override
    public ItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemViewHolder(RepoItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, ItemInfo m) {
        var ctx = holder.itemView.getContext();
        // The lambdas hold the holder, not the item, and ask for the position at tap time, so a
        // recycled or moved row reports where it is now; after a removal that value can be
        // RecyclerView.NO_POSITION, and it is passed on unchanged.
        holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, v));
        holder.binding.status.setOnClickListener(v -> handleStatusClick(holder, v));

        holder.binding.status.setText(statusText(m));
        var sb = new SpanBuilder();
        sb.append(m.getTitle());
        sb.append(" ");
        // The subtitle is put in brackets and shown smaller and in the secondary text colour, so
        // title Foo with subtitle bar reads Foo (bar), with only (bar) styled.
        sb.appendWithSpans("(" + m.getSubtitle() + ")", new RelativeSizeSpan(0.8f), new ForegroundColorSpan(ColorUtils.getColor(ctx, R.color.colorContentSecondaryText)));
        holder.binding.title.setText(sb);
        holder.binding.description.setText(m.getDescription());
    }

    private CharSequence statusText(ItemInfo m) {
        return "已启用";
    }

    private boolean handleItemLongClick(ItemViewHolder holder, View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.accept(holder.getBindingAdapterPosition(), v);
        }
        // Returning true consumes the long press, so the ordinary click does not also fire.
        return true;
    }

    private void handleItemClick(ItemViewHolder holder, View v) {
        if (itemClickListener != null) {
            itemClickListener.accept(holder.getBindingAdapterPosition(), v);
        }
    }

    private void handleStatusClick(ItemViewHolder holder, View v) {
        if (itemFilter != null) {
            // When the filter accepts this position the tap is dropped; otherwise it goes to the
            // item click listener with the row's root view, not the status view. With no filter
            // set, status taps do nothing.
            var index = holder.getBindingAdapterPosition();
            if (itemFilter.test(index)) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.accept(index, holder.itemView);
            }
        }
    }

    public void setOnItemClickListener(BiConsumer<Integer, View> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(BiConsumer<Integer, View> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        RepoItemBinding binding;

        public ItemViewHolder(RepoItemBinding vb) {
            super(vb.getRoot());
            binding = vb;
        }
    }
}

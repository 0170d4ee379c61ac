/*
 * Binds an add-on route to its row and wires three listeners, each read when a click happens
 * rather than at bind time. Row positions are taken at click time with getBindingAdapterPosition,
 * so they follow the row if items move after binding.
 */
package app.plugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.jskit.R;

import java.io.File;
import java.util.function.BiConsumer;
import java.util.function.IntPredicate;

import app.base.ItemViewBinder;
import app.ui.binding.AddonItemBinding;
import io.github.lorrito.jscore.Module;

/**
 * An add-on row: icon, name, description, version and whether it is installed or has an update.
 * A tap on the status goes to the row listener first; when it declines, the tap counts as an item
 * click.
 */
public class RouteAdapter extends ItemViewBinder<RouteInfo, RouteAdapter.RouteViewHolder> {
    private BiConsumer<Integer, View> itemClickListener;
    private BiConsumer<Integer, View> itemLongClickListener;
    private IntPredicate rowListener;

    @Override
    public RouteViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RouteViewHolder(AddonItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(RouteViewHolder holder, RouteInfo route) {
        Module module = route.getModule();
        holder.binding.name.setText(module.getName());
        holder.binding.desc.setText(module.getDescription());
        holder.binding.text.setText(module.getVersionName());
        // Three labels: the first when there is no local copy, the second when the local copy has
        // an update, the third otherwise.
        holder.binding.stateView.setText(!route.hasLocal() ? "安装" : route.hasUpdate() ? "更新" : "已安装");
        // The module's icon name is resolved against the route's folder; a missing name, or a path
        // that is not a regular file, falls back to the default extension icon.
        File icon = module.getIcon() == null ? null : new File(route.getPath(), module.getIcon());
        if (icon != null && icon.isFile()) {
            Glide.with(holder.binding.icon).load(icon).into(holder.binding.icon);
        } else {
            holder.binding.icon.setImageResource(R.drawable.ic_round_extension_45);
        }
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.accept(holder.getBindingAdapterPosition(), v);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.accept(holder.getBindingAdapterPosition(), v);
            }
            // The long click is consumed even when no listener is set.
            return true;
        });
        holder.binding.stateView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            // A true result means the status tap was handled, so the item click is skipped.
            if (rowListener != null && rowListener.test(index)) {
                return;
            }
            if (itemClickListener != null) {
                // The item click gets the whole row view, not the status view that was tapped.
                itemClickListener.accept(index, holder.itemView);
            }
        });
    }

    public void setOnItemClickListener(BiConsumer<Integer, View> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(BiConsumer<Integer, View> listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * The predicate consulted by status taps; it is given the row position.
     */
    public void setOnRowLongClickListener(IntPredicate listener) {
        this.rowListener = listener;
    }

    static class RouteViewHolder extends RecyclerView.ViewHolder {
        final AddonItemBinding binding;

        RouteViewHolder(AddonItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

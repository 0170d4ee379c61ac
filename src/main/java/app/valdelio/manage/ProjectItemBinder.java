/*
 * Fills a recycled row view from a Project and routes taps on it to caller-set listeners.
 * onCreateViewHolder inflates the row layout once per holder. Each onBindViewHolder sets the name
 * and description. It then shows the project's icon file through Glide, or a one-letter
 * placeholder when there is none. It shows or hides the check box by the shared multiChoice flag
 * and sets its state. It also re-attaches click handlers that report the holder's current adapter
 * position.
 */
package app.valdelio.manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrodex.jskit.R;

import java.io.File;
import java.util.Locale;
import java.util.function.BiConsumer;

import app.base.ItemViewBinder;
import app.ui.binding.ProjectItemBinding;

/**
 * A project row: icon (or the name's first letter), name and description. In multi-choice mode
 * a check box shows whether the project is checked.
 */
public class ProjectItemBinder extends ItemViewBinder<Project, ProjectItemBinder.Holder> {
    /**
     * Read when a row is tapped, not when it is bound, so a listener set later reaches rows
     * already on screen; null makes taps do nothing.
     */
    private BiConsumer<Integer, View> onItemClick;
    private BiConsumer<Integer, View> onItemLongClick;
    /**
     * Read only during binding, so rows already shown switch mode only once the adapter rebinds
     * them.
     */
    private boolean multiChoice;

    public void setOnItemClickListener(BiConsumer<Integer, View> listener) {
        this.onItemClick = listener;
    }

    public void setOnItemLongClickListener(BiConsumer<Integer, View> listener) {
        this.onItemLongClick = listener;
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(ProjectItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, Project project) {
        ProjectItemBinding b = holder.binding;
        b.name.setText(project.getName());
        b.desc.setText(project.getDescription());
        // Null when the module names no icon; the isFile check also sends a named but absent file
        // to the letter placeholder.
        String thumbnail = project.getThumbnail();
        if (thumbnail != null && new File(thumbnail).isFile()) {
            b.icon.setVisibility(View.VISIBLE);
            b.text.setVisibility(View.GONE);
            Glide.with(b.icon).load(new File(thumbnail)).into(b.icon);
        } else {
            b.icon.setVisibility(View.GONE);
            b.text.setVisibility(View.VISIBLE);
            // For "  alpha" this trims to "alpha" and shows "A"; a null or blank name shows "#".
            // Locale.US keeps the case mapping the same whatever the device language.
            String name = project.getName() == null ? "" : project.getName().trim();
            b.text.setText(name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.US));
        }
        b.check.setVisibility(multiChoice ? View.VISIBLE : View.GONE);
        // The image is set even while the box is hidden, so it already shows the right state when
        // multi-choice is turned on and the row is rebound.
        b.check.setImageResource(project.isChecked()
                ? R.drawable.ic_round_check_box_24 : R.drawable.ic_round_check_box_outline_blank_24);
        // Handlers are set again on every bind because holders are reused for other projects. The
        // position is read at tap time, so it follows items that moved; it can be
        // RecyclerView.NO_POSITION for a row being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.accept(holder.getBindingAdapterPosition(), v);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Without a listener the long press is left unconsumed; true marks it handled.
            if (onItemLongClick == null) {
                return false;
            }
            onItemLongClick.accept(holder.getBindingAdapterPosition(), v);
            return true;
        });
    }

    /**
     * Keeps the generated binding so each bind reaches its views without looking them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ProjectItemBinding binding;

        Holder(ProjectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

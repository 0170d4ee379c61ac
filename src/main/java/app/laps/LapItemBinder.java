/*
 * Binds Lap objects to list rows inflated from the ItemLogRecordBinding layout. Each row shows the
 * lap time as whole seconds plus three millisecond digits, then the label, colored by the lap's
 * position.
 */
package app.laps;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.ui.binding.ItemLogRecordBinding;

import app.base.ItemViewBinder;

public class LapItemBinder
		extends ItemViewBinder<Lap, LapItemBinder.ViewHolder>
{
	@Override
	public void onBindViewHolder( ViewHolder holder, Lap lap )
	{
		holder.bind( lap );
	}

	@Override
	public ViewHolder onCreateViewHolder( LayoutInflater inflater, ViewGroup parent )
	{
		return new ViewHolder( ItemLogRecordBinding.inflate( inflater, parent,false ));
	}


	static class ViewHolder extends RecyclerView.ViewHolder
	{
		private ItemLogRecordBinding binding;

		public ViewHolder( ItemLogRecordBinding itemBinding )
		{
			super(itemBinding.getRoot());
			this.binding = itemBinding;
		}

		public void bind( Lap lap )
		{
			long millis = lap.timeMillis % 1000;
			long seconds = lap.timeMillis / 1000;
			// Milliseconds are zero-padded to three digits
			String time = seconds + "." + ((millis > 99)?"":(millis > 9)?"0":"00") + millis;
			binding.text.setText( String.format( Locale.US,"%s: %s", time, lap.label ));
			// Positions 6 and above are drawn red; lower positions are blue.
			binding.text.setTextColor( lap.position >= 6? Color.RED : Color.BLUE );
		}
	}
}

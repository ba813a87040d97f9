/*
 * Lists NotificationModel reminders from a SparseArray, each row showing the time that timeText
 * formats. Taps on the row or on its more-options mark go to the listener together with the
 * reminder. Counting uses the array's size while binding looks reminders up by key, so the keys
 * are expected to run from 0 to size minus 1.
 */
package adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.stoicism.R;
import com.galnonia.stoicism.models.NotificationModel;

import java.util.Calendar;

import utils.ItemClickListener;

/** Rows of the reminder list: the time and a more-options mark, both reported to the listener. */
public final class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.Holder> {
    public final SparseArray<NotificationModel> reminders;
    public final ItemClickListener listener;

    public ReminderAdapter(SparseArray<NotificationModel> reminders, ItemClickListener listener) {
        this.reminders = reminders;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.time.setText(timeText(holder.itemView.getContext(), reminders.get(position)));
        // The same handler serves both views, so the listener tells them apart by the view it
        // receives; position and reminder are read at tap time.
        View.OnClickListener click = v -> listener.onItemClick(holder.getAdapterPosition(), v, reminders.get(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(click);
        holder.moreOptions.setOnClickListener(click);
    }

    /** The reminder's time in the device's 12- or 24-hour format. */
    public static String timeText(Context context, NotificationModel reminder) {
        // Starts from now, so only hour and minute come from the reminder, and the format shows no
        // date. Example: hour 18, minute 5 gives 6:05 PM under a 12-hour setting and 18:05 under a
        // 24-hour one.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, reminder.getHour());
        time.set(Calendar.MINUTE, reminder.getMinute());
        return DateFormat.getTimeFormat(context).format(time.getTime());
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView time;
        public final TextView moreOptions;

        public Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.reminder_time_textview);
            moreOptions = itemView.findViewById(R.id.more_options_textview);
        }
    }
}

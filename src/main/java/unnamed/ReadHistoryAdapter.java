/*
 * Shows the user's reading record, binding one row of item_read_history for each ReadHistory entry
 * in the list. Each holder looks up its three text views once per inflated row. Binding then only
 * sets their text from the entry at that position.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.task.model.ReadTaskInfoResponse;

import java.util.List;

/** The reading record's rows: the day, how many reads, the money it gave. */
public final class ReadHistoryAdapter extends RecyclerView.Adapter<ReadHistoryAdapter.Holder> {
    /**
     * The caller's list is held by reference, so any change to it needs an adapter notify before
     * the rows match.
     */
    private final List<ReadTaskInfoResponse.ReadHistory> items;

    public ReadHistoryAdapter(List<ReadTaskInfoResponse.ReadHistory> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while the parent still
        // gives the layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ReadTaskInfoResponse.ReadHistory item = items.get(position);
        holder.dateView.setText(item.date);
        // The count fills the string resource's format argument.
        holder.countView.setText(holder.itemView.getContext().getString(R.string.task_center_continue_read_history_count_text, item.count));
        // Plain concatenation, so the money shows in its default text form with no rounding,
        // followed by the unit string.
        holder.moneyView.setText(item.money + ResourceHelper.getString(R.string.common_unit_yuan));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list, so an empty list shows no rows.
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView countView;
        final TextView moneyView;

        /**
         * Lookups happen here rather than in onBindViewHolder, so recycled rows reuse the found
         * views.
         */
        Holder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_read_history_date);
            countView = itemView.findViewById(R.id.tv_read_history_count);
            moneyView = itemView.findViewById(R.id.tv_read_history_money);
        }
    }
}

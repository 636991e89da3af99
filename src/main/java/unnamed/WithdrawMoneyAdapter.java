/*
 * Lists withdraw amounts in yuan as selectable text rows. A single selectedPosition marks one row.
 * Setting it redraws the whole list, so both the old and the new row update. Clicks are wired once
 * per holder through the base's bindClick when the holder is created.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;

import java.util.List;

/** The amounts to withdraw (yuan) of one method (withdrawType), the selected one marked. */
public final class WithdrawMoneyAdapter extends RecyclerAdapter<WithdrawMoneyAdapter.Holder> {
    public String withdrawType;
    /**
     * Starts at 0, so the first amount is marked until it is changed, and a value outside the list
     * marks no row.
     */
    public int selectedPosition;

    private final List<Integer> moneyList;

    public WithdrawMoneyAdapter(List<Integer> moneyList) {
        this.moneyList = moneyList;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh, because both the previously selected row and the newly selected row must
        // change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_money, parent, false));
        bindClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The layout's root view must itself be the TextView, or this cast fails.
        TextView text = (TextView) holder.itemView;
        // For an amount of 10, the row shows withdraw_money_yuan formatted with 10.
        text.setText(holder.itemView.getContext().getString(R.string.withdraw_money_yuan, moneyList.get(position)));
        text.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return moneyList.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}

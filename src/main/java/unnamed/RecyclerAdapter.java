package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A list adapter whose rows tell onItemClickListener when they are tapped. */
public abstract class RecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public OnItemClickListener onItemClickListener;

    /** Makes the row's taps reach onItemClickListener with the row's position. */
    protected void bindClick(final VH holder) {
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, view, holder.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapter adapter, View view, int position);
    }
}

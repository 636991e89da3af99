package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with header views above the rows: positions count the headers first. A tap on a
 * row goes to the item click listener with the row's adapter position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    /** Told of a tap on a row. */
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    /** Adds a header at index, or after the others for -1. */
    public void addHeader(View header, int index) {
        headers.add(index < 0 ? headers.size() : index, header);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + getRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_VIEW_TYPE + position : getRowViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < HEADER_VIEW_TYPE + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - HEADER_VIEW_TYPE)) {
            };
        }
        final RecyclerView.ViewHolder holder = onCreateRowHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            onBindRow(holder, position - headers.size());
        }
    }

    public abstract int getRowCount();

    /** A row's view type: not below Integer.MIN_VALUE + the number of headers. */
    public abstract int getRowViewType(int row);

    public abstract RecyclerView.ViewHolder onCreateRowHolder(ViewGroup parent, int viewType);

    public abstract void onBindRow(RecyclerView.ViewHolder holder, int row);
}

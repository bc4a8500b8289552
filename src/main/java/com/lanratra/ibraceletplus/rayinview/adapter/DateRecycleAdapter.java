/*
 * RecyclerView adapter for a strip of date cells backed by a list of maps. Each map needs a String
 * under "tvDate" and a Float under "alpha". setData only swaps the list reference and does not
 * notify the RecyclerView, so callers must request a refresh themselves. A tap on a cell passes
 * the holder's current adapter position to the listener, which must be set before the user can
 * tap.
 */
package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The date strip of the detail screens: seven cells to a screen width, each showing "tvDate" with
 * its "alpha"; a tap reports the cell's position.
 */
public class DateRecycleAdapter extends RecyclerView.Adapter<DateRecycleAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private final Context context;
    /**
     * The list starts empty, so getItemCount is 0 before setData is called.
     */
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DateRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<HashMap<String, Object>> data) {
        // The list is kept by reference, so later changes the caller makes appear at the next
        // bind.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_date, parent, false);
        // The width uses integer division: a screen 1080 px wide gives 1080 / 7 = 154 px per cell,
        // so seven cells fit on screen.
        view.getLayoutParams().width = ViewUtil.getScreen(context).widthPixels / 7;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        HashMap<String, Object> item = data.get(position);
        holder.tvDate.setText((String) item.get("tvDate"));
        // A missing "alpha" key throws NullPointerException when the Float is unboxed. A value of
        // another type throws ClassCastException.
        holder.tvDate.setAlpha((Float) item.get("alpha"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it stays correct after items move.
                // It is NO_POSITION (-1) if the holder has been removed from the adapter.
                onItemClickListener.OnItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder caches the date view, so onBindViewHolder does not have to look it up on each
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;

        ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}

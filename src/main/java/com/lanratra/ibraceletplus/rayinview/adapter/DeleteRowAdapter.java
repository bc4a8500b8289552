package com.lanratra.ibraceletplus.rayinview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanratra.ibraceletplus.rayinview.R;

import java.util.ArrayList;

/**
 * Rows of a reorderable list in list order; a row's delete button (ivDelete) reports that item's id.
 */
public abstract class DeleteRowAdapter<T> extends BaseAdapter {

    public interface DeleteItemListener {
        void onDelete(int id);
    }

    private final Context context;
    private final ArrayList<T> items;
    private final int layout;
    private DeleteItemListener deleteItemListener;

    DeleteRowAdapter(Context context, ArrayList<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    abstract int idOf(T item);

    abstract void bind(View view, T item);

    public void setDeleteItemListener(DeleteItemListener listener) {
        deleteItemListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void insert(T item, int position) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    void removeById(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (idOf(items.get(i)) == id) {
                items.remove(i);
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        final T item = items.get(position);
        bind(view, item);
        view.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemListener.onDelete(idOf(item));
            }
        });
        return view;
    }
}

/*
 * Keeps a list of items for a ListView-style widget and leaves each row's view to subclasses
 * through createItemView. Every method that changes the list calls notifyDataSetChanged afterwards
 * so the attached view redraws, and null items or null lists are ignored rather than stored.
 */
package com.bravivia.vyindai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class VYBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public VYBaseAdapter(Context context) {
        super();
        items = new ArrayList<T>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T item, boolean clear) {
        if (item == null) {
            return;
        }

        if (clear) {
            items.clear();
        }
        // Inserts at index 0, so the newest item appears at the top, unlike appendItem which adds
        // at the end. With clear true the list ends up holding only this item.
        items.add(0, item);
        notifyDataSetChanged();
    }
    public void  appendItem(T item, boolean clear) {
        if (item == null) {
            return;
        }

        if (clear) {
            items.clear();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items, boolean clear) {
        if (items == null) {
            return;
        }

        if (clear) {
            this.items.clear();
        }
        // The field needs the this prefix because the parameter has the same name; a bare items
        // here would refer to the caller's list.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        if (item == null) {
            return;
        }

        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItemAt(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
        // Notifies even when the index is out of range and nothing was removed.
        notifyDataSetChanged();
    }
    public void removeItems(List<T> items){
        if(items==null||items.size()==0){return;}

            this.items.removeAll(items);
        notifyDataSetChanged();
    }
    /**
     * 清空
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * 生成每項的view
     */
    protected abstract View createItemView(int position, View convertView,
                                           ViewGroup parent);
}

/*
 * Base adapter that shows the rows of a database Cursor in a RecyclerView and leaves the binding
 * of each row to subclasses through bindView. A DataSetObserver registered on the current cursor
 * sets dataValid and refreshes the list when the cursor's data changes or is invalidated.
 * swapCursor and changeCursor move that observer to the new cursor. While no valid cursor is held,
 * the list reports zero rows.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context context;
    private final DataSetObserver observer = new CursorObserver();
    private Cursor cursor;
    private boolean dataValid;

    protected CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        if (cursor != null) {
            dataValid = true;
            cursor.registerDataSetObserver(observer);
        }

        // Stable ids come from getItemId, so every cursor passed in needs an _id column.
        setHasStableIds(true);
    }

    public Context getContext() {
    return context;
    }

    public Cursor getCursor() {
    return cursor;
    }

    public abstract void bindView(VH holder, Cursor cursor);

    public void changeCursor(Cursor cursor) {
        // changeCursor closes the cursor it replaces, while swapCursor hands it back so the caller
        // decides whether to close it.
        final Cursor old = swapCursor(cursor);
        if (old != null) old.close();
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the cursor already held does nothing and returns null, so changeCursor closes
        // nothing in that case.
        if (newCursor == cursor) return null;
        final Cursor old = cursor;
        if (old != null) old.unregisterDataSetObserver(observer);
        cursor = newCursor;
        if (cursor != null) cursor.registerDataSetObserver(observer);
        dataValid = cursor != null;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getItemCount() {
    return isDataValid() ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
    // Returns 0 when the data is invalid or moveToPosition fails. getColumnIndexOrThrow throws if
    // the cursor has no _id column.
    return isDataValid() && cursor.moveToPosition(position) ? cursor.getLong(cursor.getColumnIndexOrThrow("_id")) : 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!isDataValid()) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindView(holder, cursor);
    }

    private boolean isDataValid() {
    return dataValid && cursor != null;
    }

    private class CursorObserver extends DataSetObserver {
    @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

    @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}

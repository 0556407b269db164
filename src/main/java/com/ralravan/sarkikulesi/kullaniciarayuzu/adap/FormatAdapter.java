/*
 * Lists NameCount entries in the shared eleman_kopyala row layout, with a label and an icon chosen
 * by count, and reports taps by adapter position to an ItemClickListener. RecyclerView's create
 * call is routed to createFormatViewHolder, and its bind call to bindFormat with the holder cast
 * from the raw type. Each holder stores the adapter and reads its public listener at tap time, so
 * a listener must be set before any row is tapped.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.listener.ItemClickListener;
import com.ralravan.sarkikulesi.model.NameCount;

import java.util.ArrayList;

public class FormatAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<NameCount> formats;
    public ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    // The cast relies on onCreateViewHolder returning a FormatViewHolder for every view type.
    bindFormat((FormatViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFormatViewHolder(viewGroup, i);
    }

    public FormatAdapter(Context context, ArrayList<NameCount> data) {
        this.context = context;
        formats = data;
    }

    public FormatViewHolder createFormatViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleman_kopyala, parent, false);
        return new FormatViewHolder(view, this);
    }

    public void bindFormat(FormatAdapter.FormatViewHolder holder, int i) {
        holder.title.setText(formats.get(i).name);
        // Only counts 0 and 1 map to a drawable: count 0 gives the first and count 1 the second.
        // For any other count, no drawable is set and the recycled view keeps its old icon.
        if (formats.get(i).count == 0){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_insert_drive_file_white_24));
        }
        if (formats.get(i).count == 1){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_text_format_white_24));
        }

        // Text colour and icon tint are set on every bind, siyahrenk1 in the light theme and gri1
        // otherwise, so a row never keeps the colours of its previous use.
        if (AppSettings.isLightTheme(context)){
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
        }else{
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.gri1));
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    static class FormatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final FormatAdapter adapter;
        private ImageView icon;
        private TextView title;
        FormatViewHolder(View itemView, FormatAdapter adapter) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.kopyala_yazi);
            icon = (ImageView) itemView.findViewById(R.id.kopyala_ikon);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap that lands while the row is being removed passes NO_POSITION (-1) to the
            // listener.
            adapter.listener.onElemanTiklandi(getAdapterPosition());
        }
    }
}

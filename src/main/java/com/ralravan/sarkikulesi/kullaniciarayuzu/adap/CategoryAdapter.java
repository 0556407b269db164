/*
 * Shows a list of NameCount entries as rows that each have a label and an icon, and passes row
 * taps, by adapter position, to an ItemClickListener. RecyclerView's create call goes to
 * createCategoryViewHolder, which inflates the eleman_kopyala layout. Its bind call goes to
 * bindCategory, which gets the holder cast from the raw type. Each holder keeps the adapter and
 * reads its public listener only when tapped, so setListener has to run before the first tap.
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

public class CategoryAdapter extends RecyclerView.Adapter { 
    private final ArrayList<NameCount> categories;
    private final Context context;
    public ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast relies on onCreateViewHolder returning a CategoryViewHolder for every view
        // type, because the raw Adapter type does not check it.
        bindCategory((CategoryViewHolder) holder, i); 
    } 

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryViewHolder(viewGroup, i); 
    } 

    public CategoryAdapter(Context context, ArrayList<NameCount> data) { 
        this.context = context;
        // The caller's list is stored by reference, so later changes to it only appear after a
        // notify call on this adapter.
        categories = data;
    } 

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.eleman_kopyala, parent, false);
        return new CategoryViewHolder(view, this);
    } 

    public void bindCategory(CategoryViewHolder holder, int i) {
        holder.title.setText(categories.get(i).name);
        // The count picks the icon: 0, 1 and 2 each set their own drawable, and count 1 gives the
        // second of the three. Any other count sets no drawable, so a recycled row keeps the icon
        // from its last bind.
        if (categories.get(i).count == 0){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_music_note_white_36));
        }
        if (categories.get(i).count == 1){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_account_circle_white_36dp));
        }
        if (categories.get(i).count == 2){
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_album_white_36));
        }
        // The title colour and icon tint are set on every bind, siyahrenk1 for the light theme and
        // gri1 otherwise, so a row never keeps colours from its previous use.
        if (AppSettings.isLightTheme(context)){
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
        }else{
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.gri1));
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
        }
    } 

    @Override
    public int getItemCount() {
        return categories.size();
    } 

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    } 

    static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView icon;
        final CategoryAdapter adapter;
        
        CategoryViewHolder(View itemView, CategoryAdapter adapter) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.kopyala_yazi);
            icon = (ImageView) itemView.findViewById(R.id.kopyala_ikon);
            this.adapter = adapter;
            itemView.setOnClickListener(this); 
        } 

        @Override
        public void onClick(View view) {
            // While a row is being removed, getAdapterPosition can return NO_POSITION (-1), and
            // the listener receives that value unchanged.
            adapter.listener.onElemanTiklandi(getAdapterPosition()); 
        } 
    } 
}

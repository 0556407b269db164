/*
 * Holds a RecyclerView footer row whose only bound view is a progress bar, which ButterKnife looks
 * up once when the holder is constructed.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralravan.sarkikulesi.R;

public class CustomFooterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.materialProgressBar)
    ProgressBar progressBar;

    protected CustomFooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

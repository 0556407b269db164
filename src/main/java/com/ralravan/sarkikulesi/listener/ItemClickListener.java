package com.ralravan.sarkikulesi.listener;

/**
 * Hears a tap on a dialog list row.
 */
public interface ItemClickListener {
    void onElemanTiklandi(int position);
}

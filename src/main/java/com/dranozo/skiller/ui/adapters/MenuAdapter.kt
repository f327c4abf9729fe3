/*
 * Drives a side-menu list whose first row is a profile header and whose other rows are MenuObject
 * entries. View types are layout resource ids, so onCreateViewHolder inflates the type it receives
 * and picks the holder by comparing it with the header layout. Every adapter position past zero
 * maps to menuList at position minus one, which is why the count is one larger than the list. The
 * header forwards profile and menu-icon taps, and each item forwards a tap chosen by its type, all
 * through the supplied callback.
 */
package com.dranozo.skiller.ui.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.ProfileEditView
import com.dranozo.skiller.interfaces.IMenuAdapterCallback
import com.dranozo.skiller.objects.MenuObject

class MenuAdapter(val activity: Activity?, private var menuList: ArrayList<MenuObject>,private var callback: IMenuAdapterCallback
): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Layout ids double as view-type values, so a type can be passed straight to inflate.
     */
    private val TYPE_REGULAR_ITEM = R.layout.row_menu_item
    private val TYPE_HEADER = R.layout.row_menu_header

    /**
     * Only position 0 is the header; every other position is a menu item.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return TYPE_HEADER
        else
            return TYPE_REGULAR_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_HEADER) {
            val itemView = LayoutInflater.from(activity).inflate(viewType, parent, false)
            return HeaderViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(activity).inflate(viewType, parent, false)
            return ItemViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bind()
        } else if (holder is ItemViewHolder) {
            // Position 0 is the header, so menu items are shifted by one
            val `object` = menuList[position - 1]
            holder.bind(`object`)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty menuList still yields a single header row.
        return menuList.size + 1
    }


    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgMenu = view.findViewById<ImageView>(R.id.imgMenu)
        private val imgIndicator = view.findViewById<ImageView>(R.id.imgIndicator)
        private val tvIndicator = view.findViewById<TextView>(R.id.tvIndicator)
        private val profileEditView = view.findViewById<ProfileEditView>(R.id.profileView)

        fun bind() {
            // The header layout's indicator text and image are always hidden.
            tvIndicator.visibility = View.GONE
            imgIndicator.visibility = View.GONE

            // The profile view fills its details from the activity; taps on it and on the menu
            // icon go to the callback.
            profileEditView.setDetails(activity)
            profileEditView.setOnClickListener {
                callback.onProfileClick()
            }
            imgMenu.setOnClickListener {
                callback.onMenuIconClick()
                }

        }
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvMenuTitle = view.findViewById<TextView>(R.id.tvMenuTitle)
        private val tvIndicator = view.findViewById<TextView>(R.id.tvIndicator)
        private val imgIndicator = view.findViewById<ImageView>(R.id.imgIndicator)
        private val topSpace = view.findViewById<Space>(R.id.topSpace)
        private val bottomSpace = view.findViewById<Space>(R.id.bottomSpace)

        fun bind(item: MenuObject) {

            // Because the header shifts items by one, the last item sits at adapter position
            // menuList.size: with 6 entries it is position 6, and only that row shows the bottom
            // space. Position 1, the first item, is the only one with the top space. Both branches
            // set visibility so a recycled row does not keep a space from its previous position.
            if(adapterPosition == menuList.size){
                bottomSpace.visibility = View.VISIBLE
            }else{
                bottomSpace.visibility = View.GONE
            }

            if(adapterPosition == 1){
                topSpace.visibility = View.VISIBLE
            }else{
                topSpace.visibility = View.GONE
            }

            tvIndicator.visibility = View.GONE
            imgIndicator.visibility = View.GONE
            tvMenuTitle.text = item.title
            itemView.setOnClickListener {
                // Types 1 to 6 each map to one callback; any other type makes the tap do nothing.
                when(item.type) {
                    1->{
                        callback.onInbox()
                    }
                    2 -> {
                        callback.onMyAccount()
                    }
                    3->{
                        callback.onFavorites()
                    }
                    4 -> {
                        callback.onSubscriptions()
                    }
                    5->{
                        callback.onMyWallet()
                    }
                    6 -> {
                        callback.onHelpAbout()
                    }
                }

            }
        }
    }

}

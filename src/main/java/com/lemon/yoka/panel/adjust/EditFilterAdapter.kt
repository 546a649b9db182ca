/*
 * Shows a fixed list of nine image-adjustment types in a RecyclerView and reports each tap to a
 * listener. The selected row is kept in a companion-object field. Every adapter instance therefore
 * shares it, and creating a new adapter resets it to -1. A tap stores the position and redraws all
 * rows, so only that row shows the selected icon, app-colored label and dot. It then passes the
 * position, type code and name to ChooseTypeListener.
 */
package com.lemon.yoka.panel.adjust

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lemon.yoka.R

class EditFilterAdapter(var context: Context, chooseTypeLsn: ChooseTypeListener)
    : RecyclerView.Adapter<EditFilterAdapter.ItemHolder>() {
    val typeList: ArrayList<FilterItem> = ArrayList()

    companion object {
        // -1 means nothing is selected, because no bound position ever equals it.
        private var selectPosition = -1

        fun getSelectPosition(): Int {
            return selectPosition
        }

        fun setSelectPosition(position: Int) {

            selectPosition = position
        }
    }

    init {
        // Resets the shared selection, so a new adapter starts with no row highlighted.
        selectPosition = -1
        // List order differs from the type codes. The listener gets both, and they differ:
        // position 3, for example, carries type 9.
        typeList.add(FilterItem(1, R.drawable.selector_edit_brightness, R.string.str_brightness, "亮度"))
        typeList.add(FilterItem(2, R.drawable.selector_edit_contrast, R.string.str_contrast, "对比度"))
        typeList.add(FilterItem(3, R.drawable.selector_edit_saturation, R.string.str_saturation, "饱和度"))
        typeList.add(FilterItem(9, R.drawable.selector_edit_sharpen, R.string.str_sharp, "锐化"))
        typeList.add(FilterItem(6, R.drawable.selector_edit_hightlight, R.string.str_highlight, "高光"))
        typeList.add(FilterItem(8, R.drawable.selector_edit_shadow, R.string.str_shadows, "阴影"))
        typeList.add(FilterItem(5, R.drawable.selector_edit_temperature, R.string.str_temperature, "色温"))
        typeList.add(FilterItem(4, R.drawable.selector_edit_tone, R.string.str_tone, "色调"))
        typeList.add(FilterItem(7, R.drawable.selector_edit_fade, R.string.str_fade, "褪色"))
    }

    override fun onBindViewHolder(itemHolder: ItemHolder, position: Int) {
        val item = typeList[position]
        itemHolder.nameView.text = context.getText(item.textRes)
        itemHolder.iconView.setImageResource(item.iconRes)
        // The name string also serves as the icon's accessibility description.
        itemHolder.iconView.contentDescription = item.name

        itemHolder.updateSelectState(selectPosition == position)
        // A fresh listener is attached on each bind and captures the row's position at bind time.
        itemHolder.clickView.setOnClickListener(ItemClickListener(position, item.type, item.name))
    }

    override fun getItemCount(): Int {
        return typeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.edit_filter_item, parent, false)
        return ItemHolder(view)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view: View = view
        var iconView: ImageView
        var nameView: TextView
        var clickView: View = view
        var selectDot: View

        init {
            // Each !! assertion throws when the holder is created if the layout lacks that view.
            iconView = view.findViewById<ImageView>(R.id.iv_edit_item_icon)!!
            nameView = view.findViewById<TextView>(R.id.tv_edit_item_name)!!
            selectDot = view.findViewById<View>(R.id.view_select_state_dot)!!
        }


        fun updateSelectState(selected: Boolean) {
            if (selected) {
                iconView.isSelected = true
                nameView.setTextColor(context.resources.getColor(R.color.app_color))
                selectDot.visibility = View.VISIBLE
            } else {
                iconView.isSelected = false
                nameView.setTextColor(context.resources.getColor(R.color.black))
                selectDot.visibility = View.GONE
            }
        }

    }

    inner class ItemClickListener(var position: Int, var type: Int, val name: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            setSelectPosition(position)
            // Rebinds every row rather than only the old and new ones, which clears the previous
            // highlight.
            notifyDataSetChanged()
            // Runs after the selection is stored, so the listener sees the new position through
            // getSelectPosition.
            chooseTypeListener.onTypeChosen(position, type, name)
        }
    }

    /**
     * Can be replaced after construction, and clicks call whichever listener is current at the
     * time.
     */
    var chooseTypeListener: ChooseTypeListener = chooseTypeLsn

    interface ChooseTypeListener {
        fun onTypeChosen(index: Int, type: Int, name: String)
    }

    inner class FilterItem(
        val type: Int,
        @DrawableRes val iconRes: Int,
        @StringRes val textRes: Int,
        val name: String
    )

}

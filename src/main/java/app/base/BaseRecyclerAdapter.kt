/*
 * Keeps its own item list and redraws every row when setItems replaces it. onBindViewHolder hands
 * a row's binding and the item at that position to the subclass's bind.
 */
package app.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list adapter whose rows are view bindings made by inflate; subclasses fill a row in bind.
 */
abstract class BaseRecyclerAdapter<T, VB : ViewBinding>(
    private val inflate: Function3<LayoutInflater, ViewGroup, Boolean, VB>
) : RecyclerView.Adapter<BaseRecyclerAdapter.BindingHolder<VB>>() {
    private val items = ArrayList<T>()

    abstract fun bind(binding: VB, item: T, position: Int)

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount.
     */
    fun getItem(position: Int): T = items[position]

    fun setItems(list: List<T>) {
        // The given list is copied in, so later changes to the caller's list do not reach the
        // adapter; an empty list clears all rows.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> =
        BindingHolder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) {
        bind(holder.binding, items[position], position)
    }

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
}

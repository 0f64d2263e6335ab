/*
 * Lists subscription plans as selectable cards with a single choice, where selectedPosition holds
 * the chosen row. A click stores that row, rebinds every row and asks SubscriptionPlanActivity to
 * show the plan's amount. Binding derives the checkbox state and the tip card from
 * selectedPosition, so only the clicked row is checked after each refresh. selectedPlan lets the
 * activity read the choice later and returns null until a row has been clicked.
 */
package com.ixlador.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.ixlador.emaonline.R
import com.ixlador.emaonline.SubscriptionPlanActivity
import com.ixlador.item.ItemSubscriptionPlan

class AdapterSubscriptionPlan(private val activity: SubscriptionPlanActivity, private val plans: ArrayList<ItemSubscriptionPlan>) :
    RecyclerView.Adapter<AdapterSubscriptionPlan.MyViewHolder?>() {

    /**
     * Indexed directly by adapter position for the right-hand border, so it supplies colours for
     * positions 0 to 5 only.
     */
    private val backgroundColors = intArrayOf(R.color.red_500, R.color.yellow_500, R.color.green_500, R.color.blue_500, R.color.orange_500, R.color.cyan_500)
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
        val model = plans[i]

        // The tip card appears only for the selected row, and only when that plan is not special;
        // selecting a special plan leaves every tip hidden.
        if (!model.isSpecial && selectedPosition == i) {
            holder.tipCard.visibility = View.VISIBLE
        } else {
            holder.tipCard.visibility = View.GONE
        }
        holder.tipText.setText(R.string.not_ema_gold)
        holder.checkBox.isChecked = (selectedPosition == i)
        holder.borderRight.setBackgroundResource(backgroundColors[i])
        holder.nameText.text = model.getNameAlt()
        holder.priceText.text = model.getPriceAlt() + " " + activity.getString(R.string.toman)
        // A plan with an old price shows it struck through next to the current one; the strike
        // flag is added with a bitwise or, so the view's other paint flags are kept.
        if (model.oldPrice != null) {
            holder.oldPriceText.text = model.oldPrice + " " + activity.getString(R.string.toman)
            holder.oldPriceText.visibility = View.VISIBLE
            holder.oldPriceText.paintFlags = holder.oldPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.oldPriceText.visibility = View.GONE
        }
        holder.itemView.setOnClickListener { view: View? ->
            onPlanClicked(
                this, holder, model, view
            )
        }
    }

    private fun onPlanClicked(adapter: AdapterSubscriptionPlan, holder: MyViewHolder, model: ItemSubscriptionPlan, view: View?): Unit {
        // Reads the holder's position at click time rather than the bound index; if the row is no
        // longer bound this is NO_POSITION, and selectedPlan then returns null.
        adapter.selectedPosition = holder.bindingAdapterPosition
        // Rebinds all rows because the previously checked row must also be unchecked and lose its
        // tip.
        adapter.notifyDataSetChanged()
        adapter.activity.showAmount(model)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_subscription_plan, viewGroup, false)
        return MyViewHolder(view)
    }

    val selectedPlan: ItemSubscriptionPlan?
        get() {
            if (selectedPosition != RecyclerView.NO_POSITION) {
                return plans[selectedPosition]
            }
            return null
        }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tipCard: MaterialCardView = view.findViewById(R.id.card_tip)
        val tipText: TextView = view.findViewById(R.id.txt_tip)
        val borderRight: View = view.findViewById(R.id.border_right)
        val checkBox: MaterialCheckBox = view.findViewById(androidx.appcompat.R.id.checkbox)
        private val cardView: MaterialCardView = view.findViewById(R.id.card_view)
        val nameText: TextView = view.findViewById(R.id.tv_name)
        val priceText: TextView = view.findViewById(R.id.tv_price)
        val oldPriceText: TextView = view.findViewById(R.id.tv_old_price)
    }
}

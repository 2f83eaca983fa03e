/*
 * Lists letter templates as RecyclerView rows with one RadioButton each and passes the chosen
 * template id to the LetterRequestActivity. checkedPosition holds the single choice, and each bind
 * sets its row's check state from it. The CheckedChangeListener updates the choice, rebinds all
 * rows and notifies the activity.
 */
package com.project.paylitehrms.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.activity.LetterRequestActivity
import com.project.paylitehrms.model.LetterTemplateListModel

import java.util.ArrayList

class LetterTemplateListAdapter(
    arrayList: ArrayList<LetterTemplateListModel>,
    private val context: Context,
    private val layout: Int,
    letterRequestActivity: LetterRequestActivity
) : RecyclerView.Adapter<LetterTemplateListAdapter.ViewHolder>() {
    private var arrayList: ArrayList<LetterTemplateListModel>
    val mContext: Context
    var letterrequestactivity: LetterRequestActivity
    /**
     * -1 means no template is chosen, so every row binds unchecked.
     */
    private var checkedPosition = -1
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LetterTemplateListAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: LetterTemplateListAdapter.ViewHolder, position: Int) {
        holder.bindItems(arrayList[position])
        // The listener is removed before setChecked so that setting the state of a recycled view
        // does not fire the listener left from its previous position.
        holder.itemView.findViewById<RadioButton>(R.id.radio)
            .setOnCheckedChangeListener(null)
        holder.itemView.findViewById<RadioButton>(R.id.radio)
            .setChecked(position == checkedPosition)

        holder.itemView.findViewById<RadioButton>(R.id.radio)
            .setOnCheckedChangeListener(CheckedChangeListener(position))
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(items: LetterTemplateListModel) {
            val rb_template =
                itemView.findViewById<RadioButton>(R.id.radio)
            rb_template.text = items.templateName
        }


    }

    /**
     * Implements both listener types; the RadioGroup callback is empty and the CompoundButton one
     * does the work.
     */
    inner class CheckedChangeListener(private val position: Int) :
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {}
        /**
         * Example: with row 1 checked, tapping row 3 sets checkedPosition to 3. The rebind
         * unchecks row 1 while its listener is removed, so only row 3's template id reaches the
         * activity.
         */
        override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
            checkedPosition = position
            notifyDataSetChanged()
            val model =
                arrayList[position]
            val template_id = model.templateId
            println("RadioGroup size.template_id... $template_id")
            letterrequestactivity.selected_letter_template(template_id)
        }


    }

    init {
        this.arrayList = arrayList
        mContext = context
        letterrequestactivity = letterRequestActivity
    }
}

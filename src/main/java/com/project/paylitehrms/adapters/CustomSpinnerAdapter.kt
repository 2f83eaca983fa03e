/*
 * Adapts a string list for a spinner and colours the text of entry 0 with the monsoon colour.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.project.paylitehrms.R

class CustomSpinnerAdapter(val act: Activity?, private val resource: Int, val items: ArrayList<String>?) :
    ArrayAdapter<String>(act!!, resource, items!!) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View =
                super.getView(position, convertView, parent)
        // With no text-view id passed up, ArrayAdapter needs the layout root to be a TextView, so
        // this lookup finds that root when its id is txt.
        val txt = view.findViewById<TextView>(R.id.txt)
        if (position == 0) {

            txt.setTextColor(ContextCompat.getColor(context,R.color.monsoon));
        }
        return view
    }

}

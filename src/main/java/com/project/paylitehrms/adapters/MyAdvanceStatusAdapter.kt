/*
 * Binds a list of MyAdvance requests into cards that show the advance type, date and amount, plus
 * a StepView of approval levels. onBindViewHolder first fills the steps through set_name_list and
 * the text fields through setAdvanceStatus. When the host activity is ApprovalAdvanceTab, it then
 * picks a role by matching the row's senior fields against the logged-in user. For a matched role
 * it shows the employee name and arrow, and wires a card click that passes the request and a role
 * code ("RT", "AA", "HR" or "FA") to the hosting list fragment. The activity, list and fragment
 * given at construction are shared by every bind.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.project.paylitehrms.R
import com.project.paylitehrms.activity.ApprovalAdvanceTab
import com.project.paylitehrms.fragments.approveadvancelist.ApprovedAdvanceFragment
import com.project.paylitehrms.fragments.approveadvancelist.PendingAdvanceFragment
import com.project.paylitehrms.fragments.approveadvancelist.RejectedAdvanceFragment
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyAdvance
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.shuhart.stepview.StepView

/**
 * Rows are read from lst by position, so later changes to the list show only after the usual
 * RecyclerView notify calls.
 */
class MyAdvanceStatusAdapter(
    val act: Activity, val lst: ArrayList<MyAdvance>,val employeeLogin: LoginModel?, val companyData: UserCompanyData?,val fragment: Fragment
) : RecyclerView.Adapter<MyAdvanceStatusAdapter.MyAdvanceStatusViewHolder>() {
    /**
     * Both values are read once, when the adapter is built. login_user_info is used only for the
     * HR match, and company_data only for the currency symbol.
     */
    var login_user_info = Commonfunctions.get_user_info(act)
    var company_data = Commonfunctions.get_company_data(act)

    /**
     * Looks up each row view once per holder, so every bind reuses these references instead of
     * searching the layout again.
     */
    class MyAdvanceStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_request_type: TextView = itemView.findViewById(R.id.txt_request_type)
        var txt_rqst_dt: TextView = itemView.findViewById(R.id.txt_rqst_dt)
        var txt_request_amnt: TextView = itemView.findViewById(R.id.txt_request_amnt)
        var txt_employee_name: TextView = itemView.findViewById(R.id.txt_employee_name)
        var reportedto_status: TextView = itemView.findViewById(R.id.reportedto_status)
        var hr_status: TextView = itemView.findViewById(R.id.hr_status)
        var approvalauthority_status: TextView = itemView.findViewById(R.id.approvalauthority_status)
        var finalauthority_status: TextView = itemView.findViewById(R.id.finalauthority_status)
        var img_reportedto_status: ImageView = itemView.findViewById(R.id.img_reportedto_status)
        var iv_hr_status: ImageView = itemView.findViewById(R.id.img_hr_status)
        var img_approvalauthority_status: ImageView =
            itemView.findViewById(R.id.img_approvalauthority_status)
        var img_finalauthority_status: ImageView = itemView.findViewById(R.id.img_finalauthority_status)
        var ib_next: ImageView = itemView.findViewById(R.id.ib_next)
        var card_view: CardView = itemView.findViewById(R.id.card_view)

        // Its step names and current position are reset in set_name_list on every bind.
        var stepView: StepView = itemView.findViewById(R.id.stepView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAdvanceStatusViewHolder {
        // With no parent passed, inflate returns the layout's root view, which becomes the
        // holder's itemView.
        val itemView: View =
            LayoutInflater.from(act).inflate(R.layout.my_advance_list_inflator, null, true)
        return MyAdvanceStatusViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return lst.size
    }

    override fun onBindViewHolder(holder: MyAdvanceStatusViewHolder, position: Int) {
        // Every row gets its steps and basic fields here; the role branches below only add the
        // employee name, the arrow and a click handler, and a row matching no branch is left
        // without them, also when its holder is reused.
        set_name_list(holder, position)
        setAdvanceStatus(holder, position)
        if (act is ApprovalAdvanceTab) {
            // The branches are tried in order, so a user who is both l1Senior and l4Senior on a
            // row gets "RT". employeeLogin must be non-null on this screen, or the !! throws.
            if (lst[position].l1Senior == employeeLogin!!.employeeID) {
                setVisibility(holder, position)
                setAdvanceStatus(holder,position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "RT")
                }
            } else if (lst[position].l2Senior == employeeLogin!!.employeeID&&(lst[position].reportedToStatus.isNotEmpty()||lst[position].reportedToStatus=="101")) {
                println("Approval Authority $position")
                setVisibility(holder, position)
                setAdvanceStatus(holder,position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "AA")
                }
            } else if (lst[position].l3Senior == login_user_info!!.isHr) {
                println("IsHr $position")
                setVisibility(holder, position)
                setAdvanceStatus(holder,position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "HR")
                }
            } else if (lst[position].l4Senior == employeeLogin!!.employeeID&&(lst[position].reportedToStatus.isNotEmpty()||lst[position].reportedToStatus=="101")&&(lst[position].approvalAuthorityStatus.isNotEmpty()||lst[position].approvalAuthorityStatus=="101")&&(lst[position].hrStatus.isNotEmpty()||lst[position].hrStatus=="101")) {
                println("Final Approval $position")
                setVisibility(holder, position)
                setAdvanceStatus(holder,position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "FA")
                }
            } else {
                // Hiding the name and arrow and clearing the listener resets a recycled holder
                // that an earlier matched row had set up.
                holder.txt_employee_name.visibility = View.GONE
                holder.ib_next.visibility = View.GONE
                holder.card_view.setOnClickListener(null)
            }
        }
    }

    /**
     * Hands the row's MyAdvance and the role code to the host when it is one of the three advance
     * list fragments. Any other fragment gets no callback.
     */
    private fun OnItemClickedListnr(position: Int, s: String) {
        if (fragment is PendingAdvanceFragment) {
            fragment.OnItemClickListener(lst[position], s)
        }else if (fragment is ApprovedAdvanceFragment){
            fragment.OnItemClickListener(lst[position], s)
        }else if (fragment is RejectedAdvanceFragment){
            fragment.OnItemClickListener(lst[position], s)
        }
    }

    /**
     * The arrow is made visible only on the pending list, while the employee name is shown in
     * every matched branch.
     */
    private fun setVisibility(holder: MyAdvanceStatusViewHolder, position: Int) {
        if (fragment is PendingAdvanceFragment) {
            holder.ib_next.visibility = View.VISIBLE
        }
        holder.txt_employee_name.visibility = View.VISIBLE
        holder.txt_employee_name.setText(lst[position].employee)
    }

    private fun setAdvanceStatus(holder: MyAdvanceStatusViewHolder, position: Int) {
            holder.txt_request_type.setText(lst[position].advanceType)
            holder.txt_rqst_dt.setText(lst[position].applicationDate) 
            // The amount is the currency symbol, a space, then the amount; for example "$" and
            // "5000" give "$ 5000".
            holder.txt_request_amnt.setText(company_data.currencySymbol + " " + lst[position].advanceAmount)
    }

    /**
     * Builds two parallel lists, in which statuslst[i] belongs to namelst[i], sets the names as
     * steps, then moves the StepView by the statuses. Outside the approval screen, a level is
     * listed only when its own status is non-empty.
     */
    private fun set_name_list(holder: MyAdvanceStatusViewHolder, position: Int) {
        var myadvance = lst[position]
        var namelst: MutableList<String> = ArrayList()
        var statuslst: MutableList<String> = ArrayList()
        if (myadvance.reportedToStatus.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
            namelst.add(Statusconstants.l1_senior)
            statuslst.add(myadvance.reportedToStatus)
        }
        if (myadvance.approvalAuthorityStatus.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
            namelst.add(Statusconstants.l2_senior)
            statuslst.add(myadvance.approvalAuthorityStatus)
        }
        if (myadvance.hrStatus.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
            namelst.add(Statusconstants.l3_senior)
            statuslst.add(myadvance.hrStatus)
        }
        if (myadvance.finalAuthorityStatus.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
            namelst.add(Statusconstants.l4_senior)
            statuslst.add(myadvance.finalAuthorityStatus)
        }
        // On the approval screen the steps come from the assigned seniors instead, each with its
        // own level's status, so status i is drawn on the i-th name of this new list.
        if (act is ApprovalAdvanceTab) {
            namelst = ArrayList()
            statuslst = ArrayList()
            if (myadvance.l1Senior.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
                namelst.add(Statusconstants.l1_senior)
                statuslst.add(myadvance.reportedToStatus)
            }
            if (myadvance.l2Senior.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
                namelst.add(Statusconstants.l2_senior)
                statuslst.add(myadvance.approvalAuthorityStatus)
            }
            if (myadvance.l3Senior.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
                namelst.add(Statusconstants.l3_senior)
                statuslst.add(myadvance.hrStatus)
            }
            if (myadvance.l4Senior.isNotEmpty() && myadvance.reportedToStatus.isNotEmpty()) {
                namelst.add(Statusconstants.l4_senior)
                statuslst.add(myadvance.finalAuthorityStatus)
            }
        }
        holder.stepView.setSteps(namelst)
        // Advance the step view through the recorded statuses, stopping at the first rejection
        for (i in statuslst.indices) {
            println("Status list..." + statuslst[i] + ".." + ApprovedStatus().rejected)
            // Example with the statuses approved, approved, rejected: at i=0 the view turns green,
            // goes to step 0, then is moved on to step 1 below. At i=1 it ends on step 2. At i=2
            // it turns red, goes to step 2 and the loop stops. A status that is neither value
            // leaves the view where the previous approval put it.
            if (statuslst[i]==ApprovedStatus().approved){
                holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act, R.color.salary_green)).commit()
                holder.stepView.go(i, true)
                // On the last entry the loop ends here, so a fully approved list stays green on
                // its final step instead of moving past it.
                if ((i+1)==statuslst.size){
                    break
                }
            }else if (statuslst[i]==ApprovedStatus().rejected){
                holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act, R.color.Red)).commit()
                holder.stepView.go(i, true)
                break
            }
            // After an approved step, the view moves one step further in the default text colour,
            // so the next level shows as the current one. For example, approved then pending ends
            // on step 1.
            if (i+1<=statuslst.size) {
                if (statuslst[i] == ApprovedStatus().approved) {
                    holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act, R.color.text_vw_color))
                        .commit()
                    holder.stepView.go(i + 1, true)
                }
            }
        }
    }

}

/*
 * Shows a list of leave requests as cards, each with leave type, date range, day count, an
 * attachment button and a StepView tracing the request through up to four approval levels.
 * onBindViewHolder first fills the step view through set_name_list, then shows or hides the
 * attachment button. When the host activity is ApprovalLeaveTab, it compares the logged-in
 * employee with the request's senior fields to pick a role code. A card click passes that leave
 * and role to whichever of the three leave-list fragments owns the adapter. In any other activity
 * only the text fields are filled and no card click is wired.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.ApprovalLeaveTab
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.fragments.approveleavelist.ApprovedLeaveFragment
import com.project.paylitehrms.fragments.approveleavelist.PendingLeaveFragment
import com.project.paylitehrms.fragments.approveleavelist.RejectedLeaveFragment
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.Myleave
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.shuhart.stepview.StepView

/**
 * Rows are bound straight from lst by position. employeeLogin is dereferenced with !! in the
 * approval-tab branch, so it must be non-null when act is an ApprovalLeaveTab. fragment decides
 * both the next-arrow visibility and which OnItemClicked receives clicks.
 */
class MyleaveStatusAdapter(val act: Activity, val lst: ArrayList<Myleave>, val employeeLogin: LoginModel?, val companyData: UserCompanyData?, val fragment: Fragment) : RecyclerView.Adapter<MyleaveStatusAdapter.MyleaveViewHolder>() {
    /**
     * Read once when the adapter is built and used only by the HR comparison in onBindViewHolder,
     * where it is dereferenced with !!.
     */
    val login_user_info: Userinfo? = Commonfunctions.get_user_info(act)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyleaveViewHolder {
        // With a null root the attachToRoot flag has no effect, so the inflated row is returned
        // unattached and its XML layout parameters are not resolved against the RecyclerView.
        var v = LayoutInflater.from(act).inflate(R.layout.leave_list_inflator, null, true)
        return MyleaveViewHolder(v)
    }

    override fun getItemCount(): Int {
        return lst.size
    }

    override fun onBindViewHolder(holder: MyleaveViewHolder, position: Int) {

        set_name_list(holder, position)
        // images must be non-null here. A blank or whitespace-only value hides the button but
        // keeps its space, because INVISIBLE is used rather than GONE. Both branches are set on
        // every bind because holders are reused.
        if (lst.get(position).images!!.trim().isEmpty()) {
            holder.ib_attachment_img.visibility = View.INVISIBLE
        } else {
            holder.ib_attachment_img.visibility = View.VISIBLE
        }

        // The lambda captures the bind-time position and reads lst again when clicked.
        holder.ib_attachment_img.setOnClickListener {

            // The dialog opens with the trimmed images value. It cannot be dismissed by back or
            // outside touch, has a transparent window background, and is stretched to full screen
            // after show().
            val dialog = Imagedialog(act, lst.get(position).images!!.trim())
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }

        // Roles are tested in a fixed order and the first match wins. For example, an employee
        // listed as both l1Senior and l4Senior gets "RT", never "FA".
        if (act is ApprovalLeaveTab) {
            holder.txt_employee_name.text = lst.get(position).employee
            holder.txt_employee_name.visibility = View.VISIBLE
            if (lst.get(position).l1Senior.equals(employeeLogin!!.employeeID, ignoreCase = true)) {
                println("Reported to $position")
                setVisibility(holder, position)
                setLeaveStatus(holder, position)

                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "RT")
                }

            } else if (lst.get(position).l2Senior.equals(employeeLogin!!.employeeID, ignoreCase = true)) {
                println("Approval Authority $position")
                setVisibility(holder, position)
                setLeaveStatus(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "AA")
                }

            } else if (lst.get(position).l3Senior == login_user_info!!.isHr) {
                println("IsHr $position")
                setVisibility(holder, position)
                setLeaveStatus(holder, position)
                holder.card_view.setOnClickListener {

                    OnItemClickedListnr(position, "HR")
                }

            } else if (lst.get(position).l4Senior.equals(employeeLogin!!.employeeID, ignoreCase = true)) {
                println("Final Approval $position")
                setVisibility(holder, position)
                setLeaveStatus(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "FA")
                }

            } else {
                println("Not Approved $position")
                setVisibility(holder, position)
                setLeaveStatus(holder, position)
                holder.card_view.setOnClickListener {
                    // Requests matching no role still get a click handler, so every card on the
                    // approval tab is clickable.
                    OnItemClickedListnr(position, "NA")
                }

            }

        } else {
            // Outside the approval tab the employee name, next arrow and card click are left as
            // the layout sets them.
            setLeaveStatus(holder, position)
        }


    }

    /**
     * Only PendingLeaveFragment shows the next arrow; for other fragments this leaves ib_next
     * unchanged.
     */
    private fun setVisibility(holder: MyleaveViewHolder, position: Int) {
        when (fragment) {

            is PendingLeaveFragment -> {
                holder.ib_next.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Forwards the item and role code to the owning fragment's own OnItemClicked. Fragments of any
     * other type receive nothing.
     */
    private fun OnItemClickedListnr(position: Int, role: String) {
        when (fragment) {

            is PendingLeaveFragment -> {
                fragment.OnItemClicked(lst.get(position), role)
            }
            is ApprovedLeaveFragment -> {
                fragment.OnItemClicked(lst.get(position), role)
            }

            is RejectedLeaveFragment -> {
                fragment.OnItemClicked(lst.get(position), role)
            }
        }
    }


    private fun setLeaveStatus(holder: MyleaveViewHolder, position: Int) {


        holder.txt_leave_type.text = lst.get(position).leaveType
        holder.txt_rqst_dt.text = "${lst.get(position).leaveFromDate} - ${lst.get(position).leaveToDate}"
        // A noOfDays of 2 is shown as "2 Days".
        holder.txt_days.text = "${lst.get(position).noOfDays} Days"


    }

    /**
     * Builds two parallel lists, step labels and their statuses, then moves the step view to the
     * furthest step the statuses justify.
     */
    private fun set_name_list(holder: MyleaveViewHolder, position: Int) {

        val myleave = lst.get(position)
        var name: ArrayList<String> = ArrayList()
        var status = ArrayList<String>()

        // Each of the four checks also requires reportedToStatus to be non-empty, so an empty
        // reportedToStatus yields no steps at all. For example, statuses "Approved", "",
        // "Pending", "" give labels [l1, l3] with statuses [Approved, Pending].
        if (myleave.reportedToStatus!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {
            name.add(Statusconstants.l1_senior)
            status.add(myleave.reportedToStatus)
        }

        if (myleave.approvalAuthorityStatus!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {
            name.add(Statusconstants.l2_senior)
            status.add(myleave.approvalAuthorityStatus)
        }

        if (myleave.hrStatus!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {

            name.add(Statusconstants.l3_senior)
            status.add(myleave.hrStatus)
        }


        if (myleave.finalAuthorityStatus!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {

            name.add(Statusconstants.l4_senior)
            status.add(myleave.finalAuthorityStatus)
        }


        // In the approval screen the steps are rebuilt from the assigned seniors, replacing the
        // labels and statuses collected above; each label keeps its own level's status.
        if (act is ApprovalLeaveTab) {
            name = ArrayList()
            status = ArrayList()
            // In this screen a level is included when its senior is assigned, even if its status
            // is still empty, so a label can carry an empty status.
            if (myleave.l1Senior!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {

                name.add(Statusconstants.l1_senior)
                status.add(myleave.reportedToStatus)
            }

            if (myleave.l2Senior!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {

                name.add(Statusconstants.l2_senior)
                status.add(myleave.approvalAuthorityStatus)
            }
            if (myleave.l3Senior!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {

                name.add(Statusconstants.l3_senior)
                status.add(myleave.hrStatus)
            }
            if (myleave.l4Senior!!.isNotEmpty() && myleave.reportedToStatus!!.isNotEmpty()) {

                name.add(Statusconstants.l4_senior)
                status.add(myleave.finalAuthorityStatus)
            }
        }

        // Labels are set before the loop because go() indexes into these steps.
        holder.stepView.setSteps(name);
        // Advance the step view through the approval chain, stopping at a rejection
        for (i in status.indices) {

            // An approved step is coloured green and selected. If it is the last step, the method
            // ends here and the view stays on it.
            if (status.get(i) == ApprovedStatus().approved) {
                holder.stepView.state
                        .selectedCircleColor(ContextCompat.getColor(act, R.color.salary_green))
                        .commit()
                holder.stepView.go(i, true)

                if (i + 1 == status.size) {
                    return
                }

            } else if (status.get(i) == ApprovedStatus().rejected) {
                // A rejection colours the step red, selects it and ends the walk, so later
                // statuses are never examined.
                holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act, R.color.Red)).commit()
                holder.stepView.go(i, true)

                return

            }


            // i is always below status.size, so this holds on every pass that reaches it. After a
            // non-final approval the view advances to the next step in the neutral colour. For
            // example, [Approved, Pending, Pending] ends on step 1, and [Approved, Rejected] ends
            // red on step 1.
            if (i + 1 <= status.size) {
                if (status.get(i) == ApprovedStatus().approved) {

                    holder.stepView.state
                            .selectedCircleColor(ContextCompat.getColor(act, R.color.text_vw_color))
                            .commit()
                    holder.stepView.go(i + 1, true)

                }
            }


        }


    }


    /**
     * Looks up each row view once, when the holder is created, so binding reuses these references.
     */
    class MyleaveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_leave_type: TextView = itemView.findViewById(R.id.txt_leave_type)
        var txt_rqst_dt: TextView = itemView.findViewById(R.id.txt_rqst_dt)
        var txt_days: TextView = itemView.findViewById(R.id.txt_days)
        var txt_employee_name: TextView = itemView.findViewById(R.id.txt_employee_name)
        var reportedto_status: TextView = itemView.findViewById(R.id.reportedto_status)
        var hr_status: TextView = itemView.findViewById(R.id.hr_status)
        var approvalauthority_status: TextView = itemView.findViewById(R.id.approvalauthority_status)
        var finalauthority_status: TextView = itemView.findViewById(R.id.finalauthority_status)
        var img_reportedto_status: ImageView = itemView.findViewById(R.id.img_reportedto_status)

        var iv_hr_status: ImageView = itemView.findViewById(R.id.img_hr_status)

        var img_approvalauthority_status: ImageView = itemView.findViewById(R.id.img_approvalauthority_status)
        var img_finalauthority_status: ImageView = itemView.findViewById(R.id.img_finalauthority_status)

        var ib_next: ImageView = itemView.findViewById(R.id.ib_next)
        /**
         * Starts hidden; onBindViewHolder sets the final visibility from the item's images.
         */
        var ib_attachment_img: ImageButton = itemView.findViewById<ImageButton>(R.id.ib_attachment_img)
                .apply { visibility = View.INVISIBLE }


        var card_view: CardView = itemView.findViewById(R.id.card_view)
        var stepView: StepView = itemView.findViewById(R.id.stepView)

    }
}

/*
 * Binds a list of expense claims into RecyclerView cards. Each card shows the expense head, the
 * amount with the company currency, the date, an attachment button and a step view of approval
 * progress. onBindViewHolder first fills the step view through set_name_list, then wires the
 * attachment dialog, then fills the text through setExpenseStatus. Inside ApprovalExpenseTab it
 * also shows the employee name and works out, from the senior fields, which role the logged-in
 * user holds for that claim. That role code goes to the hosting fragment when the card is tapped.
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
import com.project.paylitehrms.activity.ApprovalExpenseTab
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.fragments.approveexpenselist.ApprovedExpenseFragment
import com.project.paylitehrms.fragments.approveexpenselist.PendingExpenseFragment
import com.project.paylitehrms.fragments.approveexpenselist.RejectedExpenseFragment
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyExpense
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.shuhart.stepview.StepView

/**
 * The fragment decides both whether the next arrow appears and which OnItemClicked receives taps.
 * employeeLogin must be non-null whenever act is ApprovalExpenseTab, because the role checks
 * dereference it with !!.
 */
class MyExpenceStatusAdapter(val act: Activity,val lst:ArrayList<MyExpense>,val employeeLogin: LoginModel?,val companyData:UserCompanyData?,val fragment: Fragment) :
    RecyclerView.Adapter<MyExpenceStatusAdapter.MyleaveViewHolder>(){
    /**
     * Read once when the adapter is built. Only the HR branch of onBindViewHolder uses it,
     * comparing its isHr value with l3Senior, and a null result throws there.
     */
    val login_user_info: Userinfo? = Commonfunctions.get_user_info(act)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyleaveViewHolder {

        val inflator_layout = LayoutInflater.from(act).inflate(R.layout.expense_claim_inflator, null, true)
        return MyleaveViewHolder(inflator_layout)
    }

    override fun getItemCount() = lst.size

    override fun onBindViewHolder(holder: MyleaveViewHolder, position: Int) {
        set_name_list(holder, position)

        // images must be non-null. The button shows only when it holds non-whitespace text, and
        // INVISIBLE, unlike GONE, still reserves the button's space in the card.
        var attach = lst.get(position).images!!
        if (attach.trim().length > 0) {

            holder.ib_attachment_img.visibility = View.VISIBLE

        } else {
            holder.ib_attachment_img.visibility = View.INVISIBLE
        }
        // The listener captures the bound position and re-reads that item's images on tap, passing
        // the trimmed value to Imagedialog.
        holder.ib_attachment_img.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var id_imagedialog = Imagedialog(act,lst.get(position).images!!.trim())
                id_imagedialog!!.setCancelable(false)
                // The transparent window background replaces the dialog's default window
                // background. The match-parent layout, set on the window after show(), makes it
                // fill the screen. setCancelable(false) keeps back presses and outside taps from
                // dismissing it.
                id_imagedialog!!.getWindow()!!.setBackgroundDrawable(
                    ColorDrawable(Color.TRANSPARENT)
                )
                id_imagedialog.show()
                id_imagedialog!!.getWindow()!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            }

        })

        // Branches are tried in order and the first match wins. For example, if the logged-in
        // employee ID equals both l1Senior and l4Senior, the card gets "RT". Every branch binds
        // the same content and differs only in the role code sent on tap, with "NA" when no level
        // matches.
        if(act is ApprovalExpenseTab){
            holder.txt_employee_name.text = lst.get(position).employeeName
            holder.txt_employee_name.visibility = View.VISIBLE
            if (lst.get(position).l1Senior == employeeLogin!!.employeeID) {
                println("Reported to $position")
                setVisibility(holder,position)
                setExpenseStatus(holder,position)
                holder.card_view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        OnItemClickedListnr(position, "RT")
                    }

                })
            } else if (lst.get(position).l2Senior == employeeLogin!!.employeeID) {
                println("Approval Authority $position")
                setVisibility(holder,position)
                setExpenseStatus(holder,position)
                holder.card_view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        OnItemClickedListnr(position, "AA")
                    }

                })
            } else if (lst.get(position).l3Senior == login_user_info!!.isHr) {
                println("IsHr $position")
                setVisibility(holder,position)
                setExpenseStatus(holder,position)
                holder.card_view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        OnItemClickedListnr(position, "HR")
                    }

                })
            } else if (lst.get(position).l4Senior == employeeLogin!!.employeeID) {
                println("Final Approval $position")
                setVisibility(holder,position)
                setExpenseStatus(holder,position)
                holder.card_view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        OnItemClickedListnr(position, "FA")
                    }

                })
            } else {
                println("Not Approved $position")
                setVisibility(holder,position)
                setExpenseStatus(holder,position)
                holder.card_view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        OnItemClickedListnr(position, "NA")
                    }

                })
            }
        }else{
            // Outside the approval screen, the employee name, the next arrow and the card click
            // are not touched here.
            setExpenseStatus(holder,position)
        }
    }
    /**
     * Only the pending tab switches the next arrow on; for other fragments its visibility is left
     * as it was.
     */
    fun setVisibility(holder:MyleaveViewHolder,position: Int) {
            if (fragment is PendingExpenseFragment) {
                holder.ib_next.visibility = View.VISIBLE
            }

    }
    /**
     * Forwards the tapped item and its role code to whichever of the three expense fragments hosts
     * the list. Any other fragment type ignores the tap.
     */
    private fun OnItemClickedListnr(position: Int, type: String) {
        if(fragment is PendingExpenseFragment){
            fragment.OnItemClicked(lst.get(position),type)
        }else if(fragment is ApprovedExpenseFragment){
            fragment.OnItemClicked(lst.get(position),type)
        }else if(fragment is RejectedExpenseFragment){
            fragment.OnItemClicked(lst.get(position),type)
        }

    }
    /**
     * The amount text is the amount, two spaces, then the currency symbol, so 500 with symbol Rs
     * gives "500  Rs". With no company data, the amount view keeps whatever it showed before.
     */
    fun setExpenseStatus(holder:MyleaveViewHolder,position: Int) {
        holder.txt_expense_head.text = lst.get(position).expenceHead
        if(companyData!=null){
            holder.txt_amount.text = lst.get(position).amount.toString() +"  "+companyData.currencySymbol
        }
        holder.txt_expns_dt.text = lst.get(position).expenseDate

    }

    /**
     * Looks up every view once per inflated card, so later binds reuse the references. The
     * attachment button starts GONE, and only a bind switches it to VISIBLE or INVISIBLE.
     */
    class MyleaveViewHolder(inflator_layout: View) : RecyclerView.ViewHolder(inflator_layout) {
        var txt_expense_head: TextView
        var txt_amount: TextView
        var txt_expns_dt: TextView
        var txt_employee_name :TextView

        var reportedto_status : TextView
        var hr_status:TextView
        var approvalauthority_status: TextView
        var finalauthority_status:TextView

        var img_reportedto_status : ImageView
        var iv_hr_status:ImageView
        var img_approvalauthority_status: ImageView
        var img_finalauthority_status:ImageView
        var ib_next : ImageView
        var ib_attachment_img:ImageButton

        var card_view: CardView
        var stepView: StepView

        init {
            txt_expense_head = inflator_layout.findViewById(R.id.txt_expense_head)
            txt_amount = inflator_layout.findViewById(R.id.txt_amount)
            txt_expns_dt = inflator_layout.findViewById(R.id.txt_expns_dt)
            txt_employee_name = inflator_layout.findViewById(R.id.txt_employee_name)

            reportedto_status = inflator_layout.findViewById(R.id.reportedto_status)
            hr_status = inflator_layout.findViewById(R.id.hr_status)
            approvalauthority_status = inflator_layout.findViewById(R.id.approvalauthority_status)
            finalauthority_status = inflator_layout.findViewById(R.id.finalauthority_status)

            img_reportedto_status = inflator_layout.findViewById(R.id.img_reportedto_status)
            iv_hr_status = inflator_layout.findViewById(R.id.img_hr_status)
            img_approvalauthority_status = inflator_layout.findViewById(R.id.img_approvalauthority_status)
            img_finalauthority_status = inflator_layout.findViewById(R.id.img_finalauthority_status)

            ib_next = inflator_layout.findViewById(R.id.ib_next)
            ib_attachment_img = inflator_layout.findViewById(R.id.ib_attachment_img)
            ib_attachment_img.visibility   = View.GONE

            card_view = inflator_layout.findViewById(R.id.card_view)
            stepView = inflator_layout.findViewById(R.id.stepView)
        }
    }
    // Fills the step view with the approval levels and marks how far the expense has progressed
    private fun set_name_list(holder: MyleaveViewHolder, position: Int) {

        var myExpense = lst.get(position)

        var stepsList: MutableList<String>

        stepsList = ArrayList<String>()


        var statusList: MutableList<String>  = ArrayList<String>()

        // With an empty reportedToStatus, nothing is set on the step view at all. Otherwise steps
        // keep l1 to l4 order, with the l2 step carrying approvalAuthorityStatus and the l3 step
        // carrying hrStatus. A later level is added only when its status is non-empty, so statuses
        // "a", "", "b", "" give steps l1 and l3 only.
        if(myExpense.reportedToStatus.length>0&&myExpense.reportedToStatus.length>0){

            stepsList.add(Statusconstants.l1_senior)
            statusList.add(myExpense.reportedToStatus )

            if(myExpense.approvalAuthorityStatus.length>0&&myExpense.reportedToStatus.length>0){
                stepsList.add(Statusconstants.l2_senior)
                statusList.add(myExpense.approvalAuthorityStatus)
            }
            if(myExpense.hrStatus.length>0&&myExpense.reportedToStatus.length>0){
                stepsList.add(Statusconstants.l3_senior)
                statusList.add(myExpense.hrStatus)
            }
            if(myExpense.finalAuthorityStatus.length>0&&myExpense.reportedToStatus.length>0){
                stepsList.add(Statusconstants.l4_senior)
                statusList.add(myExpense.finalAuthorityStatus)
            }
            // On the approval screen the steps are rebuilt from which senior fields are filled,
            // each with its own level's status, so the loop below indexes both alike.
            if(act is ApprovalExpenseTab){
                stepsList = ArrayList<String>()
                statusList = ArrayList<String>()
                // A level is added whenever its senior field is filled, even if its status is
                // still empty. A claim with no senior fields filled gives an empty step view.
                if(myExpense.l1Senior.length>0&&myExpense.reportedToStatus.length>0){
                    stepsList.add(Statusconstants.l1_senior)
                    statusList.add(myExpense.reportedToStatus)
                }
                if(myExpense.l2Senior.length>0&&myExpense.reportedToStatus.length>0){
                    stepsList.add(Statusconstants.l2_senior)
                    statusList.add(myExpense.approvalAuthorityStatus)
                }
                if(myExpense.l3Senior.length>0&&myExpense.reportedToStatus.length>0){
                    stepsList.add(Statusconstants.l3_senior)
                    statusList.add(myExpense.hrStatus)
                }
                if(myExpense.l4Senior.length>0&&myExpense.reportedToStatus.length>0){
                    stepsList.add(Statusconstants.l4_senior)
                    statusList.add(myExpense.finalAuthorityStatus)
                }
            }

            // setSteps only supplies the labels; which step ends up selected, and in what colour,
            // is decided by the go calls in the loop.
            holder.stepView.setSteps(stepsList)

            // Walks the statuses in step order. An approved step turns the circle green at i,
            // then, unless it is the last, recolours it text_vw_color and moves to i+1. A rejected
            // step turns it red at i and stops. Trace [approved, pending]: green at 0, then text
            // colour at 1, and pending matches nothing, so step 1 ends selected. [approved,
            // rejected] ends red at 1; [approved, approved] ends green at 1.
            for (i in 0 until statusList.size) {
                println("Status list..."+statusList.get(i)+".."+ ApprovedStatus().rejected)

                if(statusList.get(i) == ApprovedStatus().approved) {
                    holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act,R.color.salary_green)).commit()
                    holder.stepView.go(i, true)
                    if(i+1==statusList.size)
                        break
                } else if(statusList.get(i) ==  ApprovedStatus().rejected) {
                    holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act,R.color.Red)).commit()
                    holder.stepView.go(i, true)
                    break
                }
                // i+1 never exceeds the list size inside this loop, so this runs for every
                // approved step that did not break out above.
                if(i+1<= statusList.size ) {
                    if (statusList.get(i) ==  ApprovedStatus().approved) {
                        holder.stepView.state.selectedCircleColor(ContextCompat.getColor(act,R.color.text_vw_color)).commit()
                        holder.stepView.go(i+1, true)
                    }
                }


            }

        }

    }
}

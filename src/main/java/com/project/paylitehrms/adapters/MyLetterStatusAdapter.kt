/*
 * Shows a list of letter requests as cards with the template name, application date, a step bar of
 * approval levels and a PDF print button. onBindViewHolder fills the text, then calls
 * set_name_list to build the steps and colour the progress. When the host activity is
 * ApprovalLetterTab, it also works out the viewer's role by matching the l1 to l4 senior fields
 * against the logged-in user. Card clicks pass that role code through OnItemClickedListnr to the
 * hosting fragment. The PDF button posts the request's applicationId to the letter print endpoint
 * through Apimanager.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.project.paylitehrms.R
import com.project.paylitehrms.activity.ApprovalLetterTab
import com.project.paylitehrms.fragments.approveletterlist.ApprovedLetterFragment
import com.project.paylitehrms.fragments.approveletterlist.PendingLetterFragment
import com.project.paylitehrms.fragments.approveletterlist.RejectedLetterFragment
import com.project.paylitehrms.fragments.myletterlist.MyApprovedLetterFragment
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyLetters
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import com.shuhart.stepview.StepView
import org.json.JSONObject

class MyLetterStatusAdapter(
    var act: Activity,
    var lst: ArrayList<MyLetters>,
    var employeeLogin: LoginModel?,
    var companyData: UserCompanyData?,
    var fragment: Fragment
) : RecyclerView.Adapter<MyLetterStatusAdapter.MyLetterStatusViewHolder>() {
    /**
     * Read once when the adapter is built. It is used only in the third approver branch, where
     * `!!` makes a null value throw during binding.
     */
    var login_user_info = Commonfunctions.get_user_info(act)

    class MyLetterStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
         var txt_request_type: TextView =itemView.findViewById(R.id.txt_request_type)
         var txt_rqst_dt: TextView =itemView.findViewById(R.id.txt_rqst_dt)
         var txt_request_amnt: TextView =itemView.findViewById(R.id.txt_request_amnt)
         var txt_employee_name: TextView =itemView.findViewById(R.id.txt_employee_name)
         var reportedto_status: TextView =itemView.findViewById(R.id.reportedto_status)
         var hr_status: TextView =itemView.findViewById(R.id.hr_status)
         var approvalauthority_status: TextView =itemView.findViewById(R.id.approvalauthority_status)
         var finalauthority_status: TextView =itemView.findViewById(R.id.finalauthority_status)
         var img_reportedto_status:ImageView = itemView.findViewById(R.id.img_reportedto_status)
         var iv_hr_status:ImageView = itemView.findViewById(R.id.img_hr_status)
         var img_approvalauthority_status: ImageView = itemView.findViewById(R.id.img_approvalauthority_status)
         var img_finalauthority_status: ImageView = itemView.findViewById(R.id.img_finalauthority_status)
         var ib_next:ImageView = itemView.findViewById(R.id.ib_next)
         var card_view: CardView =itemView.findViewById(R.id.card_view)
         var stepView: StepView =itemView.findViewById(R.id.stepView)
         var ibtn_pdf:ImageButton =itemView.findViewById(R.id.ibtn_pdf)
    }

    /**
     * The row is inflated without a parent, so it comes from `my_letter_list_inflator` alone.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyLetterStatusViewHolder {
        var v: View = LayoutInflater.from(act).inflate(R.layout.my_letter_list_inflator, null, true)
        return MyLetterStatusViewHolder(v)
    }

    override fun getItemCount(): Int {
        return lst.size
    }


    /**
     * The title and date come from the plain member fields. The approver branch below then
     * replaces the title and shows the comment and employee name. The PDF button and the step bar
     * are set for every row.
     */
    override fun onBindViewHolder(holder: MyLetterStatusViewHolder, position: Int) {
        holder.txt_request_type.text=lst.get(position).letterTemplatename
        holder.txt_rqst_dt.text = "Apply on " + lst.get(position).applicationDate

        holder.txt_request_amnt.visibility = View.GONE

        // Runs before the approver branch, so the step bar is built for both the requester's and
        // the approver's view.
        set_name_list(holder, position)

            // approver's view: click action depends on the user's approval level
        if (act is ApprovalLetterTab) {

            // Reads `letterTemplateName`, a different property from `letterTemplatename` set
            // above. In the approver view the title comes from this one.
            holder.txt_request_type.text=lst.get(position).letterTemplateName
            holder.txt_request_amnt.text = lst.get(position).comment
            holder.txt_request_amnt.visibility = View.VISIBLE

            holder.txt_employee_name.setText(lst.get(position).EmployeeName)
            holder.txt_employee_name.visibility = View.VISIBLE

            // The checks run in order and the first match wins. If the user is both l1Senior and
            // l2Senior, the row gets "RT", never "AA". Here employeeLogin must be non-null or `!!`
            // throws.
            if (lst.get(position).l1Senior == employeeLogin!!.employeeID) {
                println("Reported to $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {

                    OnItemClickedListnr(position, "RT")
                }

            } else if (lst.get(position).l2Senior == employeeLogin!!.employeeID) {
                println("Approval Authority $position")

                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "AA")
                }

            }  else if (lst.get(position).l3Senior == login_user_info!!.isHr) {
                println("IsHr $position")
                holder.ibtn_pdf.visibility = View.VISIBLE

                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position, "HR")
                }

            } else if (lst.get(position).l4Senior == employeeLogin!!.employeeID) {
                println("Final Approval $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {

                    OnItemClickedListnr(position, "FA")
                }

            } else {

                println("Not Approved $position")
                setVisibility(holder, position)

                holder.card_view.setOnClickListener {

                    OnItemClickedListnr(position, "NA")
                }

            }
        }

        // Outside the HR branch, the PDF button appears only in these two fragments. Elsewhere it
        // keeps whatever visibility the layout gives it.
        if (fragment is PendingLetterFragment || fragment is MyApprovedLetterFragment) {

            holder.ibtn_pdf.visibility = View.VISIBLE

        }

        // The listener captures `position` at bind time. A click therefore prints the letter that
        // was at that index when the row was bound.
        holder.ibtn_pdf.setOnClickListener {
            var user_token = Commonfunctions.get_token(act)

            var headers = HashMap<String, String>()
            headers.put("Content-Type", "application/json")
            headers.put("APIToken", user_token)

            var job2 = JSONObject()

            // The request carries only the letter id and a fixed language id. The reply is handled
            // by Apimanager under the `Statusconstants.print_letter` code.
            job2.put("LetterRequestId", lst.get(position).applicationId)
            job2.put("LanguageId", "1")

            Apimanager.post_method(
                act,
                null,
                ApiUrls.URL + ApiUrls.LETTER_PDF_PRINT,
                job2.toString(),
                Statusconstants.print_letter,
                "Please wait...",
                headers
            )
        }
    }

    /**
     * Forwards the clicked letter and its role code ("RT", "AA", "HR", "FA" or "NA") to the
     * matching fragment type. A host of any other fragment type gets no callback.
     */
    private fun OnItemClickedListnr(position: Int, s: String) {
        if (fragment is PendingLetterFragment) {
            (fragment as PendingLetterFragment).OnItemClickListener(lst.get(position), s)
        } else if (fragment is ApprovedLetterFragment) {
            (fragment as ApprovedLetterFragment).OnItemClickListener(lst.get(position), s)
        } else if (fragment is RejectedLetterFragment) {
            (fragment as RejectedLetterFragment).OnItemClickListener(lst.get(position), s)
        }
    }

    /**
     * Only the pending list shows the next arrow. The position argument is not used.
     */
    private fun setVisibility(holder: MyLetterStatusViewHolder, position: Int) {

        if (fragment is PendingLetterFragment) {
            holder.ib_next.visibility = View.VISIBLE
        }
    }


    private fun setLetterStatus(holder: MyLetterStatusViewHolder, position: Int) {
        holder.txt_rqst_dt.text = lst.get(position).applicationDate
    }

    /**
     * Builds two parallel lists: step labels for the StepView, and the status string behind each
     * step. Index i of one always pairs with index i of the other.
     */
    private fun set_name_list(holder: MyLetterStatusViewHolder, position: Int) {

        val current_req=lst.get(position)
        var name_list: MutableList<String> = ArrayList()
        var status_list: MutableList<String> = ArrayList()


        // For the requester's view, a level is added only when its own status is non-empty and
        // reportedToStatus is non-empty too. An empty reportedToStatus therefore leaves both lists
        // empty.
        if (current_req.reportedToStatus.length > 0) {
            if (current_req.reportedToStatus.length > 0) {
                name_list.add(Statusconstants.l1_senior)
                status_list.add(current_req.reportedToStatus)
            }
        }
        if (current_req.approvalAuthorityStatus.length > 0) {
            if (current_req.reportedToStatus.length > 0) {
                name_list.add(Statusconstants.l2_senior)
                status_list.add(current_req.approvalAuthorityStatus)
            }
        }
        if (current_req.hrStatus.length > 0) {
            if (current_req.reportedToStatus.length > 0) {
                name_list.add(Statusconstants.l3_senior)
                status_list.add(current_req.hrStatus)
            }
        }
        if (current_req.finalAuthorityStatus.length > 0) {
            if (current_req.reportedToStatus.length > 0) {
                name_list.add(Statusconstants.l4_senior)
                status_list.add(current_req.finalAuthorityStatus)
            }
        }
        // For the approver's view the steps come from which senior fields are filled, not from
        // which statuses exist; each step keeps its own level's status.
        if (act is ApprovalLetterTab) {
            // Both lists are rebuilt from scratch, so the requester-view steps computed above are
            // thrown away for approvers.
            name_list = ArrayList()
            status_list = ArrayList()
            if (current_req.l1Senior.length > 0) {
                if (current_req.reportedToStatus.length>0){
                    name_list.add(Statusconstants.l1_senior)
                    status_list.add(current_req.reportedToStatus)
                }
            }
            if (current_req.l2Senior.length > 0) {
                if (current_req.reportedToStatus.length>0) {
                    name_list.add(Statusconstants.l2_senior)
                    status_list.add(current_req.approvalAuthorityStatus)
                }
            }
            if (current_req.l3Senior.length > 0) {
                if (current_req.reportedToStatus.length>0) {
                    name_list.add(Statusconstants.l3_senior)
                    status_list.add(current_req.hrStatus)
                }
            }
            if (current_req.l4Senior.length > 0) {
                if (current_req.reportedToStatus.length>0) {
                    name_list.add(Statusconstants.l4_senior)
                    status_list.add(current_req.finalAuthorityStatus)
                }
            }
        }

        // The steps must be set before the loop below, because `go(i)` moves the selection within
        // these steps.
        holder.stepView.setSteps(name_list);
        run {
            var i = 0
            val size: Int = status_list.size
            // Walks the statuses and advances the selection. For [approved, approved, pending]: at
            // i=0 the circle is green, then it moves to 1 in text colour. At i=1 it is green, then
            // moves to 2 in text colour. At i=2 nothing matches, so step 2 stays selected in text
            // colour.
            while (i < size) {
                println(
                    "Status list..." + status_list.get(i) + ".." + ApprovedStatus().rejected
                )
                // An approved last step is selected in green. The loop then stops, so the
                // selection does not move past the end.
                if (status_list.get(i) == ApprovedStatus().approved) {

                    holder.stepView.state
                        .selectedCircleColor(ContextCompat.getColor(act, R.color.salary_green))
                        .commit()
                    holder.stepView.go(i, true)
                    if (i + 1 == status_list.size)
                        break
                } else if (status_list.get(i) == ApprovedStatus().rejected) {
                    holder.stepView.state
                        .selectedCircleColor(ContextCompat.getColor(act, R.color.Red))
                        .commit();
                    holder.stepView.go(i, true);

                    break;
                }

                // After moving on, the previous entry is checked. If it was approved, the
                // selection moves forward to the new index in the neutral text colour, marking the
                // next step as the one now in progress.
                i++
                if (i <= status_list.size&& status_list.get(i-1) == ApprovedStatus().approved) {
                    holder.stepView.state
                        .selectedCircleColor(ContextCompat.getColor(act, R.color.text_vw_color))
                        .commit();
                    holder.stepView.go(i, true);
                }
            }
        }

    }


}

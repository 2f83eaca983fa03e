/*
 * Shows Sukran nominations as cards with the nominee, nominator, company value, serial number and
 * a StepView of approval levels coloured by status. onBindViewHolder fills the text and calls
 * set_name_list to build the steps. When the host activity is ApprovalSukranTab, it matches the
 * logged-in user against the l1–l4 senior fields to pick a level code. A card click passes the
 * record and that code to whichever of the three Sukran fragments holds the adapter. On
 * ApprovalSukranTab, employeeLogin must be non-null, because every bind dereferences it with !!.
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
import com.project.paylitehrms.activity.ApprovalProfileTab
import com.project.paylitehrms.activity.ApprovalSukranTab
import com.project.paylitehrms.fragments.sukranawards.ApprovedSukranFragment
import com.project.paylitehrms.fragments.sukranawards.PendingSukranFragment
import com.project.paylitehrms.fragments.sukranawards.RejectedSukranFragment
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.SukranPendingdto
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.shuhart.stepview.StepView

class MySukranStatusAdapter(
    var act: Activity, var lst: ArrayList<SukranPendingdto>,
    var employeeLogin: LoginModel?,
    var companyData: UserCompanyData?, var fragment: Fragment
) :
    RecyclerView.Adapter<MySukranStatusAdapter.MyProfileStatusViewHolder>() {
    /**
     * Read once when the adapter is built. Its isHr value is what the HR branch of
     * onBindViewHolder compares with l3Senior, so it does not change for the adapter's lifetime.
     */
    var login_user_info: Userinfo = Commonfunctions.get_user_info(act)
    /**
     * Each view is looked up once per holder, so a bind only assigns values to views that are
     * already found.
     */
    class MyProfileStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_request_type: TextView
        var txt_rqst_dt: TextView
        var txt_request_amnt: TextView
        var txt_employee_name: TextView
        var reportedto_status: TextView
        var hr_status: TextView
        var approvalauthority_status: TextView
        var finalauthority_status: TextView
        var img_reportedto_status: ImageView
        var iv_hr_status: ImageView
        var img_approvalauthority_status: ImageView
        var img_finalauthority_status: ImageView
        var ib_attachment_img: ImageButton
        var ib_next: ImageView
        var card_view: CardView
        var stepView: StepView

        init {
            txt_request_type = itemView.findViewById<TextView>(R.id.txt_request_type)
            txt_rqst_dt = itemView.findViewById<TextView>(R.id.txt_rqst_dt)
            txt_request_amnt = itemView.findViewById<TextView>(R.id.txt_request_amnt)
            txt_employee_name = itemView.findViewById<TextView>(R.id.txt_employee_name)
            reportedto_status = itemView.findViewById<TextView>(R.id.reportedto_status)
            hr_status = itemView.findViewById<TextView>(R.id.hr_status)
            approvalauthority_status =
                itemView.findViewById<TextView>(R.id.approvalauthority_status)
            finalauthority_status =
                itemView.findViewById<TextView>(R.id.finalauthority_status)
            img_reportedto_status =
                itemView.findViewById<ImageView>(R.id.img_reportedto_status)
            iv_hr_status =
                itemView.findViewById<ImageView>(R.id.img_hr_status)
            img_approvalauthority_status = itemView.findViewById<ImageView>(
                R.id.img_approvalauthority_status
            )
            img_finalauthority_status = itemView.findViewById<ImageView>(
                R.id.img_finalauthority_status
            )
            ib_attachment_img =
                itemView.findViewById<ImageButton>(R.id.ib_attachment_img)
            // Hidden when the holder is created, and nothing in this adapter shows it again, so
            // recycled holders keep it hidden.
            ib_attachment_img.visibility = View.GONE
            ib_next = itemView.findViewById<ImageView>(R.id.ib_next)
            card_view = itemView.findViewById<CardView>(R.id.card_view)
            stepView = itemView.findViewById<StepView>(R.id.stepView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyProfileStatusViewHolder {
        // No parent is passed, so the item root is returned as inflated and its layout params are
        // not resolved against the RecyclerView.
        val view = LayoutInflater.from(act).inflate(R.layout.my_advance_list_inflator, null, true)
        return MyProfileStatusViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lst.size
    }

    override fun onBindViewHolder(holder: MyProfileStatusViewHolder, position: Int) {
        holder.txt_request_type.setText(
            lst[position].nominatedEmployee + " is nominated by " +
                    lst[position].nominatingEmployee + " for " + lst[position].companyValue
        )
        // The request-date view shows nominationSerial, not a date.
        holder.txt_rqst_dt.setText(lst[position].nominationSerial)
        // Nominations carry no amount, so the amount view is hidden on every bind.
        holder.txt_request_amnt.visibility = View.GONE
        set_name_list(holder, position)
        // On any other activity no click listener is set, so cards there do nothing when tapped.
        if (act is ApprovalSukranTab) {
            // The code passed on click tells the fragment at which approval level the user acts
            if (lst[position].l1Senior == employeeLogin!!.employeeID) {
                println("Reported to $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(
                        position,
                        "RT"
                    )
                }
            } else if (lst[position].l2Senior == employeeLogin!!.employeeID) {
                println("Approval Authority $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(
                        position,
                        "AA"
                    )
                }
            } else if (lst[position].l3Senior == login_user_info.isHr) {
                println("IsHr $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener { OnItemClickedListnr(position, "HR") }
            } else if (lst[position].l4Senior == employeeLogin!!.employeeID) {
                println("Final Approval $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(
                        position,
                        "FA"
                    )
                }
            } else {
                println("Not Approved $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(
                        position,
                        "NA"
                    )
                }
            }
        }
    }

    /**
     * Sends the record at position and the level code to the owning fragment. If the fragment is
     * none of the three Sukran fragments, the click is dropped.
     */
    private fun OnItemClickedListnr(position: Int, type: String) {
        if (fragment is PendingSukranFragment) {
            (fragment as PendingSukranFragment).OnItemClickListener(lst[position], type)
        } else if (fragment is ApprovedSukranFragment) {
            (fragment as ApprovedSukranFragment).OnItemClickListener(lst[position], type)
        } else if (fragment is RejectedSukranFragment) {
            (fragment as RejectedSukranFragment).OnItemClickListener(lst[position], type)
        }
    }

    /**
     * Only the pending list shows the next arrow. Nothing here sets it back to hidden, so on other
     * lists its visibility comes from the layout.
     */
    private fun setVisibility(holder: MyProfileStatusViewHolder, position: Int) {
        if (fragment is PendingSukranFragment) {
            holder.ib_next.visibility = View.VISIBLE
        }
    }

    /**
     * Builds two parallel lists in which index i of name_array labels the step whose status is
     * status_array[i]. Every condition also needs reportedToStatus to be non-empty, so an empty L1
     * status gives no steps at all. Example: statuses L1 approved, L2 empty, HR approved, L4 empty
     * give the steps [l1, l3] with two approved statuses.
     */
    private fun set_name_list(holder: MyProfileStatusViewHolder, position: Int) {
        var pending_dto = lst[position]
        var name_array = ArrayList<String>();
        var status_array = ArrayList<String>();
        // A level gets a step only when its own status text is non-empty, which leaves out levels
        // that have not acted yet.
        if (pending_dto.reportedToStatus.length > 0 && pending_dto.reportedToStatus.length > 0) {
            name_array.add(Statusconstants.l1_senior);
            status_array.add(pending_dto.reportedToStatus);
        }

        if (pending_dto.approvalAuthorityStatus.length > 0 && pending_dto.reportedToStatus.length > 0) {
            name_array.add(Statusconstants.l2_senior);
            status_array.add(pending_dto.approvalAuthorityStatus);
        }

        if (pending_dto.hrStatus.length > 0 && pending_dto.reportedToStatus.length > 0) {
            name_array.add(Statusconstants.l3_senior);
            status_array.add(pending_dto.hrStatus);
        }

        if (pending_dto.finalAuthorityStatus.length > 0 && pending_dto.reportedToStatus.length > 0) {
            name_array.add(Statusconstants.l4_senior);
            status_array.add(pending_dto.finalAuthorityStatus);
        }

        // On ApprovalSukranTab the steps are rebuilt from the assigned seniors, each with its own
        // level's status, so go(i) points at the level whose status it reads.
        if (act is ApprovalSukranTab) {
            // The status-based lists are discarded. Here a step exists wherever a senior is
            // assigned, so a level with an assigned senior but an empty status still appears, with
            // an empty status.
            name_array = ArrayList<String>();
            status_array = ArrayList<String>();
            if (pending_dto.l1Senior.length > 0 && pending_dto.reportedToStatus.length > 0) {
                name_array.add(Statusconstants.l1_senior);
                status_array.add(pending_dto.reportedToStatus);
            }

            if (pending_dto.l2Senior.length > 0 && pending_dto.reportedToStatus.length > 0) {
                name_array.add(Statusconstants.l2_senior);
                status_array.add(pending_dto.approvalAuthorityStatus);
            }

            if (pending_dto.l3Senior.length > 0 && pending_dto.reportedToStatus.length > 0) {
                name_array.add(Statusconstants.l3_senior);
                status_array.add(pending_dto.hrStatus);
            }
            if (pending_dto.l4Senior.length > 0 && pending_dto.reportedToStatus.length > 0) {
                name_array.add(Statusconstants.l4_senior);
                status_array.add(pending_dto.finalAuthorityStatus);
            }
        }

        // Must run before the loop, because go(i) indexes into these steps.
        holder.stepView.setSteps(name_array)


        // Walks the statuses in order. An approved status colours green and selects step i, then
        // selects i+1 in the neutral colour as the current step. A rejected status selects step i
        // in red and stops. Any other status changes nothing. Example: [approved, approved,
        // rejected] goes 0 green, 1 neutral, 1 green, 2 neutral, then 2 red and stops, so step 2
        // ends selected in red.
        for (i in status_array.indices) {
            println(
                "Status list..." + status_array.get(i) + ".." + ApprovedStatus().rejected
            )
            if (status_array.get(i) == ApprovedStatus().approved) {
                holder.stepView.getState()
                    .selectedCircleColor(ContextCompat.getColor(act, R.color.salary_green)).commit()
                holder.stepView.go(i, true)
                // Stops at the last approved step so the loop never moves to an index past the
                // final step.
                if (i + 1 == status_array.size) {
                    break
                }
            } else if (status_array.get(i) == ApprovedStatus().rejected) {
                holder.stepView.getState().selectedCircleColor(ContextCompat.getColor(act, R.color.Red))
                    .commit()
                holder.stepView.go(i, true)
                break
            }
            // Runs only after a non-last approval. It moves the selection one step ahead in the
            // neutral text colour, and the last commit in the loop decides the colour that is
            // shown.
            if (i + 1 <= status_array.size && status_array.get(i) == ApprovedStatus().approved) {
                holder.stepView.getState().selectedCircleColor(ContextCompat.getColor(act, R.color.text_vw_color))
                    .commit()
                holder.stepView.go(i + 1, true)
            }

        }
    }
}

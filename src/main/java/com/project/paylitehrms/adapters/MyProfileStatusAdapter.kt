/*
 * Shows MyProfile requests in a RecyclerView. Each row shows its date, its remark, an optional
 * image attachment and a StepView of approval levels coloured by each level's status.
 * set_name_list builds the step labels and statuses for a row. When the host activity is
 * ApprovalProfileTab, onBindViewHolder also finds which approval level the logged-in user holds
 * for the row and passes the item and that level code to whichever of the three profile list
 * fragments hosts the list. User info is read once at construction, and employeeLogin must be
 * non-null whenever the host is the approval tab.
 */
package com.project.paylitehrms.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.project.paylitehrms.dialog.Imagedialog
import com.project.paylitehrms.fragments.approveprofilelist.ApprovedProfileFragment
import com.project.paylitehrms.fragments.approveprofilelist.PendingProfileFragment
import com.project.paylitehrms.fragments.approveprofilelist.RejectedProfileFragment
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyProfile
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.shuhart.stepview.StepView

class MyProfileStatusAdapter(
    var act: Activity,
    var lst: ArrayList<MyProfile>,
    var employeeLogin: LoginModel?,
    var companyData: UserCompanyData?,
    var fragment: Fragment
) :
    RecyclerView.Adapter<MyProfileStatusAdapter.MyProfileStatusViewHolder>() {
    /**
     * Logged-in user details from Commonfunctions.get_user_info, assigned in the init block at the
     * end of the class; only isHr is read, to match the l3Senior level.
     */
    var login_user_info: Userinfo
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyProfileStatusViewHolder {
        val view = LayoutInflater.from(act).inflate(R.layout.my_advance_list_inflator, null, true)
        return MyProfileStatusViewHolder(view)
    }

    override fun getItemCount(): Int {
        return lst.size
    }

    override fun onBindViewHolder(holder: MyProfileStatusViewHolder, position: Int) {
        // The application date goes into the request-type view and the remark into the date view;
        // the amount view is hidden for every row.
        holder.txt_request_type.text = lst[position].applicationDate
        holder.txt_rqst_dt.text = lst[position].remark
        holder.txt_request_amnt.visibility = View.GONE
        set_name_list(holder, position);
        // A blank or whitespace-only images string makes the button INVISIBLE, so it still keeps
        // its space in the row; the holder starts it GONE until the first bind.
        var images: String = lst[position].images
        if (images.trim().isNotEmpty()) {
            holder.ib_attachment_img.visibility = View.VISIBLE
        } else {
            holder.ib_attachment_img.visibility = View.INVISIBLE
        }
        holder.ib_attachment_img.setOnClickListener {
            // The dialog gets the trimmed images string, cannot be cancelled, has a transparent
            // window background and is stretched to full screen once shown.
            val dialog = Imagedialog(act, lst[position].images.trim())
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Only in the approval tab are the employee name, the next arrow and the row click set up.
        // The branches are checked in order RT, AA, HR, FA and the first match wins, so a user who
        // is both l1Senior and l2Senior gets RT.
        if (act is ApprovalProfileTab) {
            holder.txt_employee_name.text = lst[position].employeeName
            holder.txt_employee_name.visibility = View.VISIBLE
            if (lst[position].l1Senior == employeeLogin!!.employeeID) {
                println("Reported to $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position,"RT")

                }
            } else if (lst[position].l2Senior == employeeLogin!!.employeeID) {
                println("Approval Authority $position")
                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position,"AA")
                }
            } else if (lst[position].l3Senior == login_user_info.isHr) {
                println("IsHr $position")

                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position,"HR")

                }
            } else if (lst[position].l4Senior == employeeLogin!!.employeeID) {
                println("Final Approval $position")

                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position,"FA")

                }
            } else {
                // Rows where the user holds none of the four levels still get the arrow and a
                // click handler, with level code NA.
                println("Not Approved $position")

                setVisibility(holder, position)
                holder.card_view.setOnClickListener {
                    OnItemClickedListnr(position,"NA")

                }
            }
        }

    }
    /**
     * Passes the clicked item and its level code (RT, AA, HR, FA or NA) to the host fragment's
     * OnItemClickListener; a host of any other fragment type receives nothing.
     */
    private fun OnItemClickedListnr(position: Int, userLevel: String) {
        if (fragment is PendingProfileFragment ){
            (fragment as PendingProfileFragment).OnItemClickListener(lst[position], userLevel);
        }
        else if(fragment is ApprovedProfileFragment)
            (fragment as ApprovedProfileFragment).OnItemClickListener(lst[position], userLevel);
        else if(fragment is RejectedProfileFragment)
            (fragment as RejectedProfileFragment).OnItemClickListener(lst[position], userLevel);

    }

    private fun setVisibility(holder: MyProfileStatusViewHolder, position: Int) {
        // Only rows shown under PendingProfileFragment get the next arrow.
        if (fragment is PendingProfileFragment ){
            holder.ib_next.visibility = View.VISIBLE
        }
    }

    private fun setProfileStatus(holder: MyProfileStatusViewHolder, position: Int) {
        holder.txt_rqst_dt.text = lst[position].applicationDate
    }

    /**
     * Builds parallel lists of step labels and statuses, one entry per approval level, gives the
     * labels to the StepView, then walks the statuses to move and colour the selected step. Every
     * level, the first included, is added only when reportedToStatus is non-empty. An empty
     * reportedToStatus therefore leaves the StepView with no steps and the loop below does
     * nothing.
     */
    private fun set_name_list(holder: MyProfileStatusViewHolder, position: Int) {

        var my_profile: MyProfile = lst[position]
        var lst_name: ArrayList<String> = ArrayList<String>()
        var lst_status: ArrayList<String> = ArrayList<String>()


        if (my_profile.reportedToStatus.length > 0 &&
            my_profile.reportedToStatus.length > 0
        ) {
            lst_name.add(Statusconstants.l1_senior)
            lst_status.add(my_profile.reportedToStatus)
        }

        if (my_profile.approvalAuthorityStatus.length > 0 &&
            my_profile.reportedToStatus.length > 0
        ) {
            lst_name.add(Statusconstants.l2_senior)
            lst_status.add(my_profile.approvalAuthorityStatus)
        }
        if (my_profile.hrStatus.length > 0 &&
            my_profile.reportedToStatus.length > 0
        ) {
            lst_name.add(Statusconstants.l3_senior)
            lst_status.add(my_profile.hrStatus)
        }
        if (my_profile.finalAuthorityStatus.length > 0 &&
            my_profile.reportedToStatus.length > 0
        ) {
            lst_name.add(Statusconstants.l4_senior)
            lst_status.add(my_profile.finalAuthorityStatus)
        }
        //set name for approval tab.
        if (act is ApprovalProfileTab) {
            // In the approval tab the labels are rebuilt from the l1-l4 senior fields, each with its
            // own level's status.
            lst_name = ArrayList<String>()
            lst_status = ArrayList<String>()
            // Here a level is included when its senior field is set. Its status is added as it
            // stands, even when that level's own status is empty.
            if (my_profile.l1Senior.length > 0 &&
                my_profile.reportedToStatus.length > 0
            ) {
                lst_name.add(Statusconstants.l1_senior)
                lst_status.add(my_profile.reportedToStatus)
            }

            if (my_profile.l2Senior.length > 0 &&
                my_profile.reportedToStatus.length > 0
            ) {
                lst_name.add(Statusconstants.l2_senior)
                lst_status.add(my_profile.approvalAuthorityStatus)
            }
            if (my_profile.l3Senior.length > 0 &&
                my_profile.reportedToStatus.length > 0
            ) {
                lst_name.add(Statusconstants.l3_senior)
                lst_status.add(my_profile.hrStatus)
            }
            if (my_profile.l4Senior.length > 0 &&
                my_profile.reportedToStatus.length > 0
            ) {
                lst_name.add(Statusconstants.l4_senior)
                lst_status.add(my_profile.finalAuthorityStatus)
            }
        }

        holder.stepView.setSteps(lst_name);

        // index holds position + 1 of the level being checked.
        var index = 0
        for (position in lst_status.indices) {
            println(
                "Status list..." + lst_status[position] + ".."
                        + ApprovedStatus().rejected
            )
            // An approved level selects its step in salary_green. If it is the last level the loop
            // stops here, which also keeps the go(index) call below within the step count.
            if (lst_status[position] == ApprovedStatus().approved) {

                holder.stepView.getState()
                    .selectedCircleColor(act.let { ContextCompat.getColor(it, R.color.salary_green) })
                    .commit()
                holder.stepView.go(position, true)

                index = position + 1
                if (index == lst_status.size) break
            } else if (lst_status[position] == ApprovedStatus().rejected) {
                //Red Color
                holder.stepView.getState()
                    .selectedCircleColor(act.let { ContextCompat.getColor(it, R.color.Red) })
                    .commit()
                // A rejected level selects its step in red and ends the walk, so the levels after
                // it are never selected.
                holder.stepView.go(position, true)
                index = position + 1
                break
            }
            // An approved level that is not the last also moves the selection one step ahead in
            // text_vw_color. For statuses approved then pending: step 0 goes green, then step 1 is
            // selected in text_vw_color, and the pending level changes nothing. For approved then
            // rejected, the second pass turns step 1 red. For a single approved level, the break
            // leaves step 0 green.
            index = position + 1
            if (index <= lst_status.size)
                if (lst_status[position] == ApprovedStatus().approved) {
                    holder.stepView.getState()
                        .selectedCircleColor(act.let { ContextCompat.getColor(it, R.color.text_vw_color) })
                        .commit()
                    holder.stepView.go(index, true)
                }
        }

    }

    /**
     * Looks up the row views once per holder; the attachment button starts GONE and
     * onBindViewHolder sets its visibility for each row.
     */
    class MyProfileStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var txt_request_type: TextView
        lateinit var txt_rqst_dt: TextView
        lateinit var txt_request_amnt: TextView
        lateinit var txt_employee_name: TextView
        lateinit var reportedto_status: TextView
        lateinit var hr_status: TextView
        lateinit var approvalauthority_status: TextView
        lateinit var finalauthority_status: TextView
        lateinit var img_reportedto_status: ImageView
        lateinit var iv_hr_status: ImageView
        lateinit var img_approvalauthority_status: ImageView
        lateinit var img_finalauthority_status: ImageView
        lateinit var ib_attachment_img: ImageButton
        lateinit var ib_next: ImageView
        lateinit var card_view: CardView
        lateinit var stepView: StepView


        init {
            txt_request_type = itemView.findViewById(R.id.txt_request_type)
            txt_rqst_dt = itemView.findViewById(R.id.txt_rqst_dt)
            txt_request_amnt = itemView.findViewById(R.id.txt_request_amnt)
            txt_employee_name = itemView.findViewById(R.id.txt_employee_name)
            reportedto_status = itemView.findViewById(R.id.reportedto_status)
            hr_status = itemView.findViewById(R.id.hr_status)
            approvalauthority_status = itemView.findViewById(R.id.approvalauthority_status)
            finalauthority_status = itemView.findViewById(R.id.finalauthority_status)
            img_reportedto_status = itemView.findViewById(R.id.img_reportedto_status)
            // iv_hr_status is bound to the img_hr_status id.
            iv_hr_status = itemView.findViewById(R.id.img_hr_status)
            img_approvalauthority_status = itemView.findViewById(R.id.img_approvalauthority_status)
            img_finalauthority_status = itemView.findViewById(R.id.img_finalauthority_status)
            ib_attachment_img = itemView.findViewById(R.id.ib_attachment_img)
            ib_attachment_img.setVisibility(View.GONE)
            ib_next = itemView.findViewById(R.id.ib_next)
            card_view = itemView.findViewById(R.id.card_view)
            stepView = itemView.findViewById(R.id.stepView)

        }

    }

    /**
     * Runs after the constructor properties are set, so act is available here; the user info is
     * read only at this point, not again on each bind.
     */
    init {
        login_user_info = Commonfunctions.get_user_info(act)
    }
}

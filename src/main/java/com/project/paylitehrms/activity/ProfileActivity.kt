/*
 * Shows the logged-in employee's profile in two panels, work details and contact details, switched
 * by a radio group. onCreate initialises Fresco, inflates the layout, then init sets the header
 * and shows the work panel by default. lstnr wires the radio toggle and fills every text view from
 * employee_login, inherited state that must be non-null by then or the !! reads throw.
 */
package com.project.paylitehrms.activity

import android.os.Bundle
import android.view.View

import com.facebook.drawee.backends.pipeline.Fresco
import com.project.paylitehrms.R
import com.project.paylitehrms.base.PayliteBaseClass
import com.project.paylitehrms.utils.Statusconstants
import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : PayliteBaseClass() {
    // Holds the image address copied from employee_login so it can be handed to profile_image; it
    // stays empty until lstnr runs.
    var profile_img_url = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco has to be initialised before setContentView, because the profile image is loaded
        // through Fresco.
        Fresco.initialize(this)
        setContentView(R.layout.activity_profile)
        init()
        lstnr()
    }

    private fun init() {
        // Runs the base-class view setup before the header fields below are set.
        super.initview()
        btn_back.visibility = View.VISIBLE
        txt_header.text = Statusconstants.My_Profile

        // The starting state matches the work tab: the work panel is shown and the contact panel
        // is hidden.
        rl_work_details.visibility = View.VISIBLE


        rl_contact_details.visibility = View.GONE


    }

    private fun lstnr() {

        // Each branch sets both radio buttons and both panels, so exactly one panel is visible
        // whatever the previous state.
        rdgp_profile!!.setOnCheckedChangeListener { _, id ->
            when (id) {

                R.id.radio_work_details -> {
                    radio_work_details!!.isChecked = true
                    radio_contact_details!!.isChecked = false


                    rl_work_details.visibility = View.VISIBLE
                    rl_contact_details.visibility = View.GONE


                }
                R.id.radio_contact_details -> {

                    radio_contact_details!!.isChecked = true
                    radio_work_details!!.isChecked = false


                    rl_work_details.visibility = View.GONE
                    rl_contact_details.visibility = View.VISIBLE
                }

            }
        }


        // Builds "name ( code )"; for example, name X and code 7 give "X ( 7 )".
        txt_empname!!.text = employee_login!!.employeeName.toString() + " ( " + employee_login!!.employeeCode.toString() + " )"
        txt_designation!!.text = employee_login!!.designation
        txt_department!!.text = employee_login!!.department
        txt_grade!!.text = employee_login!!.grade
        txt_doj!!.text = "Joining Date " + employee_login!!.dateOfJoin
        txt_branch!!.text = "Branch: " + employee_login!!.branch
        txt_sponsor!!.text = "Sponsor: " + employee_login!!.sponsor
        txt_emp_type!!.text = "Employment Type: " + employee_login!!.employmentType
        txt_reported_name!!.text = "Reported To Name: " + employee_login!!.reportedToName

        val contact_number: String = employee_login!!.contactNumber
        // Pads each slash in a multi-number field, so "111/222" shows as "111 / 222".
        txt_contact_no!!.text = "Contact Number: " + contact_number.replace("/", " / ")
        txt_emergency_no!!.text = "Emergency Number: " + employee_login!!.emergencyContactNumber
        txt_email_id!!.text = "Email ID: " + employee_login!!.emailId
        txt_date_of_birth!!.text = "Date of Birth: " + employee_login!!.dateOfBirth
        txt_gender!!.text = "Gender: " + employee_login!!.gender
        txt_nationality!!.text = "Nationality: " + employee_login!!.nationality
        txt_address!!.text = "Full Address: " + employee_login!!.fullAddress
        profile_img_url = employee_login!!.userImage
        profile_image!!.setImageURI(profile_img_url)

            }
}

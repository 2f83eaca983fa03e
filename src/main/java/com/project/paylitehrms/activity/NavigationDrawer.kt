/*
 * Hosts the app's main screen, with a side drawer and a bottom navigation bar that both swap
 * fragments in the same container or start other activities. In onCreate, init loads the stored
 * login, token, user info and company data, wires the toolbar, drawer toggle and both menus, and
 * opens the dashboard entry. Each onResume then fills the drawer header, hides menu items the user
 * may not see, may check location settings and reloads the profile picture. Drawer choices go
 * through display_view, which also moves the bottom bar's selection, and that selection in turn
 * runs the bottom listener. Logout posts the employee and device to the logout endpoint through
 * Apimanager.
 */
package com.project.paylitehrms.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.project.paylitehrms.R
import com.project.paylitehrms.fcm.NotificationBroadcastReceiver
import com.project.paylitehrms.fragments.ApplicationRequestFragment
import com.project.paylitehrms.fragments.Attendance
import com.project.paylitehrms.fragments.DashFragment
import com.project.paylitehrms.fragments.MoreFragment
import com.project.paylitehrms.fragments.MyDocumentsFragment
import com.project.paylitehrms.fragments.PayrollHistoryFragment
import com.project.paylitehrms.fragments.PublicHolidysFragment
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.model.Userinfo
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject
import java.lang.reflect.Field
import java.util.HashMap

@SuppressLint("NonConstantResourceId")
class NavigationDrawer : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private var toolbar: Toolbar? = null
    /**
     * Header view of the drawer (index 0), from which the name, position, logout button and
     * profile picture are looked up.
     */
    private var header: View? = null
    private var txt_name: TextView? = null
    /**
     * Filled in init from Commonfunctions.get_login; lstnr, logout and set_data dereference it
     * with !!, so init must run before them.
     */
    var employee_login: LoginModel? = null
    var btn_logout_nav: Button? = null
    var imgtoolbar: ImageButton? = null
    var imgtoollist: ImageButton? = null
    private var txt_position: TextView? = null
    var token = ""
    /**
     * Read from the launching intent's extras; getBoolean yields false when the key is absent.
     */
    var approval_status: Boolean = false
    private var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    var login_user_info: Userinfo? = null
    var company_data: UserCompanyData? = null
    private var bottomNavigation: BottomNavigationView? = null
    /**
     * Created in init, so it exists before onStart registers it.
     */
    var notificationBroadcastReceiver: NotificationBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Facebook Fresco
        Fresco.initialize(this)
        setContentView(R.layout.activity_main_drawer)
        init()
    }

    override fun onStart() {
        super.onStart()
        // register broadcast receiver
        val filter = IntentFilter(Statusconstants.NOTIFICATION_ACTION)
        // Each registration here is paired with the unregisterReceiver in onStop, so the receiver
        // is only active while the activity is visible.
        registerReceiver(notificationBroadcastReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        // unregister the broadcast receiver
        unregisterReceiver(notificationBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so header text, menu visibility, the logout click listener and the
        // location check are refreshed each time the screen returns.
        lstnr()
        set_data()
    }

    private fun init() {

        // Extras are only read when present; without them approval_status keeps its default of
        // false.
        if (intent.extras != null) {
            val bundle = intent.extras
            approval_status = bundle!!.getBoolean(Statusconstants.APPROVAL)
        }

        // notification broadcast receiver
        notificationBroadcastReceiver = NotificationBroadcastReceiver()


        employee_login = Commonfunctions.get_login(this)
        token = Commonfunctions.get_token(this)
        login_user_info = Commonfunctions.get_user_info(this)
        company_data = Commonfunctions.get_company_data(this)

        toolbar =
            findViewById<Toolbar>(R.id.toolbar)
        imgtoolbar = findViewById<ImageButton>(R.id.imgtoolbar)
        imgtoollist = findViewById<ImageButton>(R.id.imgtoollist)

        setSupportActionBar(toolbar)
        // The toggle links the toolbar's hamburger icon to the drawer; it only animates once added
        // as a drawer listener and synced below.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout),
            toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )

        val navigationView =
            findViewById<NavigationView>(R.id.nav_view)
        header = navigationView.getHeaderView(0)
        txt_name = header!!.findViewById<TextView>(R.id.txt_name)
        btn_logout_nav = header!!.findViewById<Button>(R.id.btn_logout_nav)
        txt_position = header!!.findViewById<TextView>(R.id.txt_position)

        bottomNavigation = findViewById<BottomNavigationView>(R.id.Below_navigation)

        // Runs before the selection listener is set, so the bottom bar's items have their fixed
        // layout before any selection happens.
        disableShiftMode(bottomNavigation!!)

        bottomNavigation!!.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)


        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(
            actionBarDrawerToggle!!
        )
        // syncState matches the hamburger icon to whether the drawer is currently open.
        actionBarDrawerToggle!!.syncState()
        // Set defualt menu
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(
            this
        )
        // Opens the dashboard by selecting the home tab, which runs the bottom listener and loads
        // DashFragment.
        display_view(R.id.nav_dashboard)
    }

    private fun lstnr() {
        txt_name!!.text = employee_login!!.employeeName
        txt_position!!.text = employee_login!!.designation
        hideItem()
        // The location settings check only runs when neither branch coordinate is the string "0";
        // if either is "0", no check is made.
        if (login_user_info!!.branchLat != "0" && login_user_info!!.branchLong != "0") {
            chk_gps_permission()
        }
        // Sends the same logout request as logout(): employee ID, device registration ID and
        // device type "A", with the token as the APIToken header.
        btn_logout_nav!!.setOnClickListener {
            val headParam: MutableMap<String, String> = HashMap()
            headParam["Content-Type"] = "application/json"
            headParam["APIToken"] = token
            val postParam = JSONObject()
            postParam.put("EmployeeID", employee_login!!.employeeID)
            postParam.put("DeviceId", Commonfunctions.get_reg_id(this))
            postParam.put("DeviceType", "A")
            Apimanager.post_method(
                this,
                null,
                ApiUrls.URL + ApiUrls.LOG_OUT,
                postParam.toString(),
                Statusconstants.F_LOGOUT,
                "Please wait...",
                headParam
            )

        }
    }

    /**
     * Hands off to Commonfunctions.logout_intent with the screen name "LoginActivity"; nothing in
     * this class calls it.
     */
    fun logout_success() {
        Commonfunctions.logout_intent(this, "LoginActivity")
    }

    /**
     * Back only closes the drawer when it is open; when it is closed, the press leads to no action
     * here.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(
                GravityCompat.START
            )
        ) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                GravityCompat.START
            )
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        display_view(item.itemId)
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
            GravityCompat.START
        )
        // Returning true marks the drawer item as the selected one.
        return true
    }

    /**
     * Each branch calls changeMenu, which sets the bottom bar's selected item as a tap would, so
     * mOnNavigationItemSelectedListener runs at once and queues its own fragment and title. A
     * fragment chosen here is committed afterwards, so its replace runs last and wins. For
     * example, nav_pay_his selects home, which queues DashFragment with title "Dashboard", then
     * PayrollHistoryFragment replaces it and the title becomes "Payroll History".
     */
    fun display_view(itemId: Int) {
        var fragment: Fragment? = null
        var title = getString(R.string.app_name)
        var intent: Intent? = null
        // Both toolbar buttons start hidden; only the public holidays entry shows one again.
        imgtoolbar!!.visibility = View.GONE
        imgtoollist!!.visibility = View.GONE
        when (itemId) {
            R.id.nav_dashboard -> {
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_more -> {
                changeMenu(R.id.b_navigation_more)
            }
            R.id.nav_time_attendnc -> {
                changeMenu(R.id.b_navigation_attendance)
            }
            R.id.nav_app_request -> {
                changeMenu(R.id.b_navigation_request)
            }
            R.id.nav_app_sukran_award -> {
                // Activity entries also move the bottom bar to home, so the dashboard sits under
                // the started activity.
                intent = Intent(this, SukranAwardsActivity::class.java)
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_my_profile -> {
                intent = Intent(this, ProfileActivity::class.java)
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_app_approval -> {
                intent = Intent(this, ApplicationApproval::class.java)
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_pay_his -> {
                fragment = PayrollHistoryFragment(this)
                title = "Payroll History"
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_pub_holiday -> {
                fragment = PublicHolidysFragment(this)
                title = "Public Holidays"
                changeMenu(R.id.b_navigation_home)
                // Set after changeMenu on purpose: the bottom listener hides imgtoollist again, so
                // making it visible earlier would be undone.
                imgtoollist!!.visibility = View.VISIBLE
            }
            R.id.nav_my_doc -> {
                fragment = MyDocumentsFragment(this)
                title = "My Documents"
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_about_paylite -> {
                fragment = MoreFragment(this)
                title = "About Paylite"
                changeMenu(R.id.b_navigation_home)
            }
            R.id.nav_logout -> {
                logout()
                changeMenu(R.id.b_navigation_home)
            }
        }

        // A fragment takes precedence over an intent; no branch sets both, and branches that set
        // neither (logout and the tab entries) only change the bottom selection.
        if (fragment != null) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container_body, fragment)
            fragmentTransaction.commit()
            supportActionBar!!.title = title
        } else if (intent != null) {
            startActivity(intent)
        }

    }

    /**
     * Replaces the container's content without touching the title; each caller sets the title
     * itself.
     */
    private fun openFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_body, fragment)
        transaction.commit()
    }

    /**
     * Returning true shows the tapped tab as selected; an unknown ID returns false and leaves the
     * selection unchanged. Each tab builds a new fragment with this activity, so switching tabs
     * does not reuse earlier instances.
     */
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // Toolbar buttons are hidden on every tab change, including those triggered through
            // changeMenu from display_view.
            imgtoolbar!!.visibility = View.GONE
            imgtoollist!!.visibility = View.GONE
            when (item.itemId) {
                R.id.b_navigation_home -> {
                    val fragmentD = DashFragment(this@NavigationDrawer)
                    supportActionBar!!.title = "Dashboard"
                    openFragment(fragmentD)
                    return true
                }
                R.id.b_navigation_request -> {
                    val title = getString(R.string.header_make_request)
                    val fragment = ApplicationRequestFragment(this@NavigationDrawer)
                    supportActionBar!!.title = title
                    openFragment(fragment)
                    return true
                }
                R.id.b_navigation_attendance -> {
                    val fragment = Attendance(this@NavigationDrawer)
                    supportActionBar!!.title = "Today's Attendance"
                    imgtoolbar!!.visibility = View.GONE
                    openFragment(fragment)
                    return true
                }
                R.id.b_navigation_more -> {
                    val fragment = MoreFragment(this@NavigationDrawer)
                    supportActionBar!!.title = "More"
                    openFragment(fragment)
                    return true
                }

            }
            return false
        }
    }

    /**
     * Because this goes through selectedItemId, it runs the bottom listener and loads that tab's
     * fragment, not just the highlight.
     */
    fun changeMenu(menuId: Int) {
        bottomNavigation!!.selectedItemId = menuId
    }

    /**
     * The server answer is routed by Apimanager under the F_LOGOUT tag with the "Please wait..."
     * message; this method only sends the request.
     */
    private fun logout() {
        val headParam: MutableMap<String, String> = HashMap()
        headParam["Content-Type"] = "application/json"
        headParam["APIToken"] = token
        val postParam = JSONObject()
        postParam.put("EmployeeID", employee_login!!.employeeID)
        postParam.put("DeviceId", Commonfunctions.get_reg_id(this))
        postParam.put("DeviceType", "A")

        Apimanager.post_method(
            this,
            null,
            ApiUrls.URL + ApiUrls.LOG_OUT,
            postParam.toString(),
            Statusconstants.F_LOGOUT,
            "Please wait...",
            headParam
        )
    }

    private fun set_data() {
        // Looked up in the drawer header each time, so a changed userImage in employee_login is
        // shown on resume.
        val draweeView = header!!.findViewById<SimpleDraweeView>(R.id.profile_image)
        // Normal controller builder:
        val listener: ControllerListener<Any?> = object : ControllerListener<Any?> {
            override fun onSubmit(id: String, callerContext: Any) {}
            override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?) {}
            override fun onIntermediateImageSet(id: String, imageInfo: Any?) {}
            override fun onIntermediateImageFailed(id: String, throwable: Throwable) {}
            override fun onFailure(id: String, throwable: Throwable) {}
            override fun onRelease(id: String) {}
        }
        // Passing the old controller lets Fresco reuse the view's existing controller resources;
        // tap-to-retry lets the user reload the picture after a failed load.
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(employee_login!!.userImage))
            .setTapToRetryEnabled(true)
            .setOldController(draweeView!!.controller)
            .build()
        draweeView.controller = controller
    }

    private fun hideItem() {
        val nav_Menu = findViewById<NavigationView>(R.id.nav_view).menu
        // The approval entry is hidden only when both flags are "0"; for example isManager "1"
        // with isHr "0" keeps it visible. This code never sets it visible again, so once hidden it
        // stays hidden for this activity.
        if (login_user_info!!.isManager == "0" && login_user_info!!.isHr == "0") {
            nav_Menu.findItem(R.id.nav_app_approval).isVisible = false
        }

        val prefs: SharedPreferences = getSharedPreferences("Account", Context.MODE_PRIVATE)
        // The fallback to the default when the key is missing keeps the !! from throwing on a
        // fresh install.
        val accountNo = prefs.getString(Statusconstants.ACCOUNT_NO, "")!!
        // The award entry shows only when the trimmed account number equals either constant,
        // ignoring case.
        nav_Menu.findItem(R.id.nav_app_sukran_award).isVisible =
                       (accountNo.trim().equals(Statusconstants.sukran_staging, true) ||
                               accountNo.trim().equals(Statusconstants.sukran_live, true))

    }

    // check GPS is turn on or not
    private fun chk_gps_permission() {
        // Asks for high accuracy; setAlwaysShow lets the system dialog be shown each time, and
        // setNeedBle also asks that Bluetooth low energy scanning be on.
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        builder.setNeedBle(true)
        builder.setAlwaysShow(true)
        val result = LocationServices.getSettingsClient(this)
            .checkLocationSettings(builder.build())
        // On success nothing further happens; only a failure with RESOLUTION_REQUIRED leads to the
        // system dialog, and every other status code is left unhandled.
        result.addOnCompleteListener { task ->
            try {
                val response =
                    task.getResult(ApiException::class.java)
                // All location settings are satisfied. The client can initialize location
                // requests here.
            } catch (exception: ApiException) {
                when (exception.statusCode) {
                    // Request code 1000 brings the dialog's outcome back to onActivityResult.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Cast to a resolvable exception.
                        val resolvable = exception as ResolvableApiException
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        resolvable.startResolutionForResult(
                            this@NavigationDrawer,
                            1000
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // Ignore the error.
                    } catch (e: ClassCastException) {
                        // Ignore the error.
                    }
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reads the location setting states from the dialog's result intent; data is required to
        // be non-null here.
        val states = LocationSettingsStates.fromIntent(data!!)

    }

    @SuppressLint("RestrictedApi")
    fun disableShiftMode(view: BottomNavigationView) {
        // Works on the bottom bar's first child, its menu view, whose private shifting field is
        // switched off through reflection.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            // If the field does not exist under this name, NoSuchFieldException is thrown here and
            // the loop over the items below is skipped, leaving only a log line.
            val shiftingMode: Field = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.setAccessible(true)
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.setAccessible(false)
            val childCount: Int = menuView.getChildCount()
            for (i in 0 until childCount) {
                // Each child is cast to BottomNavigationItemView, so the menu view must hold only
                // item views.
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                // Turning shifting off per item as well gives every tab the same width and a
                // visible label.
                item.setShifting(false)
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData()!!.isChecked())
            }
        } catch (e: NoSuchFieldException) {
            Log.e("BNVHelper", "Unable to get shift mode field", e)
        } catch (e: IllegalAccessException) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e)
        }
    }
}

/*
 * Shows the signed-in employee's pending letters as a paged list that loads more pages as the user
 * scrolls. onCreateView binds the views and installs the listeners. onResume and pull-to-refresh
 * reset to page 1 and call get_data, which posts one page request through Apimanager.
 * get_lettersuccess and letterfailure take the reply text, update the shared lst and the adapter,
 * and set current_page, total_page and loadmore for the next request.
 */
package com.project.paylitehrms.fragments.myletterlist

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.project.paylitehrms.R
import com.project.paylitehrms.adapters.MyLetterStatusAdapter
import com.project.paylitehrms.model.ApprovedStatus
import com.project.paylitehrms.model.LoginModel
import com.project.paylitehrms.model.MyLetterList
import com.project.paylitehrms.model.MyLetters
import com.project.paylitehrms.model.UserCompanyData
import com.project.paylitehrms.utils.Commonfunctions
import com.project.paylitehrms.utils.Statusconstants
import com.project.paylitehrms.websevices.ApiUrls
import com.project.paylitehrms.websevices.Apimanager
import org.json.JSONObject

class MyPendingLetterFragment(hostActivity: Activity? = null) : Fragment() {
    /**
     * Resolved on first access: the constructor argument is used when given, otherwise
     * requireActivity, which throws if the fragment is not attached by then.
     */
    val hostActivity: Activity by lazy { hostActivity ?: requireActivity() }
    var employee_login: LoginModel? = null
    var company_data: UserCompanyData? = null
    private var myletterStatusAdapter: MyLetterStatusAdapter? = null
    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var rv_showstatus: RecyclerView? =null
    var txt_msg:TextView? =null

    var current_page:Int=1
    /**
     * Starts at 1 so the first get_data call passes its page check before any reply has supplied
     * the real count.
     */
    var total_page:Int=1

    var loadmore:Boolean=true




    /**
     * The adapter is given this same list, so rows added or cleared here appear once
     * notifyDataSetChanged is called.
     */
    private val lst: ArrayList<MyLetters> = arrayListOf()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootview: View = inflater.inflate(R.layout.activity_my_pending_list, container, false)

        // Inflate the layout for this fragment
        init(rootview)
        listnr()

        return rootview
    }

    private fun init(rootview: View) {
        swipeRefreshLayout= rootview.findViewById(R.id.swipeRefreshLayout)
        rv_showstatus = rootview.findViewById(R.id.rv_showstatus)
        txt_msg = rootview.findViewById(R.id.txt_msg)
        employee_login= Commonfunctions.get_login(getActivity()!!)
        company_data= Commonfunctions.get_company_data(getActivity()!!)

    }

    private fun listnr() {
        var linearLayoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        myletterStatusAdapter= MyLetterStatusAdapter(getActivity()!!,lst,employee_login,company_data,this)
        rv_showstatus!!.setHasFixedSize(true)
        rv_showstatus!!.setLayoutManager(linearLayoutManager)
        rv_showstatus!!.setAdapter(myletterStatusAdapter)

        swipeRefreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Going back to page 1 makes get_lettersuccess clear the old rows instead of
                // appending to them.
                current_page=1
                // The spinner is hidden after a fixed 2 seconds, whether or not the reply has
                // arrived by then.
                Handler().postDelayed(
                    {

                        swipeRefreshLayout!!.isRefreshing=false

                    }, 2000
                )
                get_data()
            }
        })

        rv_showstatus!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // request the next page once the end of the list is reached
                if (linearLayoutManager.findLastVisibleItemPosition() == recyclerView.adapter!!.itemCount - 1) {
                    if (loadmore) {
                        // Cleared so repeated onScrolled callbacks fire one request, not one per
                        // scroll event; the page's reply sets it back.
                        loadmore =false

                        get_data()
                    }
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()

        // Each return to the foreground reloads from page 1, replacing rows rather than appending
        // a duplicate first page.
        current_page=1
        get_data()
    }

    fun get_data( ) {
        // Past the last page nothing is sent. With total_page 3, loading page 3 moves current_page
        // to 4, so later scrolls send no request.
        if(current_page<=total_page){
            var map: MutableMap<String, String> = HashMap()

            map.put("Content-Type", "application/json")
            map.put("APIToken", Commonfunctions.get_token(getActivity()!!))

            var obj: JSONObject = JSONObject()
            obj.put("CompanyID", Commonfunctions.get_company_data(hostActivity).companyID)
            obj.put("EmployeeID", Commonfunctions.get_login(getActivity()!!).employeeID)
            obj.put("Status", ApprovedStatus().pending)
            obj.put("PageNo", current_page)
            obj.put(
                "PageSize",
                Statusconstants.PAGE_SIZE
            )


            // Passes this fragment and the LETTER_LIST code along with the JSON body and headers.
            Apimanager.post_method(getActivity()!!,this,ApiUrls.URL+ApiUrls.MY_LETTER_LIST,obj.toString(),Statusconstants.LETTER_LIST,"Please wait...",map)

        }
    }
  fun get_lettersuccess(mMessage:String){
      // A first-page reply replaces the list, which covers both refresh and resume.
      if(current_page==1){
          lst.clear()
          myletterStatusAdapter!!.notifyDataSetChanged()
      }
      var myletterlist: MyLetterList = MyLetterList()
      val gson: Gson = Gson()
      myletterlist = gson.fromJson(mMessage, MyLetterList::class.java)
      lst.addAll(myletterlist.myletterlist)
      myletterStatusAdapter!!.notifyDataSetChanged()
      swipeRefreshLayout!!.setVisibility(View.VISIBLE)
      txt_msg!!.setVisibility(View.GONE)
      // A count of 0 is raised to 1 so the page check still allows page 1 to be requested on the
      // next refresh.
      total_page=myletterlist.totalPageSize.toInt()
      if(total_page==0){
          total_page=1
      }
      // After page 2 loads, current_page becomes 3, which is the page the next scroll will
      // request.
      current_page=current_page+1
      // Re-armed only once the reply has come; past the last page the next scroll clears it and
      // get_data sends nothing.
      loadmore =true

  }

  fun letterfailure(msg: String){
      // A "No Record found" reply swaps the list for the empty-state message. Any other failure is
      // shown in a dialog, and the list stays as it was.
      if( msg.contains("No Record found")){
          txt_msg!!.setVisibility(View.VISIBLE)
          txt_msg!!.setText(Statusconstants.myno_pending_letter)
          swipeRefreshLayout!!.setVisibility(View.GONE)

      }
      else{
          Commonfunctions.custom_dialog_ok(getActivity(), msg)
      }
      // Re-armed on failure as well. Because current_page was not advanced, the next scroll
      // requests the same page again.
      loadmore =true

  }

}

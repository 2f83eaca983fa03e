/*
 * Shows a thank-you screen with a linkified website line and buttons that open the Facebook,
 * Twitter and LinkedIn pages, plus a back button to the account screen. Listeners are attached in
 * onResume rather than onCreate, so they are set again each time the screen comes back to the
 * foreground. Facebook and Twitter each check with getPackageInfo whether their app is installed,
 * and fall back to a plain web link when it throws NameNotFoundException.
 */
package com.project.paylitehrms.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.util.Linkify
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.project.paylitehrms.R
import com.project.paylitehrms.utils.Statusconstants

import kotlinx.android.synthetic.main.activity_thank_you.*

class ThankyouActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
    }

    override fun onResume() {
        super.onResume()
        lstnr()
    }

    private fun lstnr() {

        val website = findViewById<TextView>(R.id.tv_website)
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
        // this text into tappable links.
        Linkify.addLinks(website, Linkify.ALL)

        iv_facebook.setOnClickListener {
            val pm: PackageManager = packageManager

            var uri: Uri


            try {

                // Throws NameNotFoundException when the Facebook app is absent, which sends
                // control to the plain-link branch.
                val info: PackageInfo = pm.getPackageInfo("com.facebook.katana", 0)

                var versionCode: Long = 0
                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    info.longVersionCode
                } else {
                    info.versionCode.toLong()
                }
                uri = Uri.parse("fb://facewebmodal/f?href=${Statusconstants.facebook_link}")

            } catch (e: PackageManager.NameNotFoundException) {

                uri = Uri.parse(Statusconstants.facebook_link)

                e.printStackTrace()

            }
            val intent_fb = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent_fb)
        }

        iv_twitter.setOnClickListener {
            var intent: Intent

            var twitter_link: String = Statusconstants.twitter_link

            intent = Intent(Intent.ACTION_VIEW)
            try {
                val applicationInfo = packageManager.getPackageInfo("com.twitter.android", 0)
                if (applicationInfo != null) {
                    // Exactly one trailing slash is removed before the link is pinned to the
                    // Twitter app package.
                    if (twitter_link.endsWith("/"))
                        twitter_link = twitter_link.substring(0, twitter_link.length - 1)
                    intent.data = Uri.parse(twitter_link)
                    intent.setPackage("com.twitter.android")
                }
            } catch (e: PackageManager.NameNotFoundException) {

                // Without the Twitter app the intent has no package, so any handler for the link
                // can open it.
                intent.data = Uri.parse(twitter_link)
            } catch (e: Exception) {
                intent.data = Uri.parse(twitter_link)
            }

            startActivity(intent)


        }

        iv_linkedin.setOnClickListener {

            // Opens the LinkedIn link through whatever app the system resolves for an ACTION_VIEW
            // intent.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(Statusconstants.linkdein_link))
            if (packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                ).isEmpty()
            ) {
                // If Linkedin app is not installed (or disabled), open in default Browser:
                intent.data = Uri.parse(Statusconstants.linkdein_link)
            }
            startActivity(intent)
        }

        btn_back.setOnClickListener {
            // CLEAR_TASK with NEW_TASK empties the current task, so AccountActivity becomes its
            // only activity and back does not return here.
            val i = Intent(this@ThankyouActivity, AccountActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
        }
    }
}

/*
 * Shows a preview of one lock-screen clock style and, when the user taps the set button, saves
 * that style, turns the lock-screen switch on and starts LockScreenService. onCreate calls
 * View_init. View_init reads the launching intent's extras, colours the toolbar and button from a
 * saved theme flag, loads the preview with Glide, and starts loading an interstitial when bp
 * reports the item as not bought. onClick checks the overlay permission on API 23 and above before
 * anything is applied, and showOverlayDialog leads the user to the system settings screen.
 * onRequestPermissionsResult handles a separate permission request: it stores a flag and opens
 * Language_Activity.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.gdacciaro.iOSDialog.iOSDialogBuilder
import com.gdacciaro.iOSDialog.iOSDialogClickListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.SharedPref
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Service.LockScreenService
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.SplashUsagePolicy

class LockScreen_ShowActvitty : InAppBaseActivity(), View.OnClickListener {
    private lateinit var imagevie: ImageView
    private lateinit var btnSetLockScreen: Button
    internal lateinit var toolbar: Toolbar
    private lateinit var constants: Constants
    private lateinit var sharedPref: SharedPref
    companion object {
    }
    /**
     * Holds the "action" extra, and stays null when the intent has no extras. A null value makes
     * the "LockScreen" comparisons in onClick false, so nothing is saved.
     */
    private var action_text: String? = null
    /**
     * Holds the clock style index passed to SharedPref on a set. It stays 0 when there are no
     * extras, and Bundle.getInt also gives 0 when the key is missing.
     */
    private var postion: Int=0
    private var themePreferences: SharedPreferences? = null
    /**
     * Built in View_init. If the purchase check skips loadAd, isLoaded stays false and onClick
     * applies the style at once, with no ad.
     */
    private lateinit var mInterstitialAd : InterstitialAd
    override fun in_app_layout(): Int {
        return R.layout.activity_lock_screen__show_actvitty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(in_app_layout())

        View_init()
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    private fun View_init() {

        constants = Constants()
        sharedPref= SharedPref(this)

        mInterstitialAd = InterstitialAd(this);
        mInterstitialAd.setAdUnitId(resources.getString(R.string.Start_interstitial));
        // The ad is requested only when bp is non-null and the purchase SKU is not owned. A null
        // bp therefore also means no ad.
        if (bp != null) {

          if (!bp!!.isPurchased(Constants.SKU_PURCHASE)){
              mInterstitialAd.loadAd(AdRequest.Builder().build());
          }
        }

                imagevie = findViewById(R.id.show_image)
                btnSetLockScreen = findViewById(R.id.setwalpaper)
                toolbar = findViewById(R.id.toolbar)

                btnSetLockScreen.setOnClickListener(this)
                // Without extras, the preview, colours and typeface are never set and action_text
                // stays null. A tap then only checks the permission and finishes.
                val bundle = intent.extras
                if (bundle != null) {
                    val pic = bundle.getInt("pic")
                    action_text = bundle.getString("action")
                    postion = bundle.getInt("postion")

                    Log.e("pic", pic.toString())
                    // Theme settings live in the file named by
                    // R.string.smart_clock_shared_prefrences. This is a different store from the
                    // "sharedPrefName" file used in onRequestPermissionsResult.
                    themePreferences = getSharedPreferences(getString(R.string.smart_clock_shared_prefrences), Context.MODE_PRIVATE)
                    // A true CHECBOX_WHITE flag gives white toolbar title and button text. False
                    // or missing falls back to colorGolden.
                    if (themePreferences!!.getBoolean(constants.CHECBOX_WHITE, false)) {
                        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white))
                        btnSetLockScreen.setTextColor(ContextCompat.getColor(this,R.color.white))

                    } else {
                        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.colorGolden))
                        btnSetLockScreen.setTextColor(ContextCompat.getColor(this,R.color.colorGolden))

                    }
                    btnSetLockScreen.setTypeface(Typeface.SERIF)
                    // pic is an Int taken from the extras, so Glide treats it as a drawable
                    // resource id and shows it in show_image.
                    Glide
                            .with(this)
                            .load(pic)
                            .into(imagevie)
                }

            }
            override fun onClick(v: View) {
                if (v.id == R.id.setwalpaper) {
                    // Below API 23 the overlay permission is granted at install, so the check is
                    // skipped and the else branch applies the style directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without the overlay permission nothing is saved and the activity stays
                        // open. The user must tap again after granting it.
                        if (!Settings.canDrawOverlays(this)) {
                            showOverlayDialog()
                        } else {


                            // Only the "LockScreen" action saves anything. Any other action, or
                            // null, falls through to finish() with no change.
                            if (action_text.equals("LockScreen")){
                                // With an ad ready, show() is called and the save, toast, service
                                // start and switch flag are moved into onAdClosed. They run only
                                // once the ad is dismissed, after finish() below has already been
                                // called.
                                if(mInterstitialAd.isLoaded()){
                                    mInterstitialAd.show();
                                    mInterstitialAd.setAdListener(object : AdListener(){
                                        override fun onAdClosed() {
                                            // Requests a fresh ad before applying the choice, so a
                                            // later visit can show one again.
                                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                                            sharedPref.setLockScreeClockValue(postion)
                                            Toast.makeText(this@LockScreen_ShowActvitty, "Lock Screen Set Sucessfully", Toast.LENGTH_SHORT).show()
                                            // From API 26 on, a service started this way must be
                                            // started with startForegroundService. Older versions
                                            // use plain startService.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                                                startService(Intent(this@LockScreen_ShowActvitty, LockScreenService::class.java))
                                            } else {

                                                startForegroundService(Intent(this@LockScreen_ShowActvitty, LockScreenService::class.java))
                                            }
                                            // Sets the switch only after the service has been
                                            // started. Both the ad and no-ad paths keep this
                                            // order.
                                            sharedPref.setSwitchLockValue(true)

                                        }
                                    })
                                }else{

                                    sharedPref.setLockScreeClockValue(postion)
                                    Toast.makeText(this, getString(R.string.lockscreenset_Sucessfully), Toast.LENGTH_SHORT).show()
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                                        startService(Intent(this, LockScreenService::class.java))
                                    } else {

                                        startForegroundService(Intent(this, LockScreenService::class.java))
                                    }
                                    sharedPref.setSwitchLockValue(true)

                                }


                            }

                            // Runs right after the ad is shown or the style is applied. It closes
                            // the preview in every permitted case, whatever the action is.
                            finish()
                        }
                    } else {



                        // Same flow as the API 23+ branch above, for devices where no overlay
                        // check is needed.
                        if (action_text.equals("LockScreen")){
                            if(mInterstitialAd.isLoaded()){
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(object : AdListener(){
                                    override fun onAdClosed() {
                                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                                        sharedPref.setLockScreeClockValue(postion)
                                        Toast.makeText(this@LockScreen_ShowActvitty, "Lock Screen Set Sucessfully", Toast.LENGTH_SHORT).show()
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                            startService(Intent(this@LockScreen_ShowActvitty, LockScreenService::class.java))
                                        } else {
                                            startForegroundService(Intent(this@LockScreen_ShowActvitty, LockScreenService::class.java))
                                        }
                                        sharedPref.setSwitchLockValue(true)

                                    }
                                })
                            }else{

                                sharedPref.setLockScreeClockValue(postion)
                                Toast.makeText(this, getString(R.string.lockscreenset_Sucessfully), Toast.LENGTH_SHORT).show()
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {


                                    startService(Intent(this, LockScreenService::class.java))
                                } else {

                                    startForegroundService(Intent(this, LockScreenService::class.java))
                                }

                                sharedPref.setSwitchLockValue(true)

                            }


                        }
                        finish()
                    }

                }
            }


/**
 * The dialog cannot be cancelled by tapping outside it. OK dismisses it and, on API 23+, opens the
 * overlay settings screen. Dismiss only closes the dialog, so the style stays unset.
 */
private fun showOverlayDialog() {
    val dialog = iOSDialogBuilder(this)
            .setTitle("OverLay Permission Required")
            .setSubtitle("This permission is required to show clock on lockscreen (on the top of all activities)")
            .setBoldPositiveLabel(true)
            .setCancelable(false)
            .setPositiveListener(getString(R.string.ok), iOSDialogClickListener { dialog ->
                dialog.dismiss()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkDrawOverlayPermission()
                }
            }) .setNegativeListener(getString(R.string.dismiss), iOSDialogClickListener {
                dialog -> dialog.dismiss()
    })
            .build()
    dialog.show()

}

    /**
     * Asks for fine location and external storage read and write together under
     * SplashUsagePolicy.REQUEST_PERMISSIONS. The answer arrives in onRequestPermissionsResult.
     */
    private fun requestPermissions() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionNeeded = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(permissionNeeded, SplashUsagePolicy.REQUEST_PERMISSIONS)
        }
    }
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only results for SplashUsagePolicy.REQUEST_PERMISSIONS are handled here. Any other
        // request code is passed to the superclass.
        if (requestCode == SplashUsagePolicy.REQUEST_PERMISSIONS) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Even after a grant, moving on needs the overlay permission on API 23+.
                    // Otherwise the overlay dialog is shown again and this screen stays open.
                    if (Settings.canDrawOverlays(this)) {
                        // Writes check_value = true to the "sharedPrefName" file before opening
                        // Language_Activity, so the flag is saved before this activity finishes.
                        val preferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putBoolean("check_value", true)
                        editor.apply()
                        startActivity(Intent(this,Language_Activity::class.java))
                        finish()
                    }else{
                        showOverlayDialog();
                    }
                }else{
                    val preferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    editor.putBoolean("check_value", true)
                    editor.apply()
                    startActivity(Intent(this,Language_Activity::class.java))
                    finish()

                }


            } else {
                // The deny path only adds this toast. After it, the overlay check, the check_value
                // write and the move to Language_Activity work the same as on a grant.
                Toast.makeText(this, "You Should Allow All The Permissions...", Toast.LENGTH_SHORT).show()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        val preferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putBoolean("check_value", true)
                        editor.apply()
                        startActivity(Intent(this,Language_Activity::class.java))
                        finish()
                    }else{
                        showOverlayDialog();
                    }
                }else{
                    val preferences = getSharedPreferences("sharedPrefName", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    editor.putBoolean("check_value", true)
                    editor.apply()
                    startActivity(Intent(this,Language_Activity::class.java))
                    finish()

                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Opens the system screen for managing this package's draw-over-apps permission, using a
     * package: URI built from packageName. The result comes back under
     * SplashUsagePolicy.REQUEST_CODE.
     */
    fun checkDrawOverlayPermission() {
        val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + packageName))
        startActivityForResult(intent, SplashUsagePolicy.REQUEST_CODE)
    }


}

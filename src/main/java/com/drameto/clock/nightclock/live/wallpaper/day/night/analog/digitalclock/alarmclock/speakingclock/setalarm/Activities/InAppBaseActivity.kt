/*
 * Base activity that creates a BillingProcessor in onCreate and stores it in a companion field
 * shared by every subclass. Purchase callbacks show toasts, and purchaseApp starts a purchase of
 * the upgrade SKU. Activity results go to the billing processor first. Subclasses supply their
 * layout through in_app_layout.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Classes.Constants

abstract class InAppBaseActivity : AppCompatActivity() {
    companion object {
        @JvmField
        var bp: BillingProcessor? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Every subclass onCreate replaces the shared bp, so the most recently created activity's
        // handler receives the callbacks.
        bp = BillingProcessor(applicationContext, "YOUR_LICENSE_KEY", billingHandler)
    }

    var billingHandler: BillingProcessor.IBillingHandler = object : BillingProcessor.IBillingHandler {
        override fun onProductPurchased(productId: String, details: TransactionDetails?) {
            Toast.makeText(this@InAppBaseActivity, "Purchased App", Toast.LENGTH_SHORT).show();
        }

        override fun onPurchaseHistoryRestored() {

        }

        // Code 0 and code 1 each show their own toast; any other code is ignored silently.
        override fun onBillingError(errorCode: Int, error: Throwable?) {
            if (errorCode == 0){
                Toast.makeText(this@InAppBaseActivity, "Successful purchase this item!", Toast.LENGTH_LONG).show();
            }
            else if (errorCode == 1){
                Toast.makeText(this@InAppBaseActivity, "Transaction cancel!", Toast.LENGTH_LONG).show();
            }
        }

        override fun onBillingInitialized() {

        }
    }

    protected fun purchaseApp(){
        bp!!.purchase(this, Constants.SKU_PURCHASE);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results that the billing processor does not handle reach the normal activity
        // handling.
        if(!bp!!.handleActivityResult(requestCode, resultCode, data)){
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract fun in_app_layout():Int

}

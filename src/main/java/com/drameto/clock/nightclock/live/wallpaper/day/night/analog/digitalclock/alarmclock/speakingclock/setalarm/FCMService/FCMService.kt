/*
 * Turns Firebase Cloud Messaging data messages into system notifications. onMessageReceived passes
 * the message's data map to showNotification. For each message, showNotification reads the title
 * and body and picks what a tap should open: for content_type "self" it also launches HomeActivity
 * at once, and otherwise it takes a URL from "appid". It then registers a high-importance channel
 * on Android O and later and posts the notification. onCreate and onNewToken only log and then
 * defer to the base service.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.FCMService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.HomeActivity
import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.R
import java.util.Random

class FCMService : FirebaseMessagingService() {

    override fun onCreate() {
        Log.d("MyDeviceTokenIs", "Service Started")
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        // The refreshed registration token is only logged here. It is not stored or sent anywhere
        // by this class.
        Log.d("MyDeviceTokenIs",token)
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage){
        Log.d("FCMSERVICEEEEEEEEEE","On Message Received Called")
        // Only the data payload is read. The message's notification payload, if any, is not used
        // by this method.
        showNotification(remoteMessage.data)
    }

    private fun showNotification(data: MutableMap<String, String>?) {
        if (data != null) {
            // If "title" or "body" is absent, this throws before anything is shown, so no
            // notification is posted for that message.
            val title = data["title"] ?: throw IllegalStateException("")
            val body = data["body"] ?: throw IllegalStateException("")
            var myurl = ""
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context. In
            // this branch myurl keeps its initial value, so the tap intent below targets
            // HomeActivity.
            if (data["content_type"]=="self"){
                startActivity(Intent(this,HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }else{
                // For any other content_type, including a missing one, the map must hold "appid"
                // or !! throws. Its value becomes the URL that a tap opens.
                myurl= data["appid"]!!
            }
            Log.d("FCMSERVICEEEEEEEEEE","Foreground Called")

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Notification channels exist only from API 26. On older versions the channel ID given
            // to the builder is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                val name: CharSequence = "Notification"
                val description = "My Channel"
                // This ID must equal the one passed to NotificationCompat.Builder below, or the
                // notification will not use this channel.
                val notificationChannelID = "com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm"
                val importance = NotificationManager.IMPORTANCE_MAX

                val channel =
                    NotificationChannel(notificationChannelID, name, importance)
                channel.description = description
                channel.enableLights(true)
                channel.lightColor = Color.BLUE
                // The pattern alternates off and on times in milliseconds: wait 0, vibrate 1000,
                // pause 500, vibrate 1000.
                channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
                notificationManager.createNotificationChannel(channel)
            }

            // Tapping views myurl, or opens the home screen when myurl is empty, in a new task that
            // replaces any existing one.
            val resultIntent = (if (myurl.isEmpty()) Intent(this, HomeActivity::class.java) else Intent(
                Intent.ACTION_VIEW,
                Uri.parse(myurl))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            // The request code is always 0 and no flags are passed. Tap intents that match by
            // action, data and component therefore share one PendingIntent across notifications.
            val pendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, 0)

            val largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)

            // Same channel ID as the channel registered above.
            val notificationBuilder = NotificationCompat.Builder(this, "com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm")
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .setContentInfo("Info")
            val random = Random()
            // A random ID keeps each message as a separate notification rather than replacing the
            // last one. Two messages that happen to draw the same ID would replace each other.
            val notificationId = random.nextInt()
            notificationManager.notify(notificationId, notificationBuilder.build())
        }
    }

}

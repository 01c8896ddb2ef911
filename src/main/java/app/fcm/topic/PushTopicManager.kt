/*
 * Turns text of the form "Class?key=value&…" into an explicit Intent, and keeps the device's push
 * topic subscriptions aligned with VIP status and remote config. parseIntent sets the target class
 * first, then reads each key=value pair in order. Reserved keys set intent fields, and every other
 * key goes through putTypedExtra. updateTopicSubscriptions runs four independent subscription
 * steps, each wrapped in its own catch, so a failure in one still lets the later steps run.
 */
package app.fcm.topic

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.App
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.config.RemoteConfig
import com.google.firebase.messaging.FirebaseMessaging
import app.log.CrashLogger

object PushTopicManager {

    /**
     * Builds an intent from "ClassName?key=value&key=value". The keys "_action", "_type", "_data",
     * "_flags" and "_package" set the matching intent fields, any other key becomes a typed extra.
     */
    fun parseIntent(context: Context, url: String): Intent? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        // For example, "com.a.Main?_action=VIEW&n=5@I" gives the class "com.a.Main" and the query
        // "_action=VIEW&n=5@I". Only the first two pieces are ever read.
        val actions = url.split("\\?".toRegex()).toTypedArray()
        val cn = actions[0]
        if (TextUtils.isEmpty(cn)) {
            return null
        }
        val it = Intent()
        it.setClassName(context, cn)
        // Without a query, the intent carries only the component.
        if (actions.size < 2) {
            return it
        }
        for (params in actions[1].split("&".toRegex()).toTypedArray()) {
            // A pair such as "a=b=c" or "a=" does not split into exactly two parts, so it is
            // skipped without error.
            val idx = params.split("=".toRegex()).toTypedArray()
            if (idx.size != 2) {
                continue
            }
            if ("_action" == idx[0]) {
                it.action = idx[1]
            } else if ("_type" == idx[0]) {
                it.type = idx[1]
            } else if ("_data" == idx[0]) {
                // A bad value here is logged and only this pair is dropped. The intent is still
                // returned.
                try {
                    it.data = Uri.parse(idx[1])
                } catch (e: Throwable) {
                    CrashLogger.logException(e, "")
                }
            } else if ("_flags" == idx[0]) {
                try {
                    // The decimal value replaces any earlier flags rather than being combined with
                    // them.
                    it.flags = idx[1].toInt()
                } catch (e: Throwable) {
                    CrashLogger.logException(e, "")
                }
            } else if ("_package" == idx[0]) {
                it.setPackage(idx[1])
            } else {
                try {
                    // A number that fails to parse for an I, D, F or L extra throws out of
                    // putTypedExtra and is caught here.
                    putTypedExtra(it, idx[0], idx[1])
                } catch (e: Throwable) {
                    CrashLogger.logException(e, "")
                }

            }
        }
        return it
    }

    /**
     * Puts an extra written as "data@T", where T is B, I, D, F, L or S for the value's type.
     */
    fun putTypedExtra(it: Intent, key: String, value: String) {
        // The last "@" marks the split, so the data itself may contain "@". The check requires
        // non-empty data and a type letter after it. For example, "5@I" becomes the int 5, while
        // "x@Q" or "abc" puts nothing.
        val idx = value.lastIndexOf("@")
        if (idx > 0 && idx < value.length - 1) {
            val clazz = value.substring(idx + 1)
            val data = value.substring(0, idx)
            if ("B" == clazz) {
                it.putExtra(key, java.lang.Boolean.parseBoolean(data))
            } else if ("I" == clazz) {
                it.putExtra(key, data.toInt())
            } else if ("D" == clazz) {
                it.putExtra(key, java.lang.Double.parseDouble(data))
            } else if ("F" == clazz) {
                it.putExtra(key, data.toFloat())
            } else if ("L" == clazz) {
                it.putExtra(key, data.toLong())
            } else if ("S" == clazz) {
                it.putExtra(key, data)
            }
        }
    }

    fun updateTopicSubscriptions() {
        try {
            // Every install joins this topic, whatever its VIP status.
            FirebaseMessaging.getInstance().subscribeToTopic("android_default").addOnCompleteListener(DefaultTopicSubscribeListener.INSTANCE)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // The VIP and normal topics are kept mutually exclusive: the device joins one and
            // leaves the other on each call.
            val shouldSubscribe: String = if (App.isVip()) "vip" else "normal"
            val shouldUnsubscribe: String = if (App.isVip()) "normal" else "vip"
            FirebaseMessaging.getInstance().subscribeToTopic(shouldSubscribe).addOnCompleteListener(TopicSubscribeListener(shouldSubscribe))
            FirebaseMessaging.getInstance().unsubscribeFromTopic(shouldUnsubscribe).addOnCompleteListener(TopicUnsubscribeListener(shouldUnsubscribe))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // The value is a comma list. For example, "news,,sale," yields "news" and "sale": the
            // trailing empty pieces are dropped by dropLastWhile, and the inner one is skipped by
            // the isNotEmpty check.
            for (topic in RemoteConfig.getInstance().remoteConfig.getString(RemoteConfig.Keys.FCM_TOPICS_TO_SUBSCRIBE.toString()).split(",").dropLastWhile { it.isEmpty() }.toTypedArray()) {
                if (topic.isNotEmpty()) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(TopicSubscribeLogger(topic))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            // This loop runs after the subscribe loop, so a topic named in both lists ends with an
            // unsubscribe request issued last.
            for (topic in RemoteConfig.getInstance().remoteConfig.getString(RemoteConfig.Keys.FCM_TOPICS_TO_UNSUBSCRIBE.toString()).split(",").dropLastWhile { it.isEmpty() }.toTypedArray()) {
                if (topic.isNotEmpty()) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(TopicUnsubscribeLogger(topic))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

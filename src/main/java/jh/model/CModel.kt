/*
 * Holds one content item with its text, image list, counters, author details and integer flags,
 * and is Serializable so it can be passed whole. Two getters rewrite values on every read.
 * vipLevel falls back to a fixed label when unset. postTime turns the stored timestamp into
 * relative text against the current clock. The backing fields keep the raw values, but callers
 * only ever see the derived ones.
 */
package jh.model

import java.io.Serializable
import java.util.Calendar
import java.util.Date

import jh.utils.XDateUtils
import org.apache.cordova.MainApplication

class CModel : Serializable {
    var id: Int = 0
    var content: String? = null
    var imgs: ArrayList<Images>? = null
    var likeNumber: Int = 0
    var pinlunNumber: Int = 0
    var nickName: String? = null
    var photo: String? = null
    var vipLevel: String? = null
        get() {
            if (field == null) {
                return "普通会员"
            }
            return field
        }
    var isDel: Int = 0
    var isDz: Int = 0
    // Stored as "yyyy-MM-dd HH:mm:ss", read back as a relative display text
    var postTime: String? = null
        get() {
            // Parse the raw backing value; everything below compares it with the device clock at
            // the moment of each read.
            val time = XDateUtils.string2Date(field, "yyyy-MM-dd HH:mm:ss")
            val today = Calendar.getInstance()
            today.time = Date()
            val timeCal = Calendar.getInstance()
            timeCal.time = time

            // Values from earlier years show only the date; within this year, the yesterday check
            // runs before the same-day check.
            if (XDateUtils.isThisYear(time)) {
                if (XDateUtils.isYesterday(time)) {
                    return "昨天 " + XDateUtils.date2String(time, "HH:mm")
                } else {
                    if (XDateUtils.isSameDay(field, "yyyy-MM-dd HH:mm:ss")) {
                        // On the same day, an hour gap above one gives hours: posted 09:30 and
                        // read at 12:10 gives 3. Within the same hour, a minute gap above one
                        // gives minutes: 12:02 read at 12:10 gives 8. Anything else gives the
                        // fixed just-now text.
                        if (today.get(Calendar.HOUR_OF_DAY) - timeCal.get(Calendar.HOUR_OF_DAY) > 1) {
                            return (today.get(Calendar.HOUR_OF_DAY) - timeCal.get(Calendar.HOUR_OF_DAY)).toString() + "小时前"
                        } else if (today.get(Calendar.HOUR_OF_DAY) - timeCal.get(Calendar.HOUR_OF_DAY) < 1 && today.get(Calendar.MINUTE) - timeCal.get(Calendar.MINUTE) > 1) {
                            return (today.get(Calendar.MINUTE) - timeCal.get(Calendar.MINUTE)).toString() + "分钟前"
                        } else {
                            return "刚刚"
                        }
                    } else {
                        // Earlier days of this year show month, day and time.
                        return XDateUtils.date2String(time, "MM-dd HH:mm")
                    }
                }
            } else {
                return XDateUtils.date2String(time, "yyyy-MM-dd")
            }
        }

    /**
     * fileName's getter prepends the application's mediaUrl on each read, while the setter stores
     * the value unchanged, so writing back a value read from it would keep the prefix twice.
     */
    class Images : Serializable {
        var height: Double = 0.0
        var width: Double = 0.0
        var fileName: String = ""
            get() = MainApplication.getContent().mediaUrl + field
            set(value) {
                field = value
            }
    }
}

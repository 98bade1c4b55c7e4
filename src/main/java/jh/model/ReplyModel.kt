/*
 * Holds one reply with its author, like count and integer flags. communicationReply can nest
 * another reply of the same type, so a chain ends only where it is null. createTime uses the same
 * relative-time getter as CModel.postTime: the stored string stays raw and each read formats it
 * against the current clock.
 */
package jh.model

import java.util.Calendar
import java.util.Date

import jh.utils.XDateUtils

class ReplyModel {
    var communicationReply: ReplyModel? = null
    var content: String? = null
    // Stored as "yyyy-MM-dd HH:mm:ss", read back as a relative display text
    var createTime: String? = null
        get() {
            val time = XDateUtils.string2Date(field, "yyyy-MM-dd HH:mm:ss")
            val today = Calendar.getInstance()
            today.time = Date()
            val timeCal = Calendar.getInstance()
            timeCal.time = time

            // Only this-year values get relative or month-day text; older ones show the full date.
            if (XDateUtils.isThisYear(time)) {
                if (XDateUtils.isYesterday(time)) {
                    return "昨天 " + XDateUtils.date2String(time, "HH:mm")
                } else {
                    if (XDateUtils.isSameDay(field, "yyyy-MM-dd HH:mm:ss")) {
                        // For example, a value stored today at 08:15 and read at 08:40 has an hour
                        // gap of 0 and a minute gap of 25, so it returns 25 followed by the
                        // minutes-ago suffix.
                        if (today.get(Calendar.HOUR_OF_DAY) - timeCal.get(Calendar.HOUR_OF_DAY) > 1) {
                            return (today.get(Calendar.HOUR_OF_DAY) - timeCal.get(Calendar.HOUR_OF_DAY)).toString() + "小时前"
                        } else if (today.get(Calendar.HOUR_OF_DAY) - timeCal.get(Calendar.HOUR_OF_DAY) < 1 && today.get(Calendar.MINUTE) - timeCal.get(Calendar.MINUTE) > 1) {
                            return (today.get(Calendar.MINUTE) - timeCal.get(Calendar.MINUTE)).toString() + "分钟前"
                        } else {
                            return "刚刚"
                        }
                    } else {
                        return XDateUtils.date2String(time, "MM-dd HH:mm")
                    }
                }
            } else {
                return XDateUtils.date2String(time, "yyyy-MM-dd")
            }
        }
    var id: Int = 0
    var isDz: Int = 0
    var likeNumber: Int = 0
    var nickName: String? = null
    var photo: String? = null
    var replyId: Int = 0
}

package wtf.plan;

/**
 * One plan, stored as JSON (Gson, by field names) in the "plans" list and passed between the list
 * and the add/edit screen. status: 1 未开始, 2 进行中, 3 已完成, with statusStr its text.
 */
public class PlanEntity {
    /** Day of the plan, "yyyy-MM-dd". */
    private String date;
    /** Millis of the start of that day. */
    private long dateLong;
    /** "yyyy-MM-dd HH:mm". */
    private String startTime;
    /** "yyyy-MM-dd HH:mm". */
    private String endTime;
    private int status;
    private String statusStr;
    private String planName;
    private String planRemark;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDateLong() {
        return dateLong;
    }

    public void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanRemark() {
        return planRemark;
    }

    public void setPlanRemark(String planRemark) {
        this.planRemark = planRemark;
    }
}

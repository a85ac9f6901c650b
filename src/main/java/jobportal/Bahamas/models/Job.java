/*
 * Holds ten string fields, with getters and no setters. The constructor fills them from database
 * rows, while Gson fills them from server replies by matching JSON keys to these field names.
 */
package jobportal.Bahamas.models;

/**
 * A job as the server lists it, with the fields SingleJob shows.
 */
public class Job {

    private String jobID, jobTitle, jobCity, companyName, jobMinExp, jobType, jobShift, jobMinEdu, postedDate, applyBy;

    /**
     * The parameter order matches columns 1 to 10 in DatabaseHelper.getJobs and the extras
     * JobListAdapter sends.
     */
    public Job(String jobID, String jobTitle, String jobCity, String companyName, String jobMinExp, String jobType, String jobShift, String jobMinEdu, String postedDate, String applyBy) {
        this.jobID = jobID;
        this.jobTitle = jobTitle;
        this.jobCity = jobCity;
        this.companyName = companyName;
        this.jobMinExp = jobMinExp;
        this.jobType = jobType;
        this.jobShift = jobShift;
        this.jobMinEdu = jobMinEdu;
        this.postedDate = postedDate;
        this.applyBy = applyBy;
    }

    public String getJobID() {
        return jobID;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getJobCity() {
        return jobCity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobMinExp() {
        return jobMinExp;
    }

    public String getJobType() {
        return jobType;
    }

    public String getJobShift() {
        return jobShift;
    }

    public String getJobMinEdu() {
        return jobMinEdu;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public String getApplyBy() {
        return applyBy;
    }
}

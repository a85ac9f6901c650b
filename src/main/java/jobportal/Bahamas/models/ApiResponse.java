/*
 * Gson fills these private fields by name from the reply; a field the reply lacks stays null, or 0
 * for resultCode.
 */
package jobportal.Bahamas.models;

import java.util.ArrayList;

/**
 * The server's answer: a status ("0" refused, "1" or "2" done), the signed-in user in data, and
 * the jobs found with their result code (101 when none match).
 */
public class ApiResponse {

    private String status;
    private ArrayList<UserProfile> data;
    private ArrayList<Job> jobs;
    /**
     * 0 when the reply carries no result code, which is distinct from 101.
     */
    private int resultCode;

    public String getStatus() {
        return status;
    }

    public ArrayList<UserProfile> getData() {
        return data;
    }

    public ArrayList<Job> getJobs() {
        return jobs;
    }

    public int getResultCode() {
        return resultCode;
    }
}

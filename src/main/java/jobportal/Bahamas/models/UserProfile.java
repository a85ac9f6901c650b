/*
 * The signed-in user as the server sends it; Gson fills the fields by name, and any missing one
 * stays null.
 */
package jobportal.Bahamas.models;

public class UserProfile {

    private String userId, name, email, phone, photo;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }
}

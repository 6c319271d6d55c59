/*
 * Carries the reply to the login and registration calls: the account id, email, name, country,
 * mobile number, register and validity date strings, and a message. Those callers treat a
 * non-empty message as a refusal and show it; otherwise they copy the other getters into
 * preferences. All values are strings with no setters, so the date strings keep whatever format
 * the server sends.
 */
package britevio.in.tworingz.activities.auth;

public class user_response_model {
    private String id;
    private String userEmail;
    private String userName;
    private String country;
    private String userMobile;
    private String userRegisterDate;
    private String userValidity;
    /**
     * Any non-empty text here makes LoginActivity and RegisterActivity show the message and skip
     * saving the account; null or empty means success.
     */
    private String message;

    public user_response_model() {

    }

    public user_response_model(String id, String userEmail, String userName, String country, String userMobile, String userRegisterDate, String userValidity, String message) {
        this.id = id;
        this.userEmail = userEmail;
        this.userName = userName;
        this.country = country;
        this.userMobile = userMobile;
        this.userRegisterDate = userRegisterDate;
        this.userValidity = userValidity;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountry() {
        return country;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserRegisterDate() {
        return userRegisterDate;
    }

    public String getUserValidity() {
        return userValidity;
    }

    public String getMessage() {
        return message;
    }
}

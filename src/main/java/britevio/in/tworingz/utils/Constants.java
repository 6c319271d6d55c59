/*
 * String constants shared across the app. Most are keys under which user, profile and policy
 * values are stored or passed, and a few are display texts. Grouping them by profile section lets
 * the writer and the reader name the same entry from one place. Only the string value matters at
 * runtime, so changing a value cuts off anything already saved or sent under the old one.
 */
package britevio.in.tworingz.utils;

public class Constants {

    // General Shared Keys
    public static final String isUserAuthenticated = "isUserAuthenticated";
    /**
     * This value has a space and capitals, unlike the camelCase keys around it, so it must be used
     * exactly as written wherever it is read.
     */
    public static final String KEY_PREFERENCE_USER_NAME = "User Name";
    public static final String isEditing = "isEditing";


    // Policy Keys
    public static final String dataPolicyType = "dataPolicyType";

    /**
     * These four values are readable titles rather than camelCase keys, so changing one also
     * changes any text that is matched against it.
     */
    public static final String terms = "Terms and Conditions";
    public static final String privacy = "Privacy Policy";
    public static final String refund = "Refund and Return Policy";
    public static final String about_us = "About Us";

    public static final String dataUrl = "dataUrl";

    // USER KEYS
    public static final String userCountry = "country";

    public static final String userEmail = "userEmail";
    public static final String userMobile = "userMobile";

    public static final String userId = "userId";
    public static final String userRegisterDate = "userRegisterDate";
    public static final String userPaymentId = "userPaymentId";
    public static final String userPurchaseDate = "userPurchaseDate";
    public static final String personalNo = "personalNo";

    public static final String userValidity = "userValidity";
    public static final String userFlag = "userFlag";

    // Global Keys for Profile Page
    public static final String profileId = "profileId";

    /**
     * One flag key per profile section; expectations breaks the Added suffix pattern that the
     * others follow.
     */
    public static final String basicDetailsAdded = "basicDetailsAdded";
    public static final String educationDetailsAdded = "educationDetailsAdded";
    public static final String familyDetailsAdded = "familyDetailsAdded";
    public static final String interestDetailsAdded = "interestDetailsAdded";
    public static final String expectations = "expectations";
    public static final String contactDetailsAdded = "contactDetailsAdded";

    // Basic Details Keys
    public static final String username = "userName";
    /**
     * Some field names differ from their values: username is "userName", curCity is "currentCity",
     * minutes is "mins", educationDetails is "educationalDetails" and userCountry is "country".
     * Search by value when tracing stored data.
     */
    public static final String fullName = "fullName";
    public static final String gender = "gender";
    public static final String religion = "religion";
    public static final String community = "community";
    public static final String height = "height";
    public static final String complexion = "complexion";
    public static final String caste = "caste";
    public static final String maritalStatus = "maritalStatus";
    public static final String age = "age";
    public static final String professionalism = "professionalism";
    public static final String aboutYourself = "aboutYourself";
    /**
     * male and female are capitalized values, not key names, so comparisons against stored gender
     * text must match their case.
     */
    public static final String male = "Male";
    public static final String female = "Female";


    // Birth Details Keys
    public static final String birthTime = "birthTime";
    public static final String birthDate = "birthDate";
    public static final String birthCity = "birthCity";
    public static final String mangal = "mangal";
    public static final String kuldevak = "kuldevak";
    public static final String address = "address";
    public static final String curCity = "currentCity";

    /**
     * Date and time are split into separate parts, each under its own key, with timeType as a
     * separate entry beside hours and minutes.
     */
    public static final String day = "day";
    public static final String month = "month";
    public static final String year = "year";
    public static final String hours = "hours";
    public static final String minutes = "mins";
    public static final String timeType = "timeType";


    // Education Details Keys
    public static final String degree = "degree";
    public static final String school = "school";
    /**
     * Spelled collage in both the name and the value; correcting only one side would break
     * matching.
     */
    public static final String collage = "collage";
    public static final String educationDetails = "educationalDetails";


    // Personal Family Details Keys
    public static final String fatherName = "fatherName";
    public static final String motherName = "motherName";
    public static final String fatherOcc = "fatherOcc";
    public static final String motherOcc = "motherOcc";
    public static final String grandFatherName = "grandFatherName";
    public static final String grandMotherName = "grandMotherName";
    public static final String parentsContact = "parentsContact";
    public static final String siblings = "siblings";
    /**
     * siblingsCount is separate from siblings, and brothers and sisters are separate again, so
     * each is read and written as its own entry.
     */
    public static final String siblingsCount = "siblingsCount";
    public static final String maternalUncle = "maternalUncle";
    public static final String paternalUncle = "paternalUncle";
    public static final String otherFamilyDetails = "otherFamilyDetails";
    public static final String brothers = "brothers";
    public static final String sisters = "sisters";


    // Interests Keys
    public static final String hobbies = "hobbies";
    public static final String interest = "interest";


    // Contact Detail Keys
    public static final String contactPersonNumber = "contactPersonNumber";
    public static final String contactPersonEmail = "contactPersonEmail";
    public static final String contactPersonRel = "contactPersonRel";
    public static final String guardianRelation = "guardianRelation";

    // Others
    public static final String income = "income";
    public static final String occupation = "occupation";
}

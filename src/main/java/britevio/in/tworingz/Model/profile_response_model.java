/*
 * Holds one profile reply as flat text: personal, education, family and contact details plus a
 * message, every one kept as a String. Data enters only through the long constructor and is read
 * through one getter per field. There are no setters, so nothing in the class changes an instance
 * after construction. Fields that look numeric, such as age, height, income or siblingsCount,
 * arrive as text, so any arithmetic must parse them first and handle null or non-numeric values.
 */
package britevio.in.tworingz.Model;

public class profile_response_model {
    private String id;
    private String userId;
    private String fullName;
    private String religion;
    private String caste;
    private String birthDate;
    private String height;
    private String complexion;
    /**
     * age is stored apart from birthDate, and nothing here keeps the two consistent, so a reply
     * can carry values that disagree.
     */
    private String age;
    private String personalNo;
    private String birthTime;
    private String birthCity;
    private String kuldevak;
    private String mangal;
    private String userEmail;
    private String hobbies;
    private String educationalDetails;
    private String occupation;
    private String income;
    private String grandFatherName;
    private String grandMotherName;
    private String fatherName;
    private String fatherOcc;
    private String motherName;
    private String motherOcc;
    private String paternalUncle;
    private String maternalUncle;
    /**
     * siblingsCount, brothers and sisters are independent strings; the class never checks that the
     * count matches the other two.
     */
    private String siblingsCount;
    private String brothers;
    private String sisters;
    private String parentsContact;
    private String expectations;
    private String address;
    /**
     * message lives in the same object as the profile fields rather than in a wrapper, so a reader
     * must check it and the profile fields separately; any of them can be null.
     */
    private String message;

    /**
     * Every field stays null with this constructor, and since the class has no setters nothing
     * inside it fills them later.
     */
    public profile_response_model() {

    }


    /**
     * All 34 arguments are String and are assigned by position, so swapping two in a call, for
     * example fatherName and motherName, still compiles and silently stores each value under the
     * other field. Keep call sites in exactly this order, from id and userId first down to address
     * and message last.
     */
    public profile_response_model(String id, String userId, String fullName, String religion, String caste, String birthDate, String height, String complexion, String age, String personalNo, String birthTime, String birthCity, String kuldevak, String mangal, String userEmail, String hobbies, String educationalDetails, String occupation, String income, String grandFatherName, String grandMotherName, String fatherName, String fatherOcc, String motherName, String motherOcc, String paternalUncle, String maternalUncle, String siblingsCount, String brothers, String sisters, String parentsContact, String expectations, String address, String message) {
        this.id = id;
        this.userId = userId;
        this.fullName = fullName;
        this.religion = religion;
        this.caste = caste;
        this.birthDate = birthDate;
        this.height = height;
        this.complexion = complexion;
        this.age = age;
        this.personalNo = personalNo;
        this.birthTime = birthTime;
        this.birthCity = birthCity;
        this.kuldevak = kuldevak;
        this.mangal = mangal;
        this.userEmail = userEmail;
        this.hobbies = hobbies;
        this.educationalDetails = educationalDetails;
        this.occupation = occupation;
        this.income = income;
        this.grandFatherName = grandFatherName;
        this.grandMotherName = grandMotherName;
        this.fatherName = fatherName;
        this.fatherOcc = fatherOcc;
        this.motherName = motherName;
        this.motherOcc = motherOcc;
        this.paternalUncle = paternalUncle;
        this.maternalUncle = maternalUncle;
        this.siblingsCount = siblingsCount;
        this.brothers = brothers;
        this.sisters = sisters;
        this.parentsContact = parentsContact;
        this.expectations = expectations;
        this.address = address;
        this.message = message;
    }


    /**
     * Each getter returns the stored reference unchanged, null included; none trims, parses or
     * supplies a default.
     */
    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getReligion() {
        return religion;
    }

    public String getCaste() {
        return caste;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getHeight() {
        return height;
    }

    public String getComplexion() {
        return complexion;
    }

    public String getAge() {
        return age;
    }

    public String getPersonalNo() {
        return personalNo;
    }

    public String getBirthTime() {
        return birthTime;
    }

    public String getBirthCity() {
        return birthCity;
    }

    public String getKuldevak() {
        return kuldevak;
    }

    public String getMangal() {
        return mangal;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getEducationalDetails() {
        return educationalDetails;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getIncome() {
        return income;
    }

    public String getGrandFatherName() {
        return grandFatherName;
    }

    public String getGrandMotherName() {
        return grandMotherName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getFatherOcc() {
        return fatherOcc;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getMotherOcc() {
        return motherOcc;
    }

    public String getPaternalUncle() {
        return paternalUncle;
    }

    public String getMaternalUncle() {
        return maternalUncle;
    }

    public String getSiblingsCount() {
        return siblingsCount;
    }

    public String getBrothers() {
        return brothers;
    }

    public String getSisters() {
        return sisters;
    }

    public String getParentsContact() {
        return parentsContact;
    }

    public String getExpectations() {
        return expectations;
    }

    public String getAddress() {
        return address;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Carries one image-list reply: a record id, the profile id it belongs to, a message and a list of
 * single_image_model entries. Values enter only through the full constructor because there are no
 * setters, the empty constructor leaves every field null, and getImage returns the stored list
 * reference itself.
 */
package britevio.in.tworingz.Model;

import java.util.List;

public class images_response_model {
    private String id;

    private String profileId;
    private String message;
    private List<single_image_model> image;

    public images_response_model() {

    }

    public images_response_model(String id, String profileId, String message, List<single_image_model> image) {
        this.id = id;
        this.profileId = profileId;
        this.message = message;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getMessage() {
        return message;
    }

    public List<single_image_model> getImage() {
        return image;
    }
}

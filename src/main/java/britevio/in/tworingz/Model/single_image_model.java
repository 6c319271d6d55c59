/*
 * Pairs an image id with its image string; only the image is read back. App.upload fills that
 * string with Base64 JPEG data.
 */
package britevio.in.tworingz.Model;

public class single_image_model {
    private String id;
    private String image;

    public single_image_model(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Plain holder for one visibility option: its label, a selected flag, a numeric visibility value,
 * and separate image resources for the normal and active look.
 */
package unnamed;

public class VisibilityItem {

    public String visibilityName;
    public boolean check;
    public int visibilityImage;
    public int visibilityImageActive;
    public int visibility;

    public VisibilityItem(int visibilityImage, String visibilityName, boolean check, int visibility, int visibilityImageActive){
        this.visibilityImage = visibilityImage;
        this.visibilityName = visibilityName;
        this.check = check;
        this.visibility = visibility;
        this.visibilityImageActive = visibilityImageActive;
    }
}

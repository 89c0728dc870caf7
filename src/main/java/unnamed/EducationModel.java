/*
 * Mutable record of one education entry, with the start and finish years held as strings rather
 * than numbers.
 */
package unnamed;

public class EducationModel
{
    public String idEducation;
    public String idTypeOfEducation;
    public int idUserEducation;
    public String name;
    public String startYear, finishYear;
    public SelectableItem fieldOfStudy;
    public boolean showOnBc, showProfileUpdatesOnNewsFeed;
}

package unnamed;

/**
 * One education entry of a profile (the business card's and the profile's "education" lists);
 * EducationListFragment passes it as JSON to AddEducationFragment for editing.
 */
public class Education {
    public int educationId;
    public String institution;
    public long degreeId;
    public String degree;
    public String fieldStudy;
    public String startYear;
    /** Empty or null while the studies go on ("Present"). */
    public String finYear;
}

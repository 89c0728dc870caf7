/*
 * Parcelable value holding a company name, a job title and a since string, rebuilt through
 * CREATOR. writeToParcel and the Parcel constructor use the same order (company, job title,
 * since). If one changes without the other, fields come back swapped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkExperience2 implements Parcelable {
   public String CompanyName;
   public String JobTitle;
   public String Since;
   public static final Parcelable.Creator<WorkExperience2> CREATOR = new ParcelCreator2();

   public WorkExperience2() {
   }

   /**
    * Arguments come as job title then company, the reverse of the three-argument form, and Since
    * stays null.
    */
   public WorkExperience2(String jobTitle, String companyName) {
      this.JobTitle = jobTitle;
      this.CompanyName = companyName;
   }

   public WorkExperience2(String companyName, String jobTitle, String since) {
      this.CompanyName = companyName;
      this.JobTitle = jobTitle;
      this.Since = since;
   }

   public WorkExperience2(Parcel parcel) {
      this.CompanyName = parcel.readString();
      this.JobTitle = parcel.readString();
      this.Since = parcel.readString();
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.CompanyName);
      parcel.writeString(this.JobTitle);
      parcel.writeString(this.Since);
   }
}

/*
 * Gson-mapped record: the JSON keys "id" and "isDeleted" fill helloId and isDeleted through the
 * SerializedName annotations.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HelloRecord {
   @SerializedName("id")
   public int helloId;
   @SerializedName("isDeleted")
   public boolean isDeleted;

   public HelloRecord(int helloId, boolean isDeleted) {
      this.helloId = helloId;
      this.isDeleted = isDeleted;
   }
}

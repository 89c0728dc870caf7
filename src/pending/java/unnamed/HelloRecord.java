package unnamed;

public class HelloRecord {
   /**
    * Serialized under the key "id", not the field name helloId.
    */
   @SerializedKey("id")
   public int helloId;
   @SerializedKey("isDeleted")
   public boolean isDeleted;

   public HelloRecord(int helloId, boolean isDeleted) {
      this.helloId = helloId;
      this.isDeleted = isDeleted;
   }
}

/*
 * Builds text from a bit field. Under 48 bits it throws. Otherwise it appends a compressed GTIN
 * read from bit 8, then "(392" directly followed by the value of readInt(48, 2) and ')', so a
 * value of 3 gives "(3923)". Last comes the text decoded from bit 50.
 */
package unnamed;

public final class Gs1PriceWriter extends AiDecoder {
   public Gs1PriceWriter(GeneralInfo information) {
      super(information);
   }

   @Override
   public String decodeInformation() throws DecodeException, StacklessException {
      if(this.getInformation().getSize() < 48) {
         throw DecodeException.getInstance();
      } else {
         StringBuilder builder = new StringBuilder();
         this.appendCompressedGtin(builder, 8);
         int fieldValue = this.getFieldDecoder().readInt(48, 2);
         builder.append("(392").append(fieldValue).append(')').append(this.getFieldDecoder().decodeFrom(50, null).getText());
         return builder.toString();
      }
   }
}

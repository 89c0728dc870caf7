/*
 * Callback contract with one method receiving an EncoderContext.
 */
package unnamed;

public interface ConferenceListener {
   void accept(EncoderContext context);
}

/*
 * Static helpers for an XmlPullParser. Some compare the current event type with a fixed code,
 * optionally with a tag name as well. Another searches the current tag's attributes in order.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlPullParserUtils {
   public static boolean isStartTag(XmlPullParser parser) throws XmlPullParserException {
      return parser.getEventType() == 2;
   }

   public static boolean isStartTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
      // The && short-circuits, so getName is read only when the event type matches, and the name
      // comparison is case-sensitive.
      return isStartTag(parser) && parser.getName().equals(name);
   }

   public static boolean isEndTag(XmlPullParser parser) throws XmlPullParserException {
      return parser.getEventType() == 3;
   }

   public static boolean isEndTagNamed(XmlPullParser parser, String name) throws XmlPullParserException {
      return isEndTag(parser) && parser.getName().equals(name);
   }

   /**
    * Returns the value of the first attribute whose name equals attributeName exactly, or null
    * when none does. A negative or zero count skips the loop, and attributeName itself must be
    * non-null.
    */
   public static String findAttributeValue(XmlPullParser parser, String attributeName) {
      int attributeCount = parser.getAttributeCount();

      for(int index = 0; index < attributeCount; ++index) {
         if(attributeName.equals(parser.getAttributeName(index))) {
            return parser.getAttributeValue(index);
         }
      }

      return null;
   }
}

/*
 * Reads one script-data packet. The name must be onMetaData, followed by a keyed array, and its
 * duration entry, if positive, becomes durationUs in microseconds. The static readers form a
 * recursive decoder: readValue dispatches on a one-byte type code, and object and array readers
 * call readValue for each element. Only this top-level handle throws. Mismatched names or types
 * later in the packet make it return quietly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class Amf0MetadataParser extends ConditionalHandler {
   public long durationUs;

   public Amf0MetadataParser(SampleOutput output) {
      super(output);
      // Stays at this initial value until handle reads a positive duration.
      this.durationUs = -9223372036854775807L;
   }

   public long getDurationUs() {
      return this.durationUs;
   }

   @Override
   public void handle(Packet2 packet, long timeUs) throws AudioFormatException {
      // Code 2 is the one readValue reads as a string, so any other first type throws. A different
      // name, or a second type other than 8 (the readEcmaArray code), returns without error.
      if (readType(packet) != 2) {
         throw new AudioFormatException();
      } else if (!"onMetaData".equals(readString(packet))) {
         ;
      } else if (readType(packet) != 8) {
         ;
      } else {
         Map metadata = readEcmaArray(packet);
         if (metadata.containsKey("duration")) {
            // The cast assumes duration was stored as a double (type 0). E.g. 12.5 becomes
            // 12,500,000 µs, while zero or negative leaves durationUs unchanged.
            double duration = ((Double)metadata.get("duration")).doubleValue();
            if (duration > 0.0D) {
               this.durationUs = (long)(duration * 1000000.0D);
            }
         }

      }
   }

   @Override
   public boolean accepts(Packet2 packet) {
      return true;
   }

   public static int readType(Packet2 packet) {
      return packet.readUnsignedByte();
   }

   public static String readString(Packet2 packet) {
      // A two-byte unsigned length comes first, so a string holds at most 65535 bytes. The bytes
      // are decoded with the platform default charset.
      int length = packet.readUnsignedShort();
      int position = packet.getPosition();
      packet.skipBytes(length);
      return new String(packet.data, position, length);
   }

   public static HashMap<String, Object> readEcmaArray(Packet2 packet) {
      // The four-byte count sizes the map and fixes how many key, type and value triples are read.
      int count = packet.readUnsignedIntToInt();
      HashMap map = new HashMap(count);

      for(int index = 0; index < count; ++index) {
         String key = readString(packet);
         Object value = readValue(packet, readType(packet));
         map.put(key, value);
      }

      return map;
   }

   /**
    * An unknown code returns null and consumes nothing more, so the position stays right after the
    * type byte.
    */
   public static Object readValue(Packet2 packet, int type) {
      switch(type) {
      case 0:
         return readDouble(packet);
      case 1:
         return readBoolean(packet);
      case 2:
         return readString(packet);
      case 3:
         return readObject(packet);
      case 8:
         return readEcmaArray(packet);
      case 10:
         return readStrictArray(packet);
      case 11:
         return readDate(packet);
      default:
         return null;
      }
   }

   public static Boolean readBoolean(Packet2 packet) {
      // Only the byte value 1 counts as true.
      return packet.readUnsignedByte() == 1;
   }

   public static Double readDouble(Packet2 packet) {
      return Double.longBitsToDouble(packet.readLong());
   }

   public static HashMap<String, Object> readObject(Packet2 packet) {
      HashMap map = new HashMap();

      while(true) {
         String key = readString(packet);
         // Unlike readEcmaArray, no count is read. The key that precedes the end marker is read
         // and thrown away.
         int type = readType(packet);
         // type 9 marks the end of the object
         if(type == 9) {
            return map;
         }

         Object value = readValue(packet, type);
         map.put(key, value);
      }
   }

   public static ArrayList<Object> readStrictArray(Packet2 packet) {
      // Elements carry no keys, just a type byte and a value each.
      int count = packet.readUnsignedIntToInt();
      ArrayList list = new ArrayList(count);

      for(int index = 0; index < count; ++index) {
         int type = readType(packet);
         Object value = readValue(packet, type);
         list.add(value);
      }

      return list;
   }

   public static Date readDate(Packet2 packet) {
      // The double is cut to whole milliseconds since the epoch, and the two bytes after it are
      // skipped unread.
      Date date = new Date((long)readDouble(packet).doubleValue());
      packet.skipBytes(2);
      return date;
   }
}

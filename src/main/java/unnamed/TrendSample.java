/*
 * Stores one pointer input sample: its times, action code, position and contact values, and
 * pointer and device identifiers. copyTo is the single full-field copy behind createEmpty and
 * clone, so a new field must be added there. In collectRange, valueEquals filters out repeated
 * samples before toValues flattens each kept sample into an export array.
 */
package unnamed;

/**
 * Fields downTime to deviceId are held as they are; equality, export and text output each use a different subset
 * of them.
 */
public final class TrendSample extends SensorRecord {
   public long downTime;

   public float x;

   public float y;

   public float size;

   public float pressure;

   public float orientation;

   public int action;

   public int pointerId;

   public int source;

   public int toolType;

   public int deviceId;

   public final void copyTo(SensorRecord record) {
      // A target of any other record type is ignored without error.
      if(record instanceof TrendSample) {
         TrendSample target = (TrendSample)record;
         target.timestamp = this.timestamp;
         target.downTime = this.downTime;
         target.action = this.action;
         target.x = this.x;
         target.y = this.y;
         target.size = this.size;
         target.pressure = this.pressure;
         target.orientation = this.orientation;
         target.pointerId = this.pointerId;
         target.source = this.source;
         target.toolType = this.toolType;
         target.deviceId = this.deviceId;
      }
   }

   public final Object clone() {
      return this.createEmpty();
   }

   public final boolean valueEquals(SensorRecord record) {
      boolean isTrendSample = record instanceof TrendSample;
      boolean result = false;
      if(!isTrendSample) {
         result = false;
      } else {
         TrendSample other = (TrendSample)record;
         // The timestamp is the one field not compared, so identical samples at different times
         // count as duplicates. Float fields use ==, so NaN never matches and 0.0 equals -0.0.
         if(this.action == other.action && this.downTime == other.downTime && this.x == other.x && this.y == other.y && this.size == other.size && this.pressure == other.pressure && this.orientation == other.orientation && this.pointerId == other.pointerId && this.source == other.source && this.toolType == other.toolType && this.deviceId == other.deviceId) {
            result = true;
         }
      }

      return result;
   }

   /**
    * Gives nine values and leaves out source, toolType and deviceId. Indexes 0 and 1 are Doubles, which the
    * time-shifting helpers cast to.
    */
   public final Object[] toValues() {
      // Slots 0 to 2 and slot 8 are boxed as Double. The float fields in slots 3 to 7 autobox as
      // Float, so readers must not cast those slots to Double.
      Object[] values = new Object[9];
      values[0] = Long.valueOf(this.timestamp).doubleValue();
      values[1] = Long.valueOf(this.downTime).doubleValue();
      values[2] = Integer.valueOf(this.action).doubleValue();
      values[3] = this.x;
      values[4] = this.y;
      values[5] = this.size;
      values[6] = this.pressure;
      values[7] = this.orientation;
      values[8] = Integer.valueOf(this.pointerId).doubleValue();
      return values;
   }

   public final String toString() {
      Object[] values = new Object[12];
      values[0] = Long.valueOf(this.timestamp);
      values[1] = Long.valueOf(this.downTime);
      // The action code goes through InputAction.fromCode and only its ordinal is used. Ordinals 0
      // to 4 each get a fixed symbol, and any other ordinal prints a question mark.
      int ordinal = InputAction.fromCode(this.action).ordinal();
      String direction;
      switch(ordinal) {
      case 0:
         direction = "\u2193";
         break;
      case 1:
         direction = "\u2198";
         break;
      case 2:
         direction = "\u221e";
         break;
      case 3:
         direction = "\u2197";
         break;
      case 4:
         direction = "\u2191";
         break;
      default:
         direction = "?";
      }

      values[2] = direction;
      values[3] = Float.valueOf(this.x);
      values[4] = Float.valueOf(this.y);
      values[5] = Float.valueOf(this.size);
      values[6] = Float.valueOf(this.pressure);
      values[7] = Float.valueOf(this.orientation);
      values[8] = Integer.valueOf(this.pointerId);
      values[9] = Integer.valueOf(this.source);
      values[10] = Integer.valueOf(this.toolType);
      values[11] = Integer.valueOf(this.deviceId);
      // Unlike toValues, this prints all twelve values, including source, toolType and deviceId.
      return String.format("[%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s]", values);
   }

   /**
    * Returns a full copy of every field, not a blank sample, because it goes through copyTo.
    */
   public final TrendSample createEmpty() {
      TrendSample copy = new TrendSample();
      this.copyTo(copy);
      return copy;
   }
}

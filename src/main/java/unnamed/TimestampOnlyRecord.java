/*
 * A record type that carries only the inherited timestamp. clone and createEmpty both return a new
 * instance with that timestamp set.
 */
package unnamed;

public final class TimestampOnlyRecord extends SensorRecord {
   public final Object clone() {
      SensorRecord copy = new TimestampOnlyRecord();
      copy.timestamp = this.timestamp;
      return copy;
   }

   public final void copyTo(SensorRecord record) {
      if(record instanceof TimestampOnlyRecord) {
         ((TimestampOnlyRecord)record).timestamp = this.timestamp;
      }
   }

   /**
    * Always false, so collectRange never drops one of these as a duplicate of the record before
    * it.
    */
   public final boolean valueEquals(SensorRecord record) {
      return false;
   }

   public final Object[] toValues() {
      // A one-slot export holding the timestamp as a Double.
      return new Object[]{Double.valueOf((double)this.timestamp)};
   }

   public final String toString() {
      return String.format("[%s]", Long.valueOf(this.timestamp));
   }

   public final SensorRecord createEmpty() {
      SensorRecord copy = new TimestampOnlyRecord();
      copy.timestamp = this.timestamp;
      return copy;
   }
}

package unnamed;

/**
 * Fields b to l are held as they are; equality, export and text output each use a different subset
 * of them.
 */
public final class TrendSample extends SensorRecord {
   public long b;

   public float c;

   public float d;

   public float e;

   public float f;

   public float g;

   public int h;

   public int i;

   public int j;

   public int k;

   public int l;

   /**
    * Copies all eleven fields, timestamp included. A target of any other record type is left
    * untouched.
    */
   public final void copyTo(SensorRecord record) {
      if(record instanceof TrendSample) {
         TrendSample target = (TrendSample)record;
         target.timestamp = this.timestamp;
         target.b = this.b;
         target.h = this.h;
         target.c = this.c;
         target.d = this.d;
         target.e = this.e;
         target.f = this.f;
         target.g = this.g;
         target.i = this.i;
         target.j = this.j;
         target.k = this.k;
         target.l = this.l;
      }
   }

   /**
    * Returns a full copy through createEmpty, not a blank record.
    */
   public final Object clone() {
      return this.createEmpty();
   }

   /**
    * The timestamp is not compared, so equal readings taken at different times count as unchanged.
    * Floats use ==, so NaN never matches.
    */
   public final boolean valueEquals(SensorRecord record) {
      boolean isTrendSample = record instanceof TrendSample;
      boolean result = false;
      if(!isTrendSample) {
         result = false;
      } else {
         TrendSample other = (TrendSample)record;
         if(this.h == other.h && this.b == other.b && this.c == other.c && this.d == other.d && this.e == other.e && this.f == other.f && this.g == other.g && this.i == other.i && this.j == other.j && this.k == other.k && this.l == other.l) {
            result = true;
         }
      }

      return result;
   }

   /**
    * Gives nine values and leaves out j, k and l. Indexes 0 and 1 are Doubles, which the
    * time-shifting helpers cast to.
    */
   public final Object[] toValues() {
      Object[] values = new Object[9];
      values[0] = Long.valueOf(this.timestamp).doubleValue();
      values[1] = Long.valueOf(this.b).doubleValue();
      values[2] = Integer.valueOf(this.h).doubleValue();
      values[3] = this.c;
      values[4] = this.d;
      values[5] = this.e;
      values[6] = this.f;
      values[7] = this.g;
      values[8] = Integer.valueOf(this.i).doubleValue();
      return values;
   }

   public final String toString() {
      Object[] values = new Object[12];
      values[0] = Long.valueOf(this.timestamp);
      values[1] = Long.valueOf(this.b);
      // A code whose action ordinal is above 4 prints "?".
      int ordinal = InputAction.fromCode(this.h).ordinal();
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
      values[3] = Float.valueOf(this.c);
      values[4] = Float.valueOf(this.d);
      values[5] = Float.valueOf(this.e);
      values[6] = Float.valueOf(this.f);
      values[7] = Float.valueOf(this.g);
      values[8] = Integer.valueOf(this.i);
      values[9] = Integer.valueOf(this.j);
      values[10] = Integer.valueOf(this.k);
      values[11] = Integer.valueOf(this.l);
      return String.format("[%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s]", values);
   }

   /**
    * Despite the name, this returns a copy carrying every field.
    */
   public final TrendSample createEmpty() {
      TrendSample copy = new TrendSample();
      this.copyTo(copy);
      return copy;
   }
}

/*
 * Holds a named, categorized time span with wall-clock and uptime start and end values. It also
 * carries a priority, label, tag, meta information, a display snapshot and a string key-value map.
 * Only the name, the map and the four time values appear in toString.
 */
package unnamed;

import com.milalor.mobile.sdk.output.MilalorMetaInformation;

import java.util.HashMap;

public final class Segment {
  public String tag;
  public final String name;
  public final String category;
  public final MilalorMetaInformation metaInformation;
  public final HashMap<String, String> mapKeyValues;
  public long startTime;
  public long endTime;
  public long uptimeStart;
  public long uptimeEnd;
  public int priority;
  public final DisplayInfo displayInfo;
  public String label;

  public Segment(String name, String category, MilalorMetaInformation metaInformation, DisplayInfo displayInfo) {
    this.name = name;
    this.category = category;
    this.metaInformation = metaInformation;
    // The map reference is final, but its contents can change; it starts empty.
    this.mapKeyValues = new HashMap();
    this.displayInfo = displayInfo;
  }

  public final String toString() {
    StringBuilder builder = new StringBuilder("MilalorSegment{name='");
    String segmentName = this.name;
    // With name home, an empty map and zero times, the text ends in name='home', mapKeyValues={},
    // startTime=0, and so on up to uptimeEnd=0}.
    return StringBuilderHelper.appendParts(builder, segmentName, '\'', ", mapKeyValues=").append(this.mapKeyValues).append(", startTime=").append(this.startTime).append(", endTime=").append(this.endTime).append(", uptimeStart=").append(this.uptimeStart).append(", uptimeEnd=").append(this.uptimeEnd).append('}').toString();
  }
}

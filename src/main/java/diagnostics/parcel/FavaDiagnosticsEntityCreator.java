/*
 * Rebuilds a FavaDiagnosticsEntity from a safe-parcel. It reads the object header to find the end
 * position, then reads fields by id until that position. Ids 1 and 3 are ints and id 2 is a
 * string.
 */
package diagnostics.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

/**
 * Creates FavaDiagnosticsEntity instances from a Parcel.
 */
public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);

    int i = 0;
    String str = null;
    int j = 0;
    // Unknown field ids are skipped, so extra fields do not break parsing. Fields that are absent
    // keep 0 or null.
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 1:
          i = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 2:
          str = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          j = SafeParcelReader.readInt(parcel, readHeader);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Throws if reading did not stop exactly at the end position the header gave.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new FavaDiagnosticsEntity(i, str, j);
  }

  @Override
  public final Object[] newArray(int i) {
    // Typed as FavaDiagnosticsEntity so that Parcel array reads get the right element type.
    return new FavaDiagnosticsEntity[i];
  }
}

/*
 * Rebuilds a GameEntity from a Parcel in the tagged-field format that ParcelReader reads.
 * createFromParcel delegates to createGameEntity. That method reads the object header to learn
 * where the object ends, then reads one field header at a time and dispatches on its id, storing
 * each value in a local. After the loop it checks that reading stopped exactly at the end and
 * passes all twenty-five locals to the GameEntity constructor in id order.
 */
package games.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.GameEntity;

import parcels.ParcelReader;

public class GameEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createGameEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // Required by Parcelable.Creator so typed arrays can be made when a list is read; the
        // elements start out null.
        return new GameEntity[size];
    }

    public GameEntity createGameEntity(Parcel parcel) {
        // end is the parcel position where this object's data stops; it bounds the loop and is
        // checked again afterwards.
        int end = ParcelReader.validateObjectHeader(parcel);
        // Each field starts at its type's default (false, 0 or null), so a field absent from the
        // parcel reaches the constructor with that default.
        boolean field10 = false;
        boolean field11 = false;
        int field13 = 0;
        int field14 = 0;
        int field15 = 0;
        boolean field16 = false;
        boolean field17 = false;
        boolean field21 = false;
        boolean field22 = false;
        boolean field23 = false;
        boolean field25 = false;
        String field1 = null;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field6 = null;
        Uri field7 = null;
        Uri field8 = null;
        Uri field9 = null;
        String field12 = null;
        String field18 = null;
        String field19 = null;
        String field20 = null;
        String field24 = null;
        // Fields may arrive in any order because each is found by its header id, not by its
        // position; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Field types by id: strings 1 to 6, 12, 18 to 20 and 24; Uris 7 to 9; ints 13 to 15;
            // booleans 10, 11, 16, 17, 21 to 23 and 25.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    field1 = ParcelReader.createString(parcel, header);
                    continue;
                case 2:
                    field2 = ParcelReader.createString(parcel, header);
                    continue;
                case 3:
                    field3 = ParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    field4 = ParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    field5 = ParcelReader.createString(parcel, header);
                    continue;
                case 6:
                    field6 = ParcelReader.createString(parcel, header);
                    continue;
                case 7:
                    field7 = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    continue;
                case 8:
                    field8 = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    continue;
                case 9:
                    field9 = ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    continue;
                case 10:
                    field10 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 11:
                    field11 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 12:
                    field12 = ParcelReader.createString(parcel, header);
                    continue;
                case 13:
                    field13 = ParcelReader.readInt(parcel, header);
                    continue;
                case 14:
                    field14 = ParcelReader.readInt(parcel, header);
                    continue;
                case 15:
                    field15 = ParcelReader.readInt(parcel, header);
                    continue;
                case 16:
                    field16 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 17:
                    field17 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 18:
                    field18 = ParcelReader.createString(parcel, header);
                    continue;
                case 19:
                    field19 = ParcelReader.createString(parcel, header);
                    continue;
                case 20:
                    field20 = ParcelReader.createString(parcel, header);
                    continue;
                case 21:
                    field21 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 22:
                    field22 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 23:
                    field23 = ParcelReader.readBoolean(parcel, header);
                    continue;
                case 24:
                    field24 = ParcelReader.createString(parcel, header);
                    continue;
                case 25:
                    field25 = ParcelReader.readBoolean(parcel, header);
                    continue;
                default:
                    // Unknown ids are skipped rather than rejected, so a parcel that carries ids
                    // this code does not know still reads, with those fields ignored.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Confirms the loop stopped exactly at end, since a field whose data runs past the
        // object's end would leave the position beyond it.
        ParcelReader.ensureAtEnd(parcel, end);
        // Arguments go in field-id order, 1 to 25. Swapping two of the same type, such as two
        // Strings, would still compile but would fill the wrong fields.
        return new GameEntity(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
                field12, field13, field14, field15, field16, field17, field18, field19, field20, field21, field22,
                field23, field24, field25);
    }
}

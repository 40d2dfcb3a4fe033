/*
 * Gives indexed access to the games stored in a DataHolder; each get wraps the shared holder and
 * the index in a new GameRef.
 */
package games.api;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.GameRef;

import buffers.EntityBuffer;

public final class GameBuffer extends EntityBuffer<Game> {
    public GameBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public final Game get(int i) {
        return new GameRef(mDataHolder, i);
    }
}

/*
 * Exposes event operations on top of the zzaf base. increment is sent as a write through doWrite.
 * The two load methods run the Games.Events calls on a wrapped GoogleApiClient and pass their
 * pending results to PendingResultUtils.zzb to get a Task. One shared stateless EventsConverter
 * takes the event buffer out of each loaded result.
 */
package games.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.games.zzaf;

import events.EventBuffer;
import games.tasks.PendingResultUtils;
import tasks.Task;

public final class EventsClient extends zzaf {
    public static final EventsConverter eventsConverter = new EventsConverter();

    public EventsClient(Activity activity, Games.GamesOptions games) {
        super(activity, games);
    }

    public EventsClient(Context context, Games.GamesOptions games) {
        super(context, games);
    }

    public void increment(String eventId, int incrementAmount) {
        doWrite(new IncrementEventCall(eventId, incrementAmount, 1));
    }

    public Task<DataResult<EventBuffer>> load(boolean forceReload) {
        return PendingResultUtils.zzb(Games.Events.load(asGoogleApiClient(), forceReload), eventsConverter);
    }

    public Task<DataResult<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        return PendingResultUtils.zzb(Games.Events.loadByIds(asGoogleApiClient(), forceReload, eventIds), eventsConverter);
    }
}

/*
 * Wraps one receiver object and a numeric kind so that a single class can stand in for many
 * single-method callback interfaces: HTTP transport, event-store cursor reading, RecyclerView
 * drawing order, activity results, scope callbacks, billing and scheduling. Methods that serve
 * several call sites switch on kind to decide which type the receiver is cast to and what is done
 * with it. Methods without a switch always treat the receiver as one fixed type. The creator must
 * pair each kind with a receiver of the matching type, because a mismatch only surfaces as a
 * ClassCastException when the callback fires.
 */
package app.wrapper;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionSizes;
import kotlin.collections.CollectionUtils;
import kotlin.collections.IntIterator;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.journeyapps.barcodescanner.BarcodeView;
import com.teltarix.KGSNSShare;
import com.teltarix.web.WebDialog;
import com.sellerex.id.R$id;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.ui.enableaccountprotection.EnableElsaToFlowFragment;
import com.sellerex.id.ui.game.GameFragment;
import com.sellerex.id.ui.scancode.ScanCodeFragment;

import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks;
import io.sentry.hints.Flushable;
import io.sentry.util.HintUtils;
import io.sentry.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import monitoring.ActiveTransaction;
import monitoring.EnvelopeSubmitter;
import monitoring.ImageRepository;
import monitoring.LogLevel;
import monitoring.Scope;
import monitoring.ScopeCallback;

import okhttp3.Call;
import okhttp3.EventListener;

import app.dialog2.ActivityExtensionsKt;
import app.range.IntRanges;
import app.friends.ui.PairSecondComparator;
import cct.CctBackend;
import cctmodel.LogResponse;
import coreutil.Condition;
import encoders.EncodingException;
import encoding.Encoding;
import eventstore.Cleanable;
import eventstore.DatabaseHelper;
import eventstore.EventStore;
import kotlinCore.Pair;
import kotlinCore.Tuples;
import kotlinJvmInternal.Intrinsics;
import kotlinJvmInternal.ObjectRef;
import logging.Logging;
import retries.RetryFunction;
import scheduling.ScrollChangeListener;
import scheduling.WorkInitializer;
import synchronization.SynchronizationGuard;
import transport.TransportContext;

/** Shared callback object; {@code kind} selects the behaviour where one method serves several call sites. */
public final class CallbackAdapter
        implements SharedElementSupport.ReadyListener,
        Condition,
        RetryFunction,
        SynchronizationGuard.CriticalSection,
        EventStore.Function,
        EventStore.Producer,
        WebDialog.OnCloseListener,
        ActivityResultCallback,
        RecyclerView.ChildDrawingOrderCallback,
        PurchasesResponseListener,
        HintUtils.SentryConsumer,
        ScopeCallback,
        HintUtils.SentryHintFallback,
        EventListener.Factory {

    /**
     * Branch selector read by accept(Object, Class), apply, onActivityResult, run, execute and
     * produce; any value that matches no case falls to that method's default branch, so for
     * example kind 2 in apply sends an HTTP request while every other kind reads a cursor.
     */
    public final int kind;
    /**
     * Target that every callback forwards to; its required type depends on which method is invoked
     * and on kind, and the cast happens only at call time.
     */
    public final Object receiver;

    /**
     * Ignores kind: the argument is cast to ClipData.Item before the receiver predicate sees it,
     * so any other argument type throws ClassCastException.
     */
    @Override
    public final boolean test(Object obj) {
        return ((Predicate) this.receiver).test((ClipData.Item) obj);
    }

    public CallbackAdapter(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    /**
     * Kind 18 hands o to the receiver as a nullable consumer and ignores cls; every other kind
     * passes cls, o and the receiver to LogUtils.logNotInstanceOf.
     */
    @Override
    public final void accept(Object o, Class cls) {
        switch (this.kind) {

            case 18:
                ((HintUtils.SentryNullableConsumer) this.receiver).accept(o);
                break;
            default:
                LogUtils.logNotInstanceOf(cls, o, (ImageRepository) this.receiver);
                break;
        }
    }

    /**
     * Does not consult kind; the argument must be a Flushable hint, and only a false result from
     * waitFlush leads to a warning through the submitter's logger.
     */
    @Override
    public final void accept(Object obj) {
        EnvelopeSubmitter submitter = (EnvelopeSubmitter) this.receiver;
        Flushable flushable = (Flushable) obj;
        if (!flushable.waitFlush()) {
            submitter.logger.log(LogLevel.WARNING, "Timed out waiting for envelope submission.");
        }
    }

    /**
     * The whole body sits in one try so that any throwable, including checked IOException from the
     * connection, leaves through rethrow unchanged even though apply declares none.
     */
    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {

                // Posts the request body as gzip-compressed JSON and folds the outcome into an
                // HttpResponse of status code, optional redirect URL and server-requested wait in
                // milliseconds.
                case 2: {
                    CctBackend transport = (CctBackend) this.receiver;
                    CctBackend.HttpRequest request = (CctBackend.HttpRequest) obj;

                    Logging.d("CctTransportBackend",
                            "Making request to: %s",
                            request.url);
                    HttpURLConnection openConnection = (HttpURLConnection) request.url.openConnection();
                    // Connect timeout is fixed at 30 000 ms, while the read timeout comes from the
                    // transport instance.
                    openConnection.setConnectTimeout(30000);
                    openConnection.setReadTimeout(transport.readTimeout);
                    openConnection.setDoOutput(true);
                    // Redirects are not followed here, so a 301, 302 or 307 reaches the caller
                    // together with its Location, and the caller decides whether to resend.
                    openConnection.setInstanceFollowRedirects(false);
                    openConnection.setRequestMethod("POST");
                    openConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/",
                            new Object[]{"3.0.0"}));
                    openConnection.setRequestProperty("Content-Encoding", "gzip");
                    openConnection.setRequestProperty("Content-Type", "application/json");
                    openConnection.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is added only when the request carries a non-null key.
                    String str = request.apiKey;
                    if (str != null) {
                        openConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    // Both streams close when this block ends, which finishes the compressed body
                    // before getResponseCode is called below.
                    try (OutputStream outputStream = openConnection.getOutputStream();
                         GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        transport.dataEncoder.encode(request.requestBody,
                                new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.e("CctTransportBackend",
                                "Couldn't open connection, returning with 500",
                                e);
                        return new CctBackend.HttpResponse(500, null, 0);
                    } catch (EncodingException | IOException e) {
                        Logging.e("CctTransportBackend",
                                "Couldn't encode request, returning with 400",
                                e);
                        return new CctBackend.HttpResponse(400, null, 0);
                    }
                    int responseCode = openConnection.getResponseCode();
                    Logging.i("CctTransportBackend", "Status Code: " + responseCode);
                    Logging.i("CctTransportBackend", "Content-Type: " + openConnection.getHeaderField("Content-Type"));
                    Logging.i("CctTransportBackend", "Content-Encoding: " + openConnection.getHeaderField("Content-Encoding"));
                    // If the Location header is missing, new URL(null) throws
                    // MalformedURLException, which leaves apply through rethrow.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new CctBackend.HttpResponse(responseCode, new URL(openConnection.getHeaderField("Location")), 0);
                    }
                    // Any other non-200 status, for example 404, is returned with no URL and a
                    // wait of 0, and the body is never read.
                    if (responseCode != 200) {
                        return new CctBackend.HttpResponse(responseCode, null, 0);
                    }
                    // The body is decompressed only when the response says Content-Encoding gzip;
                    // the parsed LogResponse supplies the next-request wait. Example: 200 with a
                    // parsed wait of 5000 gives HttpResponse(200, null, 5000).
                    try (InputStream inputStream = openConnection.getInputStream();
                         InputStream responseStream = "gzip".equals(openConnection.getHeaderField("Content-Encoding"))
                                 ? new GZIPInputStream(inputStream)
                                 : inputStream) {
                        LogResponse fromJson = LogResponse.fromJson(
                                new BufferedReader(new InputStreamReader(responseStream)));
                        return new CctBackend.HttpResponse(responseCode, null, fromJson.getNextRequestWaitMillis());
                    }
                }

                // Groups cursor rows into the receiver map: column 0 is the key, and columns 1 and
                // 2 build a Metadata added to that key's set, which is created on first sight.
                // Example: rows (7,a,b), (7,c,d), (9,e,f) give {7: {(a,b), (c,d)}, 9: {(e,f)}}.
                // The cursor is read to its end but not closed here, and the result lives only in
                // the map, since null is returned.
                default: {
                    Map map = (Map) this.receiver;
                    Cursor cursor = (Cursor) obj;
                    Encoding encoding = EventStore.DEFAULT_ENCODING;
                    while (cursor.moveToNext()) {
                        long key = cursor.getLong(0);
                        // The long key is boxed to Long, so the map's existing keys must be Long
                        // for get to find them.
                        Set<EventStore.Metadata> set = (Set) map.get(key);

                        if (set == null) {
                            set = new HashSet<>();
                            map.put(key, set);
                        }

                        EventStore.Metadata metadata = new EventStore.Metadata(cursor.getString(1), cursor.getString(2));
                        set.add(metadata);
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // rethrow is declared to return RuntimeException only so that this throw statement
            // compiles; it never returns normally.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onClose(WebDialog webDialog) {
        KGSNSShare.onShareDialogClosed((Activity) this.receiver, webDialog);
    }
    @Override
    public final void onSharedElementsReady() {
        ActivitySupport.Api23Calls.onSharedElementsReady((SharedElementCallback.OnSharedElementsReadyListener) this.receiver);
    }
    /**
     * For each child of the content list, builds a pair of child index and z-order tag, sorts the
     * pairs by tag, and returns the child index at drawingIndex. Example: three children tagged 5,
     * untagged, 2 give (0,5), (1,0), (2,2), which sort to (1,0), (2,2), (0,5), so drawingIndex 0
     * returns 1 and drawingIndex 2 returns 0. The list is rebuilt and re-sorted on every call.
     */
    @Override
    public final int onGetChildDrawingOrder(int childCount, int drawingIndex) {
        GameFragment fragment = (GameFragment) this.receiver;
        int orderOffset = GameFragment.ORDER_OFFSET;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Iterable range = IntRanges.until(0, childCount);
        ArrayList pairs = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();

        while (iterator.hasNext()) {
            int nextInt = ((IntIterator) iterator).nextInt();
            Integer childIndex = nextInt;
            Object tag = ((RecyclerView) fragment.getView().findViewById(R$id.contentList))
                    .getChildAt(nextInt)
                    .getTag(R$id.zorder_tag_id);
            // A missing tag or one that is not an Integer counts as z-order 0.
            Integer zOrder = null;

            if (tag instanceof Integer) {
                zOrder = (Integer) tag;
            }

            pairs.add(Tuples.to(childIndex, Integer.valueOf(zOrder != null ? zOrder.intValue() : 0)));
        }

        // Children are drawn in ascending order of their z-order tag.
        return ((Number) ((Pair) CollectionUtils.sortedWith(pairs, new PairSecondComparator<>())
                .get(drawingIndex)).getFirst()).intValue();
    }
    /**
     * Each new call gets a listener from EventListener.forCall built on the same shared receiver.
     */
    @Override
    public final EventListener create(Call call) {
        return EventListener.forCall((EventListener) this.receiver, call);
    }

    /**
     * Kind 9 treats the result as an SMS retrieval result, and every other kind treats it as a
     * camera permission grant.
     */
    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {

            case 9: {
                EnableElsaToFlowFragment fragment = (EnableElsaToFlowFragment) this.receiver;
                ActivityResult activityResult = (ActivityResult) obj;
                EnableElsaToFlowFragment.Companion companion = EnableElsaToFlowFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                int resultCode = activityResult.getResultCode();
                Intent data = activityResult.getData();

                // -1 is Activity.RESULT_OK; any other result, or an OK without data, changes
                // nothing, while OK with no SMS extra calls applyPinCode(null).
                if (resultCode == -1 && data != null) {
                    String stringExtra = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    String parsedPin;
                    if (stringExtra != null) {
                        parsedPin = EnableElsaToFlowFragment.Companion.parsePinCode(stringExtra);
                        String currentPin = fragment.pinCode;
                    } else {
                        parsedPin = null;
                    }
                    fragment.applyPinCode(parsedPin);
                }
                break;
            }
            // The pending flag is cleared first so that a new permission request can start,
            // whatever the outcome.
            default: {
                ScanCodeFragment scanCodeFragment = (ScanCodeFragment) this.receiver;
                boolean isGranted = (Boolean) obj;
                ScanCodeFragment.Companion companion2 = ScanCodeFragment.Companion;
                Intrinsics.checkNotNullParameter(scanCodeFragment, "this$0");

                scanCodeFragment.permissionRequestPending = false;
                if (isGranted) {
                    // cameraResumed ensures the camera view is resumed only if it is not already
                    // marked as resumed.
                    if (!scanCodeFragment.cameraResumed) {
                        scanCodeFragment.cameraResumed = true;
                        ((BarcodeView) scanCodeFragment.getView().
                                findViewById(R$id.camera_view)).
                                resume();
                    }
                } else if (scanCodeFragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    // Denied, but a rationale may still be shown; this is skipped when the
                    // fragment has no MainActivity.
                    MainActivity activity = ActivityExtensionsKt.getMainActivity(scanCodeFragment);

                    if (activity != null) {
                        scanCodeFragment.showPermissionRationale(activity);
                    }
                } else {
                    // Denied with no rationale allowed, so the user is sent toward settings; this
                    // is also skipped when there is no MainActivity.
                    MainActivity activity2 = ActivityExtensionsKt.getMainActivity(scanCodeFragment);
                    if (activity2 != null) {
                        ScanCodeFragment.showPermissionSettings(activity2);
                    }
                }
                break;
            }
        }
    }

    /**
     * Kind 14 installs the receiver as the scope's transaction; 15 copies the scope's user into
     * the AtomicReference so the caller can read it afterwards; 16 runs a kind-8
     * ScrollChangeListener on the scope's transaction; any other kind stores the scope's current
     * transaction in the ObjectRef.
     */
    @Override
    public final void run(Scope scope) {
        switch (this.kind) {

            case 14:
                scope.setTransaction((ActiveTransaction) this.receiver);
                break;
            case 15:
                ((AtomicReference) this.receiver).set(scope.getUser());
                break;
            case 16: {
                SentryGestureListener gestureListener = (SentryGestureListener) this.receiver;
                scope.withTransaction(new ScrollChangeListener(8, gestureListener, scope));
                break;
            }
            default: {
                ObjectRef transactionRef = (ObjectRef) this.receiver;
                SentryFragmentLifecycleCallbacks.Companion companion = SentryFragmentLifecycleCallbacks.Companion;
                Intrinsics.checkNotNullParameter(transactionRef, "$transaction");
                Intrinsics.checkNotNullParameter(scope, "it");
                transactionRef.element = scope.getTransaction();
                break;
            }
        }
    }

    /**
     * Forwards a purchase query result to the receiver's update listener, so queried and pushed
     * purchases follow the same handling path.
     */
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        ((PurchasesUpdatedListener) this.receiver).onPurchasesUpdated(billingResult, list);
    }

    /**
     * Kind 3 returns the result of cleanUp; any other kind schedules every active transport
     * context with attempt number 1 and returns null.
     */
    @Override
    public final Object execute() {
        switch (this.kind) {

            case 3:
                return ((Cleanable) this.receiver).cleanUp();
            default:
                WorkInitializer schedulingWorkHandler = (WorkInitializer) this.receiver;
                for (TransportContext context : schedulingWorkHandler.store.loadActiveContexts()) {
                    schedulingWorkHandler.scheduler.schedule(context, 1);
                }
                return null;
        }
    }

    /**
     * Kind 5 opens the writable database; any other kind begins a transaction on the receiver
     * database and returns null, which leaves the caller responsible for the matching
     * endTransaction.
     */
    @Override
    public final Object produce() {
        switch (this.kind) {

            case 5:
                return ((DatabaseHelper) this.receiver).getWritableDatabase();
            default:
                SQLiteDatabase database = (SQLiteDatabase) this.receiver;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                database.beginTransaction();
                return null;
        }
    }

    /** Rethrows any throwable without declaring checked exceptions. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // as is without wrapping.
        throw (T) thrown;
    }
}

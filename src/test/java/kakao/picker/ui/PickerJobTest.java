/*
 * Tests run the Kakao friend and chat pickers end to end under Robolectric. Each test calls
 * PickerClient with a callback, open() builds the activity from the Intent that call started, and
 * a MockWebServer dispatcher answers the list and consent requests with fixed JSON. waitFor pumps
 * the main looper until rows or the callback's answer appear. setUp must run first: it points
 * KakaoSdk at the mock server and sets the access token.
 */
package kakao.picker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.friend.R;
import com.kakao.sdk.friend.client.PickerClient;
import com.kakao.sdk.friend.client.PickerClientActivity;
import com.kakao.sdk.friend.internal.InternalChatParams;
import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.model.PickerChatFilter;
import com.kakao.sdk.friend.model.PickerOrientation;
import com.kakao.sdk.friend.model.SelectedChat;
import com.kakao.sdk.friend.model.SelectedUser;
import com.kakao.sdk.friend.model.SelectedUsers;
import com.kakao.sdk.friend.model.ViewAppearance;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job C1: a host opens the Kakao friend or chat picker (PickerClient), the picker lists what a local
 * stand-in of the Kakao API serves, the user picks, and the host gets the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobTest {
    /**
     * Two friends, Bob with a null id and Ann with id 1; the tests expect Ann as the first row and
     * Bob as the second.
     */
    private static final String FRIENDS = "{\"has_more\":false,\"users\":{\"total_count\":2,\"elements\":["
            + "{\"id\":null,\"uuid\":\"uuid-bob\",\"profile_nickname\":\"Bobby\",\"name\":\"Bob\",\"allowed_msg\":true,"
            + "\"talk_message_enabled\":true,\"friend\":true,\"relation\":{\"outgoing\":\"FRIEND\",\"incoming\":\"FRIEND\"}},"
            + "{\"id\":1,\"uuid\":\"uuid-ann\",\"profile_nickname\":\"Annie\",\"name\":\"Ann\",\"allowed_msg\":true,"
            + "\"talk_message_enabled\":true,\"friend\":true,\"relation\":{\"outgoing\":\"FRIEND\",\"incoming\":\"FRIEND\"}}]},"
            + "\"me\":{\"id\":9,\"uuid\":\"uuid-me\",\"profile_nickname\":\"Me\"}}";
    /**
     * Consents for id 1 only: nickname and Talk messages agreed, name not, which gives Ann's
     * expected SelectedUser fields.
     */
    private static final String SCOPES = "[{\"id\":1,\"talk_message_agreed\":true,\"name_agreed\":false,\"profile_nickname_agreed\":true}]";
    /**
     * Two chats; the second, Team, has msg_allowed false, and picksAChat expects exactly that
     * false in its SelectedChat.
     */
    private static final String CHATS = "{\"chats\":["
            + "{\"id\":11,\"title\":\"Family\",\"member_count\":3,\"display_member_images\":[],\"msg_allowed\":true,\"chat_type\":\"MultiChat\"},"
            + "{\"id\":12,\"title\":\"Team\",\"member_count\":5,\"display_member_images\":[],\"msg_allowed\":false,\"chat_type\":\"MultiChat\"}]}";

    private MockWebServer server;
    private Application app;
    /**
     * Volatile because the test thread sets it while MockWebServer's dispatcher thread reads it.
     */
    private volatile boolean failing;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matching on the path prefix ignores the query string; any other path gets a null
                // body and so a 404.
                String body = path.startsWith("/v1/friends/sdk") ? FRIENDS
                        : path.startsWith("/v2/user/scopes/sdk") ? SCOPES
                        : path.startsWith("/v1/api/talk/chat/list/sdk") ? CHATS : null;
                // Checked after the body is chosen, so it overrides every path, unknown ones
                // included; the 300 ms header delay lets the test back out before the 500 arrives.
                if (failing) {
                    return new MockResponse().setResponseCode(500).setHeadersDelay(300, TimeUnit.MILLISECONDS);
                }
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Passes the server's host:port with "http" so the SDK's requests go to the mock server
        // over plain HTTP.
        KakaoSdk.init(app, "test-app-key", new KakaoSdk.Hosts(server.getHostName() + ":" + server.getPort(), "http"));
        // Requests then carry this token; the first test asserts the "Bearer test-token" header.
        AuthApiClient.getInstance().setAccessToken("test-token");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void picksFriendsAndGetsThemWithTheirConsents() throws Exception {
        AtomicReference<SelectedUsers> answer = new AtomicReference<>();
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        PickerClient.getInstance().selectFriends(app, new InternalFriendsParams("Invite"), false, (users, error) -> {
            answer.set(users);
            return Unit.INSTANCE;
        });
        PickerClientActivity activity = open();

        RecordedRequest friends = server.takeRequest(5, TimeUnit.SECONDS);
        // Only the prefix is checked, so parameters added after limit do not fail the test.
        assertTrue(friends.getPath(), friends.getPath().startsWith("/v1/friends/sdk?friend_type=TALK&friend_filter=NONE&limit=10000"));
        assertEquals("Bearer test-token", friends.getHeader("Authorization"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows exist only once the friends response is parsed and the list laid out on the main
        // looper.
        waitFor(() -> list.getChildCount() == 2);

        // Sorted by name: Ann (a user of the app) first, then Bob.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        // Done triggers the consent lookup that follows; the answer arrives only after it.
        activity.findViewById(R.id.done_btn_layout).performClick();

        RecordedRequest scopes = server.takeRequest(5, TimeUnit.SECONDS);
        // target_ids is percent-encoded [1]: only Ann's id is sent, because Bob's id is null.
        assertEquals("/v2/user/scopes/sdk?scope_group=FRIENDS_PICKER&target_ids=%5B1%5D", scopes.getPath());
        waitFor(() -> answer.get() != null);
        // Ann agreed to share her nickname and Talk messages; Bob uses no app, so his nickname is masked.
        assertEquals(2, answer.get().getTotalCount());
        assertEquals(new SelectedUser(1L, "uuid-ann", "Annie", null, true), answer.get().getUsers().get(0));
        // Bob's nickname "Bobby" comes back as "Bo***", and his id and consent flag are null.
        assertEquals(new SelectedUser(null, "uuid-bob", "Bo***", null, null), answer.get().getUsers().get(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksAChat() throws Exception {
        AtomicReference<SelectedChat> answer = new AtomicReference<>();
        PickerClient.getInstance().selectChat(app, new InternalChatParams("Share", ViewAppearance.AUTO,
                PickerOrientation.AUTO, Collections.singletonList(PickerChatFilter.REGULAR)), false, (chat, error) -> {
            answer.set(chat);
            return Unit.INSTANCE;
        });
        PickerClientActivity activity = open();

        // The single REGULAR filter becomes filter=REGULAR in the chat list query.
        assertEquals("/v1/api/talk/chat/list/sdk?filter=REGULAR&limit=10000", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);

        // Checking a second chat unchecks the first: one chat is picked.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.done_btn_layout).performClick();

        waitFor(() -> answer.get() != null);
        // Picks id 12, Team, with 5 members: the second click replaced the first.
        assertEquals(new SelectedChat(12L, "MultiChat", "Team", 5, false), answer.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backingOutAnswersCancelled() throws Exception {
        AtomicReference<Throwable> answer = new AtomicReference<>();
        // Default parameters; only the cancel path matters here.
        PickerClient.getInstance().selectFriends(app, new InternalFriendsParams(), false, (users, error) -> {
            assertNull(users);
            answer.set(error);
            return Unit.INSTANCE;
        });
        PickerClientActivity activity = open();

        activity.onBackPressed();

        waitFor(() -> answer.get() != null);
        // The error arrives as a Throwable, so it is cast to ClientError to read its cause.
        assertEquals(ClientErrorCause.Cancelled, ((ClientError) answer.get()).getReason());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aListFailingAfterTheUserLeftIsIgnored() throws Exception {
        // Set before the pickers start, so their list requests get the delayed 500.
        failing = true;
        PickerClient.getInstance().selectChat(app, new InternalChatParams(), false, (chat, error) -> Unit.INSTANCE);
        // The test passes if no exception is thrown while the failures are delivered after the
        // screen has gone.
        leaveBeforeTheAnswer();
        PickerClient.getInstance().selectFriends(app, new InternalFriendsParams(), false, (users, error) -> Unit.INSTANCE);
        leaveBeforeTheAnswer();
    }

    /** Backs out of the picker at once; its list's request then fails, after the screen has gone. */
    private void leaveBeforeTheAnswer() throws InterruptedException {
        // setup() runs the activity up to resumed, which sends its list request.
        ActivityController<PickerClientActivity> picker =
                Robolectric.buildActivity(PickerClientActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        picker.get().onBackPressed();
        // The activity is destroyed before the 300 ms delay ends, so the failure arrives after it
        // has gone.
        picker.pause().stop().destroy();
        // Waits up to 5 s for the request to reach the server before idling.
        server.takeRequest(5, TimeUnit.SECONDS);
        // 100 rounds of 10 ms, about a second, outlast the 300 ms delay, so the failure's
        // main-looper callbacks run.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private PickerClientActivity open() {
        // Takes the Intent that the PickerClient call started off the application's queue; it is
        // consumed, so each select call pairs with one open().
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PickerClientActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickerClientActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms give about 5 s; the looper is idled each round because the network
        // answers on other threads.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test with this assertion.
        assertTrue(condition.getAsBoolean());
    }
}

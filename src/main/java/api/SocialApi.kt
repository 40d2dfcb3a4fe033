/*
 * A client for a versioned social backend that reads and edits profiles, lists and manages
 * friends, sends chat messages and play invites, and uploads profile images. Each call posts a
 * named endpoint through the base client, then chains response checking, data extraction and a
 * model constructor onto the returned Deferred. Batch calls split their input into chunks sized by
 * remote configuration, post one request per chunk, await them together in GlobalScope and merge
 * the results. The base URL, session token and game account token are set in the constructor and
 * replaced together by update.
 */
package api

import app.profile2.FriendsList
import app.profile2.IdChatMessages
import app.profile2.IdIngameFriendInfo
import app.profile2.IdProfileImageComplete
import app.profile2.IdProfileImageStatus
import app.profile2.IdProfileImageUpload
import app.profile2.IdProfileInfo
import app.profile2.Friend2
import app.profile2.IdPublicProfile as PublicProfile
import app.profile2.IdPublicProfilePartial as PublicProfilePartial
import app.profile2.IdSetProfileResponse as SetProfileResponse
import app.ui.Either
import app.ui.RemoteConfigKey
import app.ui.mapFail
import app.ui.mapOfValueNotNull
import app.ui.onCancel
import app.ui.then
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdSocialAccount
import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONArray
import org.json.JSONObject

/**
 * The base URL gains the API version suffix, and a null or empty scid token is passed on as null.
 */
class SocialApi(url: String, account: IdAccount?, config: IdConfiguration) : BaseApiClient("$url/$API_VERSION", account?.scidToken.takeIf { !it.isNullOrEmpty() }) {
    // An empty configured token becomes null, so getProfileInfo sends no request parameters at all
    // instead of an empty token.
    var gameAccountToken: String? = config.gameAccountToken.ifEmpty { null }

    fun getProfile(): Deferred<IdProfile> =
        post("profile.get").then(::handleResponseData).then(::IdProfile)

    // The scid, appAccount and app values are each null when the account lacks that part.
    fun getProfile(account: IdSocialAccount): Deferred<PublicProfile> {
        val profileApp = account.appAccount?.app?.app
        return post("profile.get", mapOfValueNotNull(
            "scid" to account.scid?.scid,
            "appAccount" to account.appAccount?.account,
            "app" to profileApp
        ))
        .then(::handleResponseData).then(::PublicProfile)
    }

    fun getProfileWithProfileId(profileId: String): Deferred<PublicProfile> =
        post("profile.get", mapOf("profileId" to profileId))
            .then(::handleResponseData).then(::PublicProfile)

    // An empty list returns an already completed Deferred and sends no request. Otherwise each
    // chunk's JSON array is parsed in FULL format and all profiles are flattened into one list.
    fun getProfiles(friends: List<Friend2>): Deferred<List<PublicProfile>> {
        if (friends.isEmpty()) {
            return CompletableDeferred(listOf())
        }

        return fetchProfilesChunked(
                friends.map { IdSocialAccount.Scid(it.account) },
                "FULL"
        ) {
            it.flatMap(PublicProfile.Companion::parse)
        }
    }

    // Profiles are fetched with a null format and parsed as partial profiles, then matched back to
    // the input friends by account.
    fun getZenleLin(zenleLin: List<IdIngameFriend>): Deferred<List<IdIngameFriendInfo>> {
        if (zenleLin.isEmpty()) {
            return CompletableDeferred(listOf())
        }

        return fetchProfilesChunked(
                zenleLin.map(IdIngameFriend::account),
                null
        ) { list ->
            val publicProfileFetchResult = list.flatMap(PublicProfilePartial.Companion::parse)

            // If the server returns two profiles for one account, toMap keeps the last one.
            val scidToProfile = publicProfileFetchResult.map { Pair(it.account, it) }.toMap()
            // The output follows the order of zenleLin, one entry per friend. Friends the
            // server returned no profile for get a PublicProfilePartial holding only their
            // account.
            zenleLin.map { ingameFriend ->
                IdIngameFriendInfo(
                        ingameFriend.appAccount,
                        ingameFriend.username,
                        ingameFriend.realname,
                        ingameFriend.imageUrl,
                        ingameFriend.isFacebookFriend,
                        scidToProfile[ingameFriend.account] ?: PublicProfilePartial(ingameFriend.account)
                )
            }
        }
    }

    // Chunk size is the PROFILES_LIST_LIMIT remote value or 50, and at least 1, because chunked
    // rejects a size of 0. For example, 120 accounts with no remote value give chunks of 50, 50
    // and 20, so three requests. The transform receives one profiles array per chunk, in chunk
    // order.
    fun <T> fetchProfilesChunked(accounts: List<IdSocialAccount>, format: String?, transform: (List<JSONArray>) -> T): Deferred<T> {
        val requests = accounts.chunked((SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.PROFILES_LIST_LIMIT)?.toInt() ?: 50).coerceAtLeast(1)).map { accountChunk ->
            val scids = accountChunk.mapNotNull { it.scid?.scid }
            val appAccounts = accountChunk.mapNotNull { it.appAccount }
            // A list that is empty for this chunk is sent as null rather than as an empty JSON
            // array string.
            post("profiles.list", mapOfValueNotNull(
                    "scids" to JSONArray(scids).toString().takeIf { scids.isNotEmpty() },
                    "appAndAppAccounts" to JSONArray(appAccounts.map { it.appAndAppAccount }).toString().takeIf { appAccounts.isNotEmpty() },
                    "format" to format
            ))
            .then(::handleResponseData).then { it.getJSONArray("profiles") }
        }

        // awaitAll keeps the chunk order, and it fails as a whole if any single chunk request
        // fails.
        return GlobalScope.async { requests.awaitAll() }.then(transform)
    }

    // A null argument leaves that field null in the request, and the booleans are sent as the
    // strings true or false. The result pairs the updated profile with any warnings from the
    // response.
    fun setProfile(name: String? = null, avatarImageId: String? = null, isOfflineMode: Boolean? = null, blockIncomingFriendRequests: Boolean? = null): Deferred<SetProfileResponse> =
        post("profile.set", mapOfValueNotNull(
            "name" to name,
            "avatarImage" to avatarImageId,
            "forcedOfflineStatus" to isOfflineMode?.let { if (it) "true" else "false" },
            "blockIncomingFriendRequests" to blockIncomingFriendRequests?.let { if (it) "true" else "false" }
        ))
        .then(::handleResponseDataWithWarnings)
        .then { SetProfileResponse(IdProfile(it.first), it.second) }

    // On success this returns the name that was passed in, not any data from the server.
    fun validateProfile(name: String): Deferred<String> =
        post("profile.validate", mapOf("name" to name))
            .then(::handleResponse).then { name }

    // This call goes to session.init and sends the game account token when one is set.
    fun getProfileInfo(): Deferred<IdProfileInfo> =
        post("session.init", gameAccountToken?.let { mapOf("applicationAccountToken" to it) })
            .then(::handleResponseData).then(::IdProfileInfo)

    fun getFriends(): Deferred<FriendsList> =
            post("friends.list")
                    .then(::handleResponseData)
                    .then { it.getJSONArray("friends") }
                    .then(FriendsList.Companion::parse)

    fun getFriends(account: AccountId): Deferred<List<Friend2>> =
        post("friends.list", mapOfValueNotNull("scid" to account.scid))
            .then(::handleResponseData)
            .then { it.getJSONArray("friends") }
            .then(Friend2.Companion::parse)

    fun getChatMessages(feedId: String): Deferred<IdChatMessages> =
            post("chat/feed.messages",
                    mapOf("feedId" to feedId))
                    .then(::handleResponseData).then(::IdChatMessages)

    fun sendChatMessage(message: String, feedId: String): Deferred<Boolean> =
            post("chat/feed.send",
                    mapOf("feedId" to feedId, "message" to message))
                    .then(::handleResponse).then { true }

    // Chunk size comes from FRIENDS_RESPOND_REQUEST_LIMIT, with the same default of 50 and minimum
    // of 1. Each chunk resolves to a map from account to Left(true) or Right(exception), and the
    // chunk maps are merged with +, so on a duplicate key a later chunk wins.
    fun createFriendRequest(allAccounts: List<IdSocialAccount>, source: String?): Deferred<Map<IdSocialAccount, Either<Boolean, Exception>>> {
        val requests = allAccounts.chunked((SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.FRIENDS_RESPOND_REQUEST_LIMIT)?.toInt() ?: 50).coerceAtLeast(1)).map { scidChunk ->
            val scids = scidChunk.mapNotNull { it.scid }.map { it.scid }
            // Only app accounts of the app in the shared configuration are sent, and only their
            // account part.
            val appAccounts = scidChunk.mapNotNull { it.appAccount }.filter { it.app == SupercellId.sharedServices.configuration.app }.map { it.account }
            post("friends.createRequest", mapOfValueNotNull(
                    "scids" to JSONArray(scids).toString().takeIf { scids.isNotEmpty() },
                    "appAccounts" to JSONArray(appAccounts).toString().takeIf { appAccounts.isNotEmpty() },
                    "source" to source
            ))
            .then(::handleResponseData).then { data ->
                val responseSCIDs: Map<IdSocialAccount, Either<Boolean, Exception>> = data.optJSONObject("scids")?.let { scidsData ->
                    scidsData.keys().asSequence().map {
                        // Keys of the scids object are rebuilt as scid accounts. An entry counts
                        // as accepted only if handleResponse returns without throwing on it.
                        IdSocialAccount.Scid(AccountId(it)) to (try {
                            handleResponse(scidsData.getJSONObject(it))
                            Either.Left(true)
                        } catch (e: Exception) {
                            Either.Right(e)
                        })
                    }.toMap()
                } ?: mapOf()

                val responseAppAccounts: Map<IdSocialAccount, Either<Boolean, Exception>> = data.optJSONObject("appAccounts")?.let { appAccountsData ->
                    appAccountsData.keys().asSequence().map {
                        // Response keys are rebuilt with the configured app, which matches the
                        // filter applied to the request.
                        IdSocialAccount.AppAccount(IdAppAccount(it, SupercellId.sharedServices.configuration.app)) to (try {
                            handleResponse(appAccountsData.getJSONObject(it))
                            Either.Left(true)
                        } catch (e: Exception) {
                            Either.Right(e)
                        })
                    }.toMap()
                } ?: mapOf()

                // The scid results and app account results are merged into one map, and an app
                // account entry replaces a scid entry with an equal key.
                responseSCIDs + responseAppAccounts
            }.mapFail { exception ->
                // If there's any error reported, always report every account as failed
                scidChunk.associateWith<IdSocialAccount, Either<Boolean, Exception>> { Either.Right(exception) }
            }
        }

        return GlobalScope.async { requests.awaitAll() }.then { it.reduce { a, b -> a + b } }
    }

    // This sends the same scid, appAccount and app fields as getProfile(account).
    fun cancelFriendRequest(account: IdSocialAccount): Deferred<Boolean> {
        val profileApp = account.appAccount?.app?.app
        return post("friends.cancelRequest", mapOfValueNotNull(
                "scid" to account.scid?.scid,
                "appAccount" to account.appAccount?.account,
                "app" to profileApp
        ))
        .then(::handleResponse).then { true }
    }

    // Each scid entry is checked and its data extracted before it is parsed into a PublicProfile.
    // Any exception thrown while doing so becomes a Right for that scid alone.
    fun acceptFriendRequest(allAccounts: List<AccountId>): Deferred<Map<AccountId, Either<PublicProfile, Exception>>> {
        val requests = allAccounts.chunked((SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.FRIENDS_RESPOND_REQUEST_LIMIT)?.toInt() ?: 50).coerceAtLeast(1)).map { scidChunk ->
            post("friends.acceptRequest", mapOfValueNotNull("scids" to JSONArray(scidChunk.mapNotNull { it.scid }).toString()))
                .then(::handleResponseData).then { data ->
                    val responseSCIDs: Map<AccountId, Either<PublicProfile, Exception>> = data.optJSONObject("scids")?.let { scidsData ->
                        scidsData.keys().asSequence().map {
                            AccountId(it) to (try {
                                Either.Left(PublicProfile(handleResponseData(handleResponse(scidsData.getJSONObject(it)))))
                            } catch (e: Exception) {
                                Either.Right(e)
                            })
                        }.toMap()
                    } ?: mapOf()

                    responseSCIDs
                }.mapFail { exception ->
                    // If there's any error reported, always report every scid as failed
                    scidChunk.associateWith<AccountId, Either<PublicProfile, Exception>> { Either.Right(exception) }
                }
        }

        return GlobalScope.async { requests.awaitAll() }.then { it.reduce { a, b -> a + b } }
    }

    // The invite type and payload are sent unchanged with every chunk. Each scid gets Left(true)
    // if its entry passes handleResponse, and Right with the thrown exception otherwise.
    fun inviteFriendsToPlay(allAccounts: List<AccountId>, type: String, payload: String): Deferred<Map<AccountId, Either<Boolean, Exception>>> {
        val requests = allAccounts.chunked((SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.FRIENDS_RESPOND_REQUEST_LIMIT)?.toInt() ?: 50).coerceAtLeast(1)).map { scidChunk ->
            post("friends.sendInviteToPlay", mapOfValueNotNull("scids" to JSONArray(scidChunk.map(AccountId::scid)).toString(), "inviteType" to type, "invitePayload" to payload))
                    .then(::handleResponseData).then { checkedScIds ->
                        val responseSCIDs: Map<AccountId, Either<Boolean, Exception>> = checkedScIds.optJSONObject("scids")?.let { scidsData ->
                            scidsData.keys().asSequence().map {
                                AccountId(it) to (try {
                                    handleResponse(scidsData.getJSONObject(it))
                                    Either.Left(true)
                                } catch (e: Exception) {
                                    Either.Right(e)
                                })
                            }.toMap()
                        } ?: mapOf()

                        responseSCIDs
                    }.mapFail { exception ->
                        // If there's any error reported, always report every scid as failed
                        scidChunk.associateWith<AccountId, Either<Boolean, Exception>> { Either.Right(exception) }
                    }
        }

        return GlobalScope.async { requests.awaitAll() }.then { it.reduce { a, b -> a + b } }
    }

    fun rejectFriendRequest(account: AccountId): Deferred<Boolean> = friendAction(account, "friends.rejectRequest")

    fun removeFriend(account: AccountId): Deferred<Boolean> = friendAction(account, "friends.remove")

    fun rejectInviteToPlay(account: AccountId): Deferred<Boolean> = friendAction(account, "friends.rejectInviteToPlay")

    // This is shared by reject, remove and rejectInviteToPlay. The signature is the endpoint name,
    // and success is reported as true once handleResponse passes.
    fun friendAction(account: AccountId, signature: String): Deferred<Boolean> =
        post(signature, mapOf("scid" to account.scid))
            .then(::handleResponse).then { true }

    // The bitmap is compressed to JPEG at quality 80 and sent as Base64 without line breaks, so
    // the string has no newline characters.
    fun uploadProfileImage(image: Bitmap): Deferred<IdProfileImageUpload> {
        val jpegData = ByteArrayOutputStream().use { stream ->
            image.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            stream.toByteArray()
        }

        val request = postCancellable("profile-image.upload", null, mapOf("image" to Base64.encodeToString(jpegData, Base64.NO_WRAP)))
        // Cancelling the result also cancels the underlying request
        return request.then(::handleResponseData).then(::IdProfileImageUpload)
                .onCancel { request.cancel(it) }
    }

    fun getProfileImageUploadStatus(imageId: String): Deferred<IdProfileImageStatus> {
        // Cancelling the returned Deferred forwards the cancel cause to the underlying request, as
        // in uploadProfileImage.
        val request = postCancellable("profile-image.status", null, mapOf("imageId" to imageId))
        return request.then(::handleResponseData).then(::IdProfileImageStatus)
                .onCancel { request.cancel(it) }
    }

    fun completeProfileImageUpload(imageId: String, accept: Boolean): Deferred<IdProfileImageComplete> {
        // The accept flag is sent as the string true or false.
        val request = postCancellable("profile-image.complete", null, mapOf("imageId" to imageId, "accept" to accept.toString()))
        return request.then(::handleResponseData).then(::IdProfileImageComplete)
                .onCancel { request.cancel(it) }
    }

    // This reports another account's image by its URL. It succeeds with true once handleResponse
    // passes.
    fun reportImage(scid: AccountId, imageURL: String): Deferred<Boolean> =
        post("profile-image.report", mapOf("scid" to scid.scid, "imageURL" to imageURL))
            .then(::handleResponse).then { true }

    fun reportName(scid: AccountId, name: String): Deferred<Boolean> =
        post("profile.report", mapOf("scid" to scid.scid, "name" to name))
            .then(::handleResponse).then { true }

    // This returns the same object after checkResponse, so calls can chain it in the same way as
    // handleResponseData.
    override fun handleResponse(jsonObject: JSONObject): JSONObject {
        checkResponse(jsonObject)

        return jsonObject
    }

    override fun handleResponseData(jsonObject: JSONObject): JSONObject = extractData(jsonObject)

    // Warnings are read from the top level of the response, not from its data
    private fun handleResponseDataWithWarnings(json: JSONObject): Pair<JSONObject, List<String>> {
        // The extracted data and the warnings come from the same response object. Warnings that
        // are JSON null or are not strings are dropped, so an array holding a string, a null and a
        // number yields only the string.
        val data = extractData(json)
        val warnings = json.optJSONArray("warnings")?.let { array ->
            (0 until array.length()).mapNotNull { index ->
                array.opt(index)?.takeUnless { it == JSONObject.NULL } as? String
            }
        } ?: listOf()

        return data to warnings
    }

    companion object {
        /**
         * This suffix is added to the base URL both in the constructor and in update.
         */
        const val API_VERSION = "v3"
    }

    // This repeats the constructor's derivation of URL, token and game account token, so a client
    // can be pointed at a new account or configuration without being rebuilt.
    fun update(url: String, account: IdAccount?, config: IdConfiguration) {
        configure("$url/$API_VERSION", account?.scidToken.takeIf { !it.isNullOrEmpty() })
        gameAccountToken = config.gameAccountToken.ifEmpty { null }
    }
}

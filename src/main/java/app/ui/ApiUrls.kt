package app.ui

data class ApiUrls(val productionScidEnabled: Boolean) {

    companion object {
        const val DEFAULT_BASE_URL: String = "https://game-server.example"

        /**
         * Scheme, host and port every URL below starts with (the web socket gets ws/wss for
         * http/https). A run may point all clients, the web socket and the assets at another server,
         * e.g. a local stand-in, by setting this before SupercellId.setupWithDelegate:
         * ApiUrls.baseUrl = "https://127.0.0.1:8443". The clients speak HTTPS only.
         */
        @JvmStatic
        var baseUrl: String = DEFAULT_BASE_URL
    }

    val ingameAccountApiUrl: String
    val ingameSettingsApiUrl: String
    val eventApiUrl: String
    val socialApiUrl: String
    val presenceApiUrl: String
    val inventoryApiUrl: String
    val accountApiUrl: String
    val assetsUrl: String
    val webSocketUrl: String

    init {
        ingameAccountApiUrl = if (productionScidEnabled) {
            "$baseUrl/api/ingame/account"
        } else {
            "$baseUrl/api/ingame/account"
        }
        ingameSettingsApiUrl = ingameAccountApiUrl
        eventApiUrl = if (productionScidEnabled) {
            "$baseUrl/api/event"
        } else {
            "$baseUrl/api/event"
        }
        socialApiUrl = if (productionScidEnabled) {
            "$baseUrl/api/social"
        } else {
            "$baseUrl/api/social"
        }
        presenceApiUrl = if (productionScidEnabled) {
            "$baseUrl/api/presence"
        } else {
            "$baseUrl/api/presence"
        }
        inventoryApiUrl = if (productionScidEnabled) {
            "$baseUrl/api/inventory"
        } else {
            "$baseUrl/api/inventory"
        }
        accountApiUrl = if (productionScidEnabled) {
            "$baseUrl/api/account"
        } else {
            "$baseUrl/api/account"
        }
        assetsUrl = "$baseUrl/scid-assets"
        webSocketUrl = "${baseUrl.replaceFirst("http", "ws")}/api/websocket"
    }
}

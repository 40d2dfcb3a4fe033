package app.ui

data class ApiUrls(val productionScidEnabled: Boolean) {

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
            "https://game-server.example/api/ingame/account"
        } else {
            "https://game-server.example/api/ingame/account"
        }
        ingameSettingsApiUrl = ingameAccountApiUrl
        eventApiUrl = if (productionScidEnabled) {
            "https://game-server.example/api/event"
        } else {
            "https://game-server.example/api/event"
        }
        socialApiUrl = if (productionScidEnabled) {
            "https://game-server.example/api/social"
        } else {
            "https://game-server.example/api/social"
        }
        presenceApiUrl = if (productionScidEnabled) {
            "https://game-server.example/api/presence"
        } else {
            "https://game-server.example/api/presence"
        }
        inventoryApiUrl = if (productionScidEnabled) {
            "https://game-server.example/api/inventory"
        } else {
            "https://game-server.example/api/inventory"
        }
        accountApiUrl = if (productionScidEnabled) {
            "https://game-server.example/api/account"
        } else {
            "https://game-server.example/api/account"
        }
        assetsUrl = "https://game-server.example/scid-assets"
        webSocketUrl = ""
    }
}

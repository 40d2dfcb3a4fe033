/*
 * Runs on the main looper, where AssetCache posts it, and hands one waiting receiver its asset
 * tagged EXTERNAL.
 */
package app.cache

class ReceiverNotifyTask<C>(
    val receiver: AssetCache.MissingAssetData<(C, LoadSource) -> Unit>,
    assetName: String,
    val value: C
) : Runnable {

    override fun run() {
        receiver.receiver(value, LoadSource.EXTERNAL)
    }

}

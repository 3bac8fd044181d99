/*
 * Runs one asset copy on a worker thread and posts its outcome to AssetCopier's handler.
 */
package com.evvalio.apps.processcenter.android.util;

class CopyAssetsTask implements Runnable {
    final String assetPath;
    final String targetPath;
    final AssetCopier owner;

    CopyAssetsTask(AssetCopier assetCopier, String assetPath, String targetPath) {
        owner = assetCopier;
        this.assetPath = assetPath;
        this.targetPath = targetPath;
    }

    @Override
    public void run() {
        // Runs synchronously on this thread, so succeeded is read only after the whole tree has
        // been processed.
        owner.copyAssetEntry(owner.context, assetPath, targetPath);
        if (owner.succeeded) {
            owner.handler.obtainMessage(1).sendToTarget();
        } else {
            // The error text travels in the message object for CallbackHandler to pass on.
            owner.handler.obtainMessage(0, owner.errorMessage).sendToTarget();
        }
    }
}

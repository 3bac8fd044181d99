package com.evvalio.byod.portal.modellib.rong;

import io.rong.imkit.plugin.ImagePlugin;

/**
 * Album plugin of the chat input panel (pictures and videos from the system gallery); it is the
 * IMKit image plugin under the name PortalExtensionModule gives it.
 */
public class ImageVideoPlugin extends ImagePlugin {
}

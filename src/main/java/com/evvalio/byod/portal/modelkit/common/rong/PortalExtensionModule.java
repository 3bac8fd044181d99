/*
 * Decides which Rong input-panel plugins a conversation offers, while leaving the default emoticon
 * tabs unchanged. Group and private chats get image, location and file plugins, plus voice and
 * video only when the PortalEnv flags enable them; every other conversation type gets only the
 * image plugin. A new list is built on each call, so flag changes take effect the next time
 * plugins are requested.
 */
package com.evvalio.byod.portal.modelkit.common.rong;

import com.evvalio.byod.portal.util.PortalEnv;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PortalExtensionModule extends DefaultExtensionModule {
	@Override
	public List<IEmoticonTab> getEmoticonTabs() {
		return super.getEmoticonTabs();
	}

	@Override
	public List<IPluginModule> getPluginModules(
			Conversation.ConversationType conversationType) {
		// Plugins appear in the order they are added: image, location, voice, video, file.
		List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
		IPluginModule imagePlugin = new ImagePlugin();
		IPluginModule baiduLocationPlugin = new BaiduLocationPlugin();
		IPluginModule audioPlugin = new AudioPlugin();
		IPluginModule videoPlugin = new VideoPlugin();
		IPluginModule filePlugin = new FilePlugin();
		// Only GROUP and PRIVATE get the full set; any other type, such as a system or
		// customer-service conversation, falls to the image-only branch.
		if (conversationType.equals(Conversation.ConversationType.GROUP)
				|| conversationType.equals(Conversation.ConversationType.PRIVATE)) {
			pluginModules.add(imagePlugin);
			pluginModules.add(baiduLocationPlugin);
			// Voice and video are checked separately, so either one can be present without the
			// other.
			if(PortalEnv.getInstance().isEnableVoice())
				pluginModules.add(audioPlugin);
			if(PortalEnv.getInstance().isEnableVideo())
				pluginModules.add(videoPlugin);
			pluginModules.add(filePlugin);
		} 
		else {
			pluginModules.add(imagePlugin);
		}
		return pluginModules;
	}
}

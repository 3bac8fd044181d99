// Stand-in for the RongCloud IM kit (not served by any registry): the kit's own input module: picture and file
// entries, no emoji tabs.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        plugins.add(new FilePlugin());
        return plugins;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // This returns no emoji tab, unlike the kit's module, whose list holds its built-in emoji
        // tab.
        return new ArrayList<>();
    }

    @Override
    public void onDisconnect() {
    }
}

// Stand-in for the RongCloud IM kit (not served by any registry): a module that adds input panel entries and
// emoji tabs to the chat input (RongExtension) and hears the kit's connect and receive events.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface IExtensionModule {
    void onInit(String appKey);

    void onConnect(String token);

    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();

    void onReceivedMessage(Message message);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();

    void onDisconnect();
}

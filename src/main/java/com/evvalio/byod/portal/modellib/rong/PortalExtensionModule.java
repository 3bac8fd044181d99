/*
 * Chooses which input plugins the extension panel offers in a conversation. Private and group
 * chats always get the album, location and file plugins, plus short video, voice and video
 * depending on the portal's settings; every other conversation type gets only the album plugin.
 * Emoticon tabs are left as the default module builds them.
 */
package com.evvalio.byod.portal.modellib.rong;

import android.text.TextUtils;

import com.evvalio.byod.portal.util.PortalEnv;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

import java.util.ArrayList;
import java.util.List;

public class PortalExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return super.getEmoticonTabs();
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        // Every plugin is created on each call, even those that end up unused.
        ImageVideoPlugin systemPlugin = new ImageVideoPlugin();//系统相册插件
        BaiduLocationPlugin locationPlugin = new BaiduLocationPlugin(); //地图插件
        AudioPlugin audioPlugin = new AudioPlugin();
        VideoPlugin videoPlugin = new VideoPlugin();
        FilePlugin filePlugin = new FilePlugin();
        SightPlugin sightPlugin = new SightPlugin();
        //对单聊、群聊插件的定制化－拍摄视频、位置、语音、视频、文件功能操作
        if (conversationType.equals(Conversation.ConversationType.GROUP) || conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            pluginModules.add(systemPlugin);
            // Short video needs both a navigation server and a file server address; if either is
            // empty the plugin is left out.
            if (!TextUtils.isEmpty(PortalEnv.getInstance().getNaviServer()) && !TextUtils.isEmpty(PortalEnv.getInstance().getFileServer())) {
                pluginModules.add(sightPlugin);
            }
            pluginModules.add(locationPlugin);
            if (PortalEnv.getInstance().isEnableVoice()) {
                pluginModules.add(audioPlugin);
            }
            if (PortalEnv.getInstance().isEnableVideo()) {
                pluginModules.add(videoPlugin);
            }
            pluginModules.add(filePlugin);
        } else {//其他会话类型
            pluginModules.add(systemPlugin);
        }

        // Plugins appear in the order added: with both servers set, voice on and video off, a
        // group chat gets album, short video, location, audio, file.
        return pluginModules;
    }
}

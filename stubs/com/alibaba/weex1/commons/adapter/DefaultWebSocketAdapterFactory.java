// Stand-in for the Weex playground commons (com.alibaba.weex1.commons, not served by any registry): an
// adapter handed to InitConfig; the stand-in engine renders nothing, so it is never asked for anything.
package com.alibaba.weex1.commons.adapter;

public class DefaultWebSocketAdapterFactory {
}

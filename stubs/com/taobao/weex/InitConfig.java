// Stand-in for the Weex SDK (com.taobao.weex; the served SDK needs its native JS engine, which does not
// load on the JVM): the adapters handed to WXSDKEngine.initialize. The stand-in keeps them and uses none.
package com.taobao.weex;

public class InitConfig {

    private final Object imgAdapter;
    private final Object debugAdapter;
    private final Object webSocketAdapterFactory;
    private final Object jsExceptionAdapter;

    private InitConfig(Builder b) {
        imgAdapter = b.imgAdapter;
        debugAdapter = b.debugAdapter;
        webSocketAdapterFactory = b.webSocketAdapterFactory;
        jsExceptionAdapter = b.jsExceptionAdapter;
    }

    public static class Builder {
        private Object imgAdapter;
        private Object debugAdapter;
        private Object webSocketAdapterFactory;
        private Object jsExceptionAdapter;

        public Builder setImgAdapter(Object adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setDebugAdapter(Object adapter) {
            debugAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(Object factory) {
            webSocketAdapterFactory = factory;
            return this;
        }

        public Builder setJSExceptionAdapter(Object adapter) {
            jsExceptionAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}

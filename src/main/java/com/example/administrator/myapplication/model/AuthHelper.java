/*
 * Asks a local service over TCP on the loopback address for signatures, user data and certificate
 * data. Each public request method formats an XML body and hands it, with a numeric request code,
 * to a SocketRequestThread. It waits for that thread with join and then parses the XML reply that
 * the thread left in the static lastResponse. The thread frames the request as three 4-byte
 * big-endian fields (version, code, body length) followed by the UTF-8 body. It reads back a
 * 12-byte header and then a body of the announced length. Every call resets lastResponse to empty
 * before starting, so an empty string after join means no usable reply.
 */
package com.example.administrator.myapplication.model;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuthHelper {

    /**
     * Log tag for every message written by this class and its request thread.
     */
    private static  String TAG = "WstAuthCtrl";
    /**
     * Written by the worker thread and read by the caller after join, which makes the write
     * visible to the caller. It stays empty when the thread fails, or when the reply header has a
     * nonzero status or a size of zero.
     */
    private static String lastResponse;

    /**
     * Returns true at the first non-whitespace character: "  a" gives true, while null, "" and "
     * " give false.
     */
    private static boolean isNotBlank(String str) {
        if (null == str)
            return false;
        
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return false;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取签名信息
     *
     * @return 签名信息
     */
    public String getSignInfo(String value) {
        // Stays null unless a Sign element is found in the reply.
        String signVal = null;
        lastResponse ="";
        String messageSend = String.format( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<AuthTerminalActive>"+
                "<RandomNum>%s</RandomNum>"+
                "</AuthTerminalActive>", value);

        // Request code 203 goes into the low byte of the header's code field.
        SocketRequestThread socketREquest = new SocketRequestThread( messageSend, 203 );
        socketREquest.start();

        try {
            // Blocks until the thread ends, which includes a connect that can wait up to 10
            // seconds. If the wait is interrupted, the result is null.
            socketREquest.join();
        } catch (Exception e) {
            
            return signVal;
        }

        if (lastResponse.length() <= 0) {
            
            return signVal;
        }
        //解析获取信息
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(lastResponse.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream,"utf-8");
            int type = parser.getEventType();
            String localName;
            //遍历所有节点
            while(type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        localName = parser.getName();
                        if(localName.equalsIgnoreCase("Sign")) {
                            signVal = parser.nextText();
                        }
                        break;
                }
                type = parser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            Log.i(TAG, "getSignInfo  pase Exception " + e.toString());
            return null;
        }

        // 解析读取数据，代码如下
        try {
            // Second pass over the same text with DOM. If an element named exactly Sign exists,
            // the text of the first one (including text inside any child elements) replaces the
            // pull result. Any failure here is ignored, so the pull result stands.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Rejects documents that carry a DOCTYPE; a parser that lacks this feature parses
                // without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持该特性时继续解析
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            ByteArrayInputStream is = new ByteArrayInputStream(lastResponse.getBytes());
            Document document = db.parse(is);
            NodeList Nodes = document.getElementsByTagName("Sign");
            if(Nodes != null && Nodes.getLength() > 0) {
                signVal = Nodes.item(0).getTextContent();
                
            }
        }catch (Exception e)
        {
            
        }
        return signVal;
    }

    /**
     * 获取签名信息和证书的token
     *
     * @return 签名信息和证书的token
     */
    public String getSignToken(String value) {
        String ret = null;
        lastResponse= "";
        String messageSend = String.format( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<AuthTerminalActive>"+
                "<RandomNum>%s</RandomNum>"+
                "</AuthTerminalActive>", value );
        // Same body layout as getSignInfo, but with request code 210.
        SocketRequestThread socketREquest = new SocketRequestThread( messageSend, 210 );
        socketREquest.start();

        try {
            socketREquest.join();
        } catch (Exception e) {
            Log.i(TAG, "getSignInfo Thread Exception" + e.toString());
            return null;
        }

        if (lastResponse.length() <= 0) {
            Log.i(TAG, "getSignInfo mDataResult Exception");
            return null;
        }

        //解析获取信息
        try {
            // The whole reply text is logged before parsing.
            Log.i(TAG, "getSignToken mDataResult = " + lastResponse);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(lastResponse.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream,"utf-8");
            int type = parser.getEventType();
            //遍历所有节点
            while(type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:

                        // The last SignValAndToken tag, matched in any case, wins. With no such
                        // tag the method returns null even though the reply was non-empty.
                        if(parser.getName().equalsIgnoreCase("SignValAndToken")) {
                            ret = parser.nextText();
                            
                        }

                        break;
                }
                type = parser.next();
            }
            inputStream.close();
            return ret;
        } catch (Exception e) {
            Log.i(TAG, "getSignInfo  pase Exception " + e.toString());
            
            return null;
        }
    }

    //用户信息--接口201 - 返回数据UserInfo对象
    public class UserInfo2 {
        /**
         * Both fields stay null until a matching tag is read. This is an inner class, so an
         * instance needs an enclosing AuthHelper.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            // Null fields print as "null", e.g. "id = 7,name = null".
            String usefullifestart = "id = "+id+",name = "+name;
            return usefullifestart;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    /**
     * The user info (code 201) under the name and type the form screens use; null when the agent
     * does not answer.
     */
    public UserInfo getUserInfo() {
        UserInfo2 info = getAuthUserInfo();
        if (info == null) {
            return null;
        }
        // Copies id and name one by one into the subclass instance.
        UserInfo user = new UserInfo();
        user.setId(info.getId());
        user.setName(info.getName());
        return user;
    }

    /** The form screens' name of UserInfo2. */
    public class UserInfo extends UserInfo2 {
    }

    public UserInfo2 getAuthUserInfo() {
        UserInfo2 userInfo = null;
        lastResponse= "";
        // Code 201 sends no body, so the length field is zero and only the 12-byte header is
        // written.
        SocketRequestThread socketRequest = new SocketRequestThread( "", 201 );
        socketRequest.start();
        try {
            socketRequest.join();
        }
        catch (Exception e)
        {
            Log.i(TAG, "getAuthUserInfo  exception = " + e.toString());
            
            return null;
        }
        if (lastResponse.length() <= 0) {
            Log.i(TAG, "getAuthUserInfo  mDataResult error...");
            
            return null;
        }

        // 解析读取数据，代码如下
        try {
            // Created before parsing, so a reply without UserID or UserName still returns a
            // non-null object with null fields.
            userInfo = new UserInfo2();
            ByteArrayInputStream inputStream = new ByteArrayInputStream( lastResponse.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            int type = parser.getEventType();
            //遍历所有节点
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String localName = parser.getName();
                        // Tag names match in any letter case; a repeated tag overwrites the
                        // earlier value, so the last one wins.
                        if (localName.equalsIgnoreCase("UserID")) {
                            userInfo.setId(parser.nextText());
                        } else if (localName.equalsIgnoreCase("UserName")) {
                            userInfo.setName(parser.nextText());
                        }
                        break;
                }
                type = parser.next();
            }

            inputStream.close();

        }catch (IOException e){
            e.printStackTrace();
            
            Log.i(TAG, "getAuthUserInfo IOException = " + e.toString());
            
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            
            Log.i(TAG, "getAuthUserInfo XmlPullParserException = " + e.toString());
            return null;
        }
        
        return userInfo;
    }

    /**
     * 获取证书信息
     *
     * @param certType 证书类型
     * @return 证书信息
     */
    public CertInfo getCertInfo(int certType) {
        lastResponse= "";
        // Returned as is if no UserCertInfo tag appears; its fields then come from matching tags
        // anywhere in the reply.
        CertInfo	certInfo = new CertInfo();

        // certType is written as decimal text, e.g. 2 becomes <CertType>2</CertType>; the request
        // code is 214.
        String messageSend = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?><AuthTerminalActive><CertType>%s</CertType></AuthTerminalActive>", certType);

        SocketRequestThread socketREquest = new SocketRequestThread(messageSend, 214 );
        socketREquest.start();

        try {
            socketREquest.join();
        }catch (Exception e) {
            Log.i(TAG, "getCertInfo  Thread exception = " + e.toString());
            
            return null;
        }


        if (lastResponse.length() <= 0) {
            Log.i(TAG, "getCertInfo  mDataResult is null");
            
            return null;
        }

        ByteArrayInputStream inputStream = new ByteArrayInputStream( lastResponse.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        try{
            parser.setInput(inputStream,"utf-8");
        }
        catch (XmlPullParserException e1) {
            e1.printStackTrace();
            
            Log.e(TAG, "getCertInfo  XmlPullParserException = " + e1.toString());
            return null;
        }

        try {
            int type = parser.getEventType();
            //遍历所有节点
            while(type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String localName = parser.getName();

                        // Each UserCertInfo start tag replaces the object with an empty one.
                        // Fields read before that tag are dropped, and with several such elements
                        // only the last one's fields remain.
                        if(parser.getName().equalsIgnoreCase("UserCertInfo")) {
                            //获取相关数据信息
                            certInfo = new CertInfo();
                        }

                        else if(localName.equalsIgnoreCase("UserID")) {
                            certInfo.setUserId(parser.nextText());
                        }

                        else if(localName.equalsIgnoreCase("DNCode")) {
                            certInfo.setDnCode(parser.nextText());
                        }

                        else if(localName.equalsIgnoreCase("AlgoBytes")) {
                            // Integer.valueOf throws NumberFormatException on non-numeric text
                            // such as an empty element. The catch below then returns the fields
                            // read so far.
                            certInfo.setAlgoBytes(Integer.valueOf(parser.nextText()).intValue());
                        }

                        else if(localName.equalsIgnoreCase("Versions")) {
                            certInfo.setVersions(Integer.valueOf(parser.nextText()).intValue());
                        }
                        else if(localName.equalsIgnoreCase("DisName")) {
                            certInfo.setDisName(parser.nextText());
                        }

                        else if(localName.equalsIgnoreCase("DNStringAll")) {
                            certInfo.setDnStringAll(parser.nextText());
                        }

                        else if(localName.equalsIgnoreCase("IssuerDisName")) {
                            certInfo.setIssuerDisName(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("IssuerDNStringAll")) {
                            certInfo.setIssuerDnStringAll(parser.nextText());
                        }

                        else if(localName.equalsIgnoreCase("CertSerial")) {
                            certInfo.setCertSerial(parser.nextText());
                        }

                        else if(localName.equalsIgnoreCase("EMail")) {
                            certInfo.setEmail(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("Org")) {
                            certInfo.setOrg(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("OrgUnit")) {
                            certInfo.setOrgUnit(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("City")) {
                            certInfo.setCity(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("State")) {
                            certInfo.setState(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("Descption")) {
                            certInfo.setDescription(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("UniqueId")) {
                            certInfo.setUniqueId(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("beginTime")) {
                            certInfo.setBeginTime(parser.nextText());
                        }
                        else if(localName.equalsIgnoreCase("endTime")) {
                            certInfo.setEndTime(parser.nextText());
                        }

                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "getCertInfo  Exception = " + e.toString());
            
            return certInfo;
        }
        
        return certInfo;
    }

    /**
     * Reads up to four bytes from aBegin as one big-endian number; if fewer bytes remain, it reads
     * only those. Example: bytes 00 00 01 2C give 0x12C = 300. Null data or an offset past the end
     * gives 0. If four bytes are read and the first has its top bit set, the result is negative.
     */
    private static int readBigEndianInt(byte[] aData, int aBegin) {
        if( (aData == null) ||
                (aBegin >= aData.length) )
            return( 0 ) ;

        int ret_val = 0 ;
        int data_len = Math.min( 4, aData.length - aBegin ) ;
        for(int i = 0; i < data_len; i++) {
            ret_val += ((int)aData[aBegin + i] & 0xff) << (8 * (data_len - 1 - i)) ;
        }
        return( ret_val ) ;
    }

    /**
     * Handles one request and one reply per thread; the reply reaches the caller only through
     * lastResponse.
     */
    static class SocketRequestThread extends Thread {
        String request;
        int code;

        public SocketRequestThread(String request, int code){
            this.request = request;
            this.code = code;
        }

        @Override
        public void run() {
            super.run();
            Socket socket = null;
            try {
                socket = new Socket();
                // Each header field is 4 bytes, big-endian. The version is always 1, and only the
                // low byte of the code is set, so 214 is sent as 00 00 00 D6.
                byte[] version = new byte[4];
                byte[] code = new byte[4];
                byte[] size = new byte[4];
                byte[] data = null;
                version[3] = 1;
                code[3] = (byte)this.code;
                try {
                    data = request.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage() );
                    e.printStackTrace();
                }
                // data is read only when the request is non-empty.
                int dataLen = request != null && !(request.equals( "" )) ? data.length : 0;
                byte[] message = new byte[12 + dataLen];
                for (int i = 0; i < 4; i++)
                    message[i] = version[i];
                for (int i = 0; i < 4; i++)
                    message[i + 4] = code[i];
                // For a blank request the size bytes stay zero. Example: a 300-byte body gives
                // size bytes 00 00 01 2C.
                if (isNotBlank( request )) {
                    int pos = 3;
                    for (int i = 0; i < 4; i++) {
                        size[pos--] = (byte) (dataLen >> (8 * i));
                    }
                }
                for (int i = 0; i < 4; i++)
                    message[i + 8] = size[i];
                for (int i = 0; i < dataLen; i++)
                    message[i + 12] = data[i];
                // Connects with a 10000 ms timeout.
                socket.connect( new InetSocketAddress( "127.0.0.1", 10318 ), 10000 );
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write( message );
                //从socket读数据
                InputStream inputStream = socket.getInputStream();
                // 读Version Code 和 Size
                final int MAX_HEADER_SIZE = 12 ;
                byte[] dataBuffer = new byte[MAX_HEADER_SIZE];
                inputStream.read(dataBuffer, 0, MAX_HEADER_SIZE);
                // Reply header bytes 4 to 7 are read as a status. Any nonzero status ends the
                // thread with lastResponse left empty, and so does a size of zero or less.
                int error = readBigEndianInt(dataBuffer, 4);
                if (error != 0)
                {
                    return ;
                }
                int mSize = readBigEndianInt(dataBuffer, 8);
                if (mSize <= 0)
                {
                    return ;
                }
                ByteArrayOutputStream dataResultTmp = new ByteArrayOutputStream();
                // The buffer holds at most 8192 bytes. The loop stops once mSize bytes are read or
                // the stream ends; for mSize 20000 the reads are at most 8192, 8192 and 3616.
                byte[] chunk = new byte[Math.min(mSize, 8192)];
                int remaining = mSize;
                int readLen;
                while (remaining > 0
                        && (readLen = inputStream.read(chunk, 0, Math.min(chunk.length, remaining))) > 0) {
                    dataResultTmp.write(chunk, 0, readLen);
                    remaining -= readLen;
                }
                // Decoded with the platform default charset (UTF-8 on Android). The callers
                // re-encode it with getBytes() and parse it as UTF-8.
                lastResponse = new String(dataResultTmp.toByteArray());
            }catch (Exception e)
            {
                // Any failure, including a connect timeout, ends up here and leaves lastResponse
                // empty, as the caller reset it.
                request = "";
            } finally {
                // The socket is closed in every case, including the early returns on a bad header.
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}

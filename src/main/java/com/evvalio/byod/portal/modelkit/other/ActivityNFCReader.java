/*
 * Reads NFC tags while this screen is in front and turns each into a card id, shown text and a
 * server request. Launch intents and the foreground dispatch set up in onStart and onResume both
 * reach onNewIntent, which stores the tag id in cardId and then branches. Tags with NDEF support
 * go to readNfcTag, which parses the first record as text, shows it and passes it to hadleNFC.
 * Tags without NDEF are read raw only when they report MifareUltralight. hadleNFC posts the id and
 * text through RequestHelper and opens the returned URL in ActivityCordovaWeb.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.http.RequestHelper;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.modules.choosepersonmodule.ui.base.CallBackWithProgress2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;

public class ActivityNFCReader extends BaseActivity {
    /**
     * Built in onStart and handed to enableForegroundDispatch in onResume; onStart runs first, so
     * it is set by then.
     */
    private PendingIntent mPendingIntent;
    /**
     * Null on devices without NFC; onPause and onResume skip their calls then, and ifNFCUse shows
     * the disabled notice.
     */
    protected NfcAdapter mNfcAdapter;

    /**
     * Tag id as uppercase hex pairs joined by colons, set in onNewIntent before any read; hadleNFC
     * sends nothing while it is empty or null.
     */
    private String cardId;
    private String nfcResult;
    private Toolbar toolbar;
    private TextView titleText;

    private TextView tapText;
    private TextView resultText;
    private TextView disableText;

    /**
     * Masks each byte with 0xff so negative bytes map to 80–FF, then emits high nibble then low
     * nibble; {0x0A, (byte) 0xFF} gives "0AFF", and an empty array gives "".
     */
    private String ByteArrayToHexString(byte[] inarray) {
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String out = "";
        for (j = 0; j < inarray.length; ++j) {
            in = (int) inarray[j] & 0xff;
            i = (in >> 4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
        return out;
    }

    /**
     * Same hex form as ByteArrayToHexString, but null or an empty array returns null instead of an
     * empty string.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < bytes.length; i++) {
            buffer[0] = Character.toUpperCase(Character.forDigit(
                    (bytes[i] >>> 4) & 0x0F, 16));
            buffer[1] = Character.toUpperCase(Character.forDigit(bytes[i] & 0x0F, 16));
            stringBuilder.append(buffer);
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses byte order: each pair is reversed, then the whole string is reversed, which
     * restores the digits inside each pair. "0102" becomes "1020", then "0201". A trailing odd
     * character is dropped.
     */
    private String flipHexStr(String hexStr) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i <= hexStr.length() - 2; i += 2) {
            output.append(new StringBuilder(hexStr.substring(i, i + 2)).reverse());
        }
        return output.reverse().toString();
    }

    /**
     * The callback expects JSON with data.result and does nothing when either key is missing. The
     * request is sent only once cardId is set.
     */
    private void hadleNFC(final String nfc) {
        CallBackWithProgress2 callBackWithProgress2 = new CallBackWithProgress2(this, getApplicationContext().getString(R.string.portal_back_loading)) {
            @Override
            public void onSuccess2(String resultStr) {
                JSONObject jsonObject = JSON.parseObject(resultStr);
                if (jsonObject.containsKey("data")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    if (dataObj.containsKey("result")) {
                        String url = dataObj.getString("result");
                        try {
                            Intent intent = new Intent();
                            // If the URL has a sid query value, every occurrence of that value is
                            // replaced with the current sid from PortalEnv. replaceAll reads the
                            // old value as a regular expression.
                            String sid = Uri.parse(url).getQueryParameter("sid");
                            if (sid == null) {
                                intent.setData(Uri.parse(url));
                            } else {
                                intent.setData(Uri.parse(url.replaceAll(sid, PortalEnv.getInstance().getSid())));
                            }
                            intent.setClass(ActivityNFCReader.this, ActivityCordovaWeb.class);
                            intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                            intent.putExtra(ActivityWeb.TAG_TITLE, "");
                            intent.putExtra("nfcId", cardId);
                            intent.putExtra("nfcContent", nfc);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ActivityNFCReader.this, R.string.nfc_error_url, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };

        if (!TextUtils.isEmpty(cardId)){
            RequestHelper.handleNFC(cardId, nfc, this, callBackWithProgress2);
        }
    }

    /**
     * Returns null for anything but a well-known RTD_TEXT record. In the first payload byte, bit 7
     * selects UTF-16 over UTF-8 and the low six bits give the language-code length. With status
     * byte 0x02, the text is UTF-8 and starts at index 3. Any decoding failure becomes
     * IllegalArgumentException.
     */
    public static String parseTextRecord(NdefRecord ndefRecord) {
        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        try {
            byte[] payload = ndefRecord.getPayload();
            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 63;
            String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");
            String text = new String(payload, languageCodeLength + 1,
                    payload.length - languageCodeLength - 1, textEncoding);
            return text;
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Handles only ACTION_NDEF_DISCOVERED and reads only the first record of the first message. It
     * shows the text, or null for a non-text record, and then sends it. Any exception, including
     * one from parseTextRecord, is swallowed, so nothing further happens for that tag.
     */
    private void readNfcTag(Intent intent) {
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            NdefMessage[] messages = null;
            Parcelable[] rawmessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawmessages != null) {
                messages = new NdefMessage[rawmessages.length];
                for (int i = 0; i < rawmessages.length; i++) {
                    messages[i] = (NdefMessage) rawmessages[i];
                    // 获取该标签包含的字节数目
                    int size = messages[i].toByteArray().length;
                }
            }
            if (messages != null) {
                try {
                    NdefRecord mNdefRecord = messages[0].getRecords()[0];
                    String receiveStr = parseTextRecord(mNdefRecord);
                    showResult(receiveStr);
                    hadleNFC(receiveStr);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Hides the tap prompt and shows the result view with the given text.
     */
    private void showResult(String result) {
        tapText.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        disableText.setVisibility(View.GONE);
        resultText.setText(result);
    }

    /**
     * 每两个字符之间插入冒号，如 0A1B2C -> 0A:1B:2C
     */
    public String getCid(String cid) {
        String result = cid.replaceAll("(.{2})", "$1:");
        return result.substring(0, result.length() - 1);
    }

    /**
     * Returns true only when an adapter exists and is enabled. With no adapter it switches to the
     * disabled tip. With NFC off it opens showCloseDialog.
     */
    protected Boolean ifNFCUse() {
        Boolean blag = false;

        if (mNfcAdapter == null) {
            tapText.setVisibility(View.GONE);
            resultText.setVisibility(View.GONE);
            disableText.setVisibility(View.VISIBLE);
            return blag;
        } else if (mNfcAdapter != null) {
            if (!mNfcAdapter.isEnabled()) {
                showCloseDialog(this);
                return blag;
            } else
                return true;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_reader);

        ActionBar actionBar = setUpToolBar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back1);
        actionBar.setTitle("");
        titleText = (TextView) findViewById(R.id.common_title);
        titleText.setText(getApplicationContext().getString(R.string.nfc_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tapText = (TextView) findViewById(R.id.tap_card);
        resultText = (TextView) findViewById(R.id.text_result);
        disableText = (TextView) findViewById(R.id.disable_nfc_tips);

        // Fetched here as well because onStart has not run yet, and ifNFCUse below needs the
        // adapter.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(ActivityNFCReader.this);
        // started by the system for a scanned text tag (the manifest's NDEF_DISCOVERED filter)
        if (getIntent().hasExtra(NfcAdapter.EXTRA_TAG)) {
            // A tag that launched the activity is processed before the availability check below.
            onNewIntent(getIntent());
        }
        if (!ifNFCUse()) {
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Tag mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        byte id[] = mTag.getId();
        // Parses the id as a little-endian number. For example, id {0x01, 0x02} becomes "0201",
        // which is 513. An id that does not fit in a long leaves it null.
        Long l_id = null;
        try {
            l_id = Long.parseLong(flipHexStr(ByteArrayToHexString(id)), 16);
        } catch (NumberFormatException e) {
        }
        String s_id = bytesToHexString(id);
        Ndef mNdef = Ndef.get(mTag);

        // Stored before either branch so that hadleNFC, reached through readNfcTag, sees this
        // tag's id.
        cardId = getCid(s_id);
        // Without NDEF only MifareUltralight tags are read; their text is shown but never sent to
        // the server.
        if (mNdef == null) {
            String[] techList = mTag.getTechList();
            boolean isUltralight = false;
            for (String tech : techList) {
                if (tech.indexOf("MifareUltralight") >= 0) {
                    isUltralight = true;
                    break;
                }
            }
            if (!isUltralight) {
                // 提示不支持的卡片类型
                Toast.makeText(ActivityNFCReader.this, R.string.nfc_disable_mu, Toast.LENGTH_SHORT).show();
                return;
            }
            String data = readTag(mTag);
            if (data != null) {
                showResult(data);
            }
            return;
        }
        readNfcTag(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // With null filters and tech lists, every discovered tag comes to this activity while
            // it is in front.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The PendingIntent reopens this activity so that tags arrive through onNewIntent.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(ActivityNFCReader.this);
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, ActivityNFCReader.class), 0);
    }

    /**
     * Reads pages 4 to 7 (readPages returns four pages, 16 bytes) and decodes them as GB2312.
     * Returns null when the tag lacks that technology or any step fails. The finally block closes
     * the connection even after the catch returns.
     */
    public String readTag(Tag mTag) {
        MifareUltralight mifareUlTag = MifareUltralight.get(mTag);
        String result = null;//存储最终读取的数据
        if (mifareUlTag != null) {
            try {
                mifareUlTag.connect();

                //从第4页开始读取
                byte[] data = mifareUlTag.readPages(4);
                result = new String(data, Charset.forName("GB2312"));
            } catch (Exception e) {
                result = null;//出现异常直接返回null，不做任何处理
                return result;
            } finally {
                try {
                    mifareUlTag.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Only the buttons close the dialog: the positive one opens the system NFC settings and the
     * negative one just dismisses it. Nothing is shown once the activity is finishing.
     */
    public void showCloseDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("");
        builder.setMessage(R.string.nfc_open_tips);
        builder.setPositiveButton(R.string.nfc_btn_setting,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(R.string.nfc_btn_cancel, null);
        if (!activity.isFinishing()) {
            builder.show();
        }
    }
}

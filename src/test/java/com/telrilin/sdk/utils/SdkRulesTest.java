/*
 * Tests that pin down the helpers the SDK's calls depend on: MD5 signing, RSA round trips, the
 * HTTP helper against the harness's server, the saved account list and transaction ids, device
 * ids, metadata, zip unpacking, the double-click guard, object files and phone masking. Each test
 * gets a fresh AppActivity from AppHarness and a server with no recorded requests.
 */
package com.telrilin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.sdk.cn.StringCipher;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.bean.UserInfoModel;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.telrilin.sdk.utils.encrypt.RSAServiceUtils;
import com.telrilin.sdk.utils.encrypt.RSAUtils;
import com.telrilin.sdk.utils.http.HttpConnectionUtil;
import com.telrilin.sdk.utils.sharedprefer.SharedPreferUtil;
import com.telrilin.sdk.utils.string.FileUtil;
import com.telrilin.sdk.utils.string.StringUtil;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppHarness;
import org.junit.Test;

/**
 * The rules that the SDK's calls rest on.
 */
public class SdkRulesTest extends AppHarness {

    /**
     * Sets only the id and token; the list test compares these beans with assertEquals, so it
     * relies on UserInfoBean's equals covering those fields.
     */
    private static UserInfoBean user(int userId, String token) {
        UserInfoBean user = new UserInfoBean();
        user.setUserId(userId);
        user.setToken(token);
        return user;
    }

    @Test
    public void md5SignIsLowerCaseHex() {
        // Standard MD5 test vectors, written as 32 lowercase hex digits; the empty input still
        // gives a full digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptogramUtil.encryptMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptogramUtil.encryptMD5(""));
    }

    @Test
    public void rsaRoundTripsWithAKeyPairAndGivesNothingWhileTheKeysAreHidden() throws Exception {
        // Before any key is set, both calls return "" instead of throwing.
        assertEquals("", RSAServiceUtils.rsaEncode("secret"));
        assertEquals("", RSAUtils.rsaDecode("c2VjcmV0"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024 bits gives a 128-byte block, ample for the short UTF-8 plaintext below.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        StringUtil.privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        RSAServiceUtils.publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            String encoded = RSAServiceUtils.rsaEncode("pässword");
            // The non-ASCII text checks that the round trip keeps UTF-8 and that the output does
            // not hold the plain text.
            assertFalse(encoded.contains("pä"));
            assertEquals("pässword", RSAUtils.rsaDecode(encoded));
        } finally {
            // Puts both static keys back even when an assertion fails, so later tests in the same
            // run see the usual values.
            StringUtil.privateKey = StringCipher.decrypt("");
            RSAServiceUtils.publicKey = StringCipher.decrypt("");
        }
    }

    @Test
    public void httpPostsFormGetsQueryAndFaultsWhenNothingListens() throws Exception {
        final List<String> answers = new ArrayList<>();
        HttpConnectionUtil.HttpConnectionCallback callback = new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object objData) {
                answers.add(objData + " " + response);
            }

            @Override
            public void onFault() {
                answers.add("fault");
            }
        };
        // The same URL the harness started its server on, so both requests reach it.
        String url = ReadProperties.load(activity, "", "").getUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("a", 1);
        params.put("b", "x y&z");
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, "post", callback);
        waitFor("the POST answer", () -> answers.size() == 1);
        HttpConnectionUtil.asyncConnect(url + "p", params, HttpConnectionUtil.HttpMethod.GET, "get", callback);
        waitFor("the GET answer", () -> answers.size() == 2);
        // Shows encode's output: the space becomes + and & becomes %26. POST carries the query as
        // the body and GET carries it after ?.
        assertEquals(List.of("POST / a=1&b=x+y%26z", "GET /p?a=1&b=x+y%26z "), server.requests());
        // The POST callback gets objData back unchanged, ahead of the server's reply.
        assertTrue(answers.get(0), answers.get(0).startsWith("post {\"\":200,"));

        int closedPort;
        // Binding port 0 and then closing the socket yields a port that was free a moment ago, so
        // the connect is refused and onFault runs.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        HttpConnectionUtil.asyncConnect("http://127.0.0.1:" + closedPort + "/", params,
                HttpConnectionUtil.HttpMethod.POST, null, callback);
        waitFor("the fault", () -> answers.size() == 3);
        assertEquals("fault", answers.get(2));
    }

    @Test
    public void accountListPutsTheLatestFirstOnceAndTransactionIdsAreKeptByToken() {
        SharedPreferUtil.setSharedPrefer(activity, user(1, "a"));
        SharedPreferUtil.setSharedPrefer(activity, user(2, "b"));
        // Saving user 1 again replaces its entry and moves it to the front, so the list holds each
        // id once, latest first.
        SharedPreferUtil.setSharedPrefer(activity, user(1, "c"));
        String saved = activity.getSharedPreferences(StringCipher.decode(""), Context.MODE_PRIVATE)
                .getString(StringCipher.decode(""), "");
        List<UserInfoBean> users = new Gson().fromJson(saved, UserInfoModel.class).getUserInfoBeans();
        assertEquals(List.of(user(1, "c"), user(2, "b")), users);

        SharedPreferUtil.setTransactionId(activity, "token-1", "tx-1");
        assertEquals("tx-1", SharedPreferUtil.getTransactionId(activity, "token-1"));
        SharedPreferUtil.removeTransactionId(activity, "token-1");
        // After removal the lookup gives "" rather than null.
        assertEquals("", SharedPreferUtil.getTransactionId(activity, "token-1"));
    }

    @Test
    public void terminalIdIsMadeOnceAndKept() {
        String id = DeviceUtil.getTerminalId(activity);
        assertFalse(id.isEmpty());
        // The second call must return the same id, so it is kept rather than recomputed
        // differently.
        assertEquals(id, DeviceUtil.getTerminalId(activity));
    }

    @Test
    public void metaDataSetIsReadBackAndTheSdPathIsNullWithoutACard() {
        // With no channel set, the lookup gives ""; setMetaData then changes what getChannelID
        // reads.
        assertEquals("", DeviceUtil.getChannelID(activity));
        DeviceUtil.setMetaData(StringCipher.decode(""), "7", activity);
        assertEquals("7", DeviceUtil.getChannelID(activity));
        // the mounted state that getSDPath looks for is hidden, so no card is ever found
        assertNull(CommonUtil.getSDPath());
    }

    @Test
    public void unZipUnpacksAnAssetArchive() throws Exception {
        File out = new File(Files.createTempDirectory("assets").toFile(), "unpacked");
        CommonUtil.unZip(activity, "sample.zip", out.getPath());
        // Nested entries such as data/level1.txt end up under their own directory, so unZip must
        // create it.
        assertEquals("sample archive\n", new String(Files.readAllBytes(new File(out, "readme.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("level one\n", new String(Files.readAllBytes(new File(out, "data/level1.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fastDoubleClickIsASecondClickWithinASecond() throws Exception {
        // This first call only records the last click time; its answer is ignored.
        CommonUtil.isFastDoubleClick();
        // More than a second later the click is not a double click, and 5 ms after that it is, so
        // the window is about one second.
        Thread.sleep(1001);
        assertFalse(CommonUtil.isFastDoubleClick());
        Thread.sleep(5);
        assertTrue(CommonUtil.isFastDoubleClick());
    }

    @Test
    public void fileUtilSavesAndReadsAnObject() throws Exception {
        File dir = Files.createTempDirectory("objects").toFile();
        HashMap<String, Integer> saved = new HashMap<>(Map.of("level", 3));
        FileUtil.saveSerializableObject(saved, dir.getPath(), "state.bin");
        assertEquals(saved, FileUtil.readSerializableObject(new File(dir, "state.bin").getPath()));
        // A missing file reads as null rather than throwing.
        assertNull(FileUtil.readSerializableObject(dir.getPath(), "none.bin"));
    }

    @Test
    public void formatPhoneDropsTheMiddleDigitsForTheHiddenMask() {
        // the mask that stands for digits 4 to 7 is hidden, so they are only dropped
        assertEquals("1385678", StringUtil.formatPhone("13812345678"));
    }
}

/*
 * Shows short Android toasts for result codes or messages, checks email, account and mobile-number
 * strings against regular expressions, and masks emails and phone numbers for display. Every toast
 * is posted to the main looper with a 100 ms delay, so callers may be on any thread. The
 * code-based toasts first turn an integer code into a message string through getMsgByCode, then
 * hand that string to ResourceUtil.getStringId. All patterns, separators, mask text and messages
 * come from StringCipher.decrypt at the moment of use, and the class keeps no state besides the
 * static privateKey.
 */
package com.telrilin.sdk.utils.string;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sdk.cn.StringCipher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description：String Tool Classes
 */
public class StringUtil {

    /**
     * Decrypted once during class initialization, so an exception thrown by StringCipher.decrypt
     * here surfaces as an ExceptionInInitializerError the first time StringUtil is touched; the
     * field is public and not final, so any code may reassign it.
     */
    public static String privateKey = StringCipher.decrypt("");

    /**
     * The code is looked up only when the runnable runs, and the resulting message string is
     * passed to ResourceUtil.getStringId, so it must name something that lookup can resolve; the
     * context is held by the queued runnable until then.
     */
    public static void ToastHint(int code,final Context context) {
        // A handler bound to the main looper lets background threads call this, since Toast must
        // be created and shown on the UI thread.
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                Toast.makeText(context, ResourceUtil.getStringId(context, StringUtil.getMsgByCode(code)), Toast.LENGTH_SHORT).show();
            }
        }, 100);
    }

    /**
     * Unlike the three-argument overload, msg is not shown as text here but passed to
     * ResourceUtil.getStringId, so it must be a name that lookup understands.
     */
    public static void ToastHint(final String msg,final Context context) {
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() { //100毫秒后再弹出Toast
            public void run() {
                Toast.makeText(context, ResourceUtil.getStringId(context,msg), Toast.LENGTH_SHORT).show();
            }
        }, 100);
    }
    /**
     * Falls back to the caller's raw msg only when the code's message equals the decrypted
     * comparison value; otherwise it behaves like ToastHint(int, Context).
     */
    public static void ToastHint(final int code, final String msg, final Context context) {
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() { //100毫秒后再弹出Toast
            public void run() {
                // getMsgByCode is evaluated inside the runnable, so the choice between raw text
                // and resource lookup happens on the main thread after the delay.
                if (StringUtil.getMsgByCode(code).equals(StringCipher.decrypt(""))){
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, ResourceUtil.getStringId(context, StringUtil.getMsgByCode(code)), Toast.LENGTH_SHORT).show();
                }

            }
        }, 100);

    }

    /**
     * 验证邮箱
     *
     * @param email 邮箱账号
     */
    public static boolean emailFormat(String email) {
        StringCipher.decrypt("");
        // The pattern is compiled on every call, and find() accepts the input if any substring
        // matches, so the whole string is checked only if the pattern itself is anchored.
        Pattern pattern = Pattern.compile(StringCipher.decrypt(""));
        return pattern.matcher(email).find();
    }
    /**
     * @param email 伪装邮箱
     */

    public  static  String formatEmail(String email){

        // An empty address returns the empty string at once; a null address throws from equals.
        String str="";
        if (email.equals("")){
            return str;
        }
        // String.split treats the decrypted separator as a regular expression; if it does not
        // occur, split[0] is the whole input and the entire string is treated as the local part.
        String[] split = email.split(StringCipher.decrypt(""));
        String localPart = split[0];
        // Callers must supply a non-empty local part, because length zero reaches the else branch
        // where substring(1, -1) throws; for a local part "ab", the result is "a", the mask, then
        // email.substring(2), which starts at the separator.
        if (localPart.length() == 1 || localPart.length() == 2) {
            String first = localPart.substring(0, 1);
            StringBuffer sb = new StringBuffer(first).append(StringCipher.decrypt(""));
            str = sb + email.substring(localPart.length());
        } else {
            // The middle is everything except the first and last character of the local part, so
            // its length is always length minus two.
            String middle = localPart.substring(1, localPart.length() - 1);
            // email.substring(1 + middle.length()) starts at the last character of the local part,
            // which is therefore kept; for local part "alice", the middle "lic" has length 3, so
            // the result is "a", the mask, then the text from index 4, "e" plus the rest of the
            // address.
            str = localPart.charAt(0) + StringCipher.decrypt("") + email.substring(1 + middle.length());
        }
        return str;
    }


    /**
     * 验证帐号
     */
    public static boolean accountFormat(String account) {
        StringCipher.decrypt("");
        // Like emailFormat, this uses find(), so any matching substring is enough unless the
        // pattern is anchored.
        Pattern pattern = Pattern.compile(StringCipher.decrypt(""));
        return pattern.matcher(account).find();
    }

    /**
     * 验证手机号
     */
    public static boolean isMobileNO(String mobiles) {

        String regExp = StringCipher.decrypt("");

        Pattern p = Pattern.compile(regExp);

        Matcher m = p.matcher(mobiles);

        // matches() requires the entire input to fit the pattern, which is stricter than the
        // find() used by the email and account checks.
        return m.matches();

    }

    /**
     * @param phone 截取手机号第4到7位伪装
     */
    public static String formatPhone(String phone) {
        // Keeps at most the first three characters, and Math.min stops short inputs from throwing;
        // for "12345678901" the result is "123", the mask, then "8901" taken from index 7.
        String sub = phone.substring(0, Math.min(3, phone.length()));
        // For inputs of seven characters or fewer, the tail is empty, so "12345" yields "123"
        // followed by the mask and nothing else.
        return sub + StringCipher.decrypt("") + phone.substring(Math.min(7, phone.length()));

    }


    /**
     * Maps integer result codes to the message strings used by ToastHint; the ranges are 10,
     * 101–114, 201–207, 209, 210, 222, 223, 404, 500–505, 600, 1001–1011, 1013–1031, 2000–2003 and
     * 30001–30003.
     */
    public static String getMsgByCode(int code) {
        // Every branch, including default, reassigns msg, so this empty initial value is never
        // returned.
        String msg="";
        switch (code){
                   case 10:
                       msg=StringCipher.decrypt("");
                       break;
                   case 101:
                       msg=StringCipher.decrypt("");
                       break;
                   case 102:
                       msg=StringCipher.decrypt("");
                       break;
                   case 103:
                       msg=StringCipher.decrypt("");
                       break;
                   case 104:
                       msg=StringCipher.decrypt("");
                       break;
                   case 105:
                       msg=StringCipher.decrypt("");
                       break;
                   case 106:
                       msg=StringCipher.decrypt("");
                       break;
                   case 107:
                       msg=StringCipher.decrypt("");
                       break;
                   case 108:
                       msg=StringCipher.decrypt("");
                       break;
                   case 109:
                       msg=StringCipher.decrypt("");
                       break;
                   case 110:
                       msg=StringCipher.decrypt("");
                       break;
                   case 111:
                       msg=StringCipher.decrypt("");
                       break;
                   case 112:
                       msg=StringCipher.decrypt("");
                       break;
                   case 113:
                       msg=StringCipher.decrypt("");
                       break;
                   case 114:
                       msg=StringCipher.decrypt("");
                       break;

                   case 404:
                       msg=StringCipher.decrypt("");
                       break;
                   case 201:
                       msg=StringCipher.decrypt("");
                       break;
                   case 202:
                       msg=StringCipher.decrypt("");
                       break;
                   case 500:
                       msg=StringCipher.decrypt("");
                       break;
                   case 501:
                       msg=StringCipher.decrypt("");
                       break;
                   case 502:
                       msg=StringCipher.decrypt("");
                       break;
                   case 503:
                       msg=StringCipher.decrypt("");
                       break;
                   case 504:
                       msg=StringCipher.decrypt("");
                       break;
                   case 505:
                       msg=StringCipher.decrypt("");
                       break;
                   case 600:
                       msg=StringCipher.decrypt("");
                       break;
                   case 203:
                       msg=StringCipher.decrypt("");
                       break;
                   case 204:
                       msg=StringCipher.decrypt("");
                       break;
                   case 205:
                       msg=StringCipher.decrypt("");
                       break;
                   // No case exists for 208, so that code takes the default message.
                   case 206:
                       msg=StringCipher.decrypt("");
                       break;
                   case 207:
                       msg=StringCipher.decrypt("");
                       break;
                   case 209:
                       msg=StringCipher.decrypt("");
                       break;
                   case 210:
                       msg=StringCipher.decrypt("");
                       break;
                   case 222:
                       msg=StringCipher.decrypt("");
                       break;
                   case 223:
                       msg=StringCipher.decrypt("");
                       break;

                   // No case exists for 1012, so that code falls through to the default message,
                   // like any other unlisted code.
                   case 1001:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1002:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1003:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1004:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1005:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1006:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1007:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1008:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1009:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1010:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1011:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1013:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1014:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1015:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1016:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1017:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1018:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1019:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1020:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1021:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1022:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1023:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1024:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1025:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1026:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1027:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1028:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1029:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1030:
                       msg=StringCipher.decrypt("");
                       break;
                   case 1031:
                       msg=StringCipher.decrypt("");
                       break;

                   case 2000:
                       msg=StringCipher.decrypt("");
                       break;
                   case 2001:
                       msg=StringCipher.decrypt("");
                       break;
                   case 2002:
                       msg=StringCipher.decrypt("");
                       break;
                   case 2003:
                       msg=StringCipher.decrypt("");
                       break;

                   case 30001:
                       msg=StringCipher.decrypt("");
                       break;
                   case 30002:
                       msg=StringCipher.decrypt("");
                       break;
                   case 30003:
                       msg=StringCipher.decrypt("");
                       break;
                   // Any code not listed above, including negative or unknown values, lands here,
                   // so the method never returns the initial empty string.
                   default:
                       msg=StringCipher.decrypt("");
                       break;
               }

        return msg;
    }
}

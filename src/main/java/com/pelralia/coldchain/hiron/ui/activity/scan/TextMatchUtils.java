/*
 * Static text helpers for keyword matching and for pulling a labelled value out of multi-line
 * text. extractValueAfterPrefix uses removeWhitespace to normalise each line before comparing it
 * with the prefixes.
 */
package com.pelralia.coldchain.hiron.ui.activity.scan;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMatchUtils {

    //content包含任一关键字时返回1, 否则返回-1
    public static int containsAny(String content, List<String> keyWords){
        if(null != keyWords){
            for (String key : keyWords) {
                if (!TextUtils.isEmpty(content) && content.contains(key)) {
                    return 1;
                }
            }
        }
        return -1;
    }

    //取以前缀开头的行中前缀及其后一个分隔字符之后的内容, value需要去除中间空格
    public static String extractValueAfterPrefix(String content, List<String> prefixList){
        String value = "";
        if(TextUtils.isEmpty(content)){
            return null;
        }else{
            String[] contentArr = content.split("\\n");
            // Later matching lines overwrite value, so the last matching line wins; the break only
            // stops the prefix loop.
            for(int i = 0; i < contentArr.length; i++){
                for(String prefix : prefixList){
                    if(removeWhitespace(contentArr[i]).replaceAll("\\p{C}", "").trim().startsWith(prefix)){
                        String line = removeWhitespace(contentArr[i]).replaceAll("\\p{C}", "").trim();
                        // Skips the prefix plus one separator character, e.g. line "No: A 1"
                        // becomes "No:A1", and prefix "No" gives "A1"; Math.min makes a line equal
                        // to the prefix yield "" instead of throwing.
                        value = line.substring(Math.min(prefix.length() + 1, line.length()));
                        break;
                    }
                }
            }
            return value;
        }
    }
    /**
     * 删除字符串中的空白字符
     */
    public static String removeWhitespace(String content) {
        if(TextUtils.isEmpty(content)){
            return "";
        }
        // \s* can match empty text, but replaceAll still strips every whitespace run.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(content);
        String after = m.replaceAll("");
        return after;
    }
}

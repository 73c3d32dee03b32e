/*
 * Installs input-filter chains on an EditText that block emoji, and in the stricter variants also
 * spaces, punctuation or anything other than Chinese characters. Each chain ends with a length cap
 * of num characters. Android runs the filters in array order on every insertion: a filter
 * returning "" drops the inserted text, null keeps it, and each later filter sees the previous
 * one's output. Emoji rejection pairs a regex with containsEmoji, which relies on the character
 * ranges in isEmojiCharacter.
 */
package com.galdefen.android.safe_campus.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextUtils {
    /**
     * Lightest chain, the emoji filter then the length cap. A null editText is ignored, and
     * setFilters replaces any filters the view already had.
     */
    public static void setEditTextInhibitInputSpaChat(EditText editText,int num){

        if(editText ==null ){
            return;
        }

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The first two classes match supplementary characters written as surrogate pairs;
                // the third matches the BMP range U+2600–U+27FF.
                Pattern emoji = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                String strings = source.toString();
                // Looks at the whole source, not just start..end, so one emoji in a pasted "ab"
                // plus emoji drops the entire paste.
                if (emojiMatcher.find() || containsEmoji(strings)) {
                    ToastUtils.show("不支持表情输入");
                    return "";
                }
                return null;
        }};

        editText.setFilters(new InputFilter[]{emojiFilter,new InputFilter.LengthFilter(num)});
    }

    // 含有非常规字符（如代理对）即视为表情
    private static boolean containsEmoji(String source) {
        // Returns true at the first character that isEmojiCharacter rejects, and false for an
        // empty string. Example: any character above U+FFFF is stored as two surrogate chars,
        // which no accepted range covers, so it counts as emoji. A control character such as 0x01
        // also counts.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds space and symbol filters after the emoji filter; neither of them shows a toast.
     */
    public static void setEditTextInhibitInputSpaChat2(EditText editText,int num){

        if(editText ==null ){
            return;
        }

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern emoji = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                String strings = source.toString();
                if (emojiMatcher.find() || containsEmoji(strings)) {
                    ToastUtils.show("不支持表情输入");
                    return "";
                }
                return null;
            }};



        InputFilter spaceFiliter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Matches only when the whole insertion is exactly one space or one newline. A
                // pasted "a b" passes here but is then dropped by symbolFilter, whose class
                // contains a space.
                if (source.equals(" ") || source.equals("\n"))
                    return "";

                return null;
            }

        };
        InputFilter symbolFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // A single match of any listed ASCII or full-width punctuation, including '_', '-'
                // and a space, silently drops the entire insertion.
                String speChat="[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？-]";
                String slist = source.toString();
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(slist);
                if(matcher.find()){
                    return "";
                }
                return null;
            }

        };

        editText.setFilters(new InputFilter[]{emojiFilter,spaceFiliter,symbolFilter,new InputFilter.LengthFilter(num)});
    }


    /**
     * Strictest chain: emoji, Chinese-only, space, symbol, then the length cap. Because CNFiliter
     * runs second, Latin letters, digits and spaces are already rejected before the later filters
     * see them.
     */
    public static void setEditTextInhibitInputSpaChat3(EditText editText,int num){

        if(editText ==null ){
            return;
        }

        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern emoji = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                String strings = source.toString();
                if (emojiMatcher.find() || containsEmoji(strings)) {
                    ToastUtils.show("不支持表情输入");
                    return "";
                }
                return null;
            }};

        // Accepts an insertion only if every character lies in U+4E00–U+9FA5. Typing "a" or "中a"
        // shows a toast and inserts nothing.
        InputFilter CNFiliter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // 删除时 source 为空，不提示
                if( source.length() > 0 && !source.toString().matches("[\\u4E00-\\u9FA5]+")){
                    ToastUtils.show("请输入中文");
                    return "";
                }
                return null;
            }

        };

                InputFilter spaceFiliter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    if (source.equals(" ") || source.equals("\n"))
                        return "";

                    return null;
                }

                };
        InputFilter symbolFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String speChat="[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？-]";
                String slist = source.toString();
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(slist);
                if(matcher.find()){
                    return "";
                }
                return null;
            }

        };
                // LengthFilter runs last on the already filtered text. With num = 4, a fifth
                // Chinese character is cut off without a toast.
                editText.setFilters(new InputFilter[]{emojiFilter,CNFiliter,spaceFiliter,symbolFilter,new InputFilter.LengthFilter(num)});
    }
    /**
     * Returns true for ordinary text characters. Surrogate halves D800–DFFF and controls below
     * 0x20 other than tab, LF and CR return false, which is the case containsEmoji looks for.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}

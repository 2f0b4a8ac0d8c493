/*
 * Turns chat HTML into plain text in two passes. replaceImageTags first swaps emoticon image tags
 * for their text from SmileyManager's face-id map, and any other image tag for [图片]. stripHtml
 * then deletes script and style blocks, every remaining tag and all whitespace. toPlainText runs
 * them in that order, so image tags are converted before tag stripping would erase them.
 */
package com.baidu.newbridge.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    private String replaceImageTags(String input) {
        // &nbsp; becomes a space, and &gt, &copy and &lt are deleted.
        String result = input.replaceAll("&nbsp;", " ").replaceAll("&gt", "").replaceAll("&copy", "").replaceAll("&lt", "");
        Pattern pattern = Pattern.compile("<img[^<]*data-face-id.*?>");
        Matcher matcher = pattern.matcher(result);
        HashMap<String, String> smileyText = SmileyManager.getInstance().getFaceIdToText();
        // The matcher scans the string as it was when created, while replace substitutes every
        // copy of a tag in result, so repeated identical tags are all handled on their first
        // match.
        while (matcher.find()) {
            String imgTag = matcher.group();
            String faceId = extractFaceId(imgTag);
            String text = smileyText.get(faceId);
            if (text != null) {
                result = result.replace(imgTag, text);
            }
        }

        // Face tags whose id had no text entry are still present here and, if they carry src, also
        // become [图片].
        pattern = Pattern.compile("<img[^<]*src.*?>");
        matcher = pattern.matcher(result);
        while (matcher.find()) {
            result = result.replace(matcher.group(), "[图片]");
        }
        return result;
    }

    /**
     * Returns the text between data-face-id=" and the next quote; for example <img
     * data-face-id="7" src=...> gives 7.
     */
    private static String extractFaceId(String url) {
        String face_id = "";
        int mark = "data-face-id=\"".length();
        int p_start = url.indexOf("data-face-id=\"");
        face_id = url.substring(p_start + mark);
        face_id = face_id.substring(0, face_id.indexOf("\""));
        return face_id;
    }

    /**
     * remove all html tags
     *
     * @param content html
     * @return plain text
     */
    private String stripHtml(String content) {
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;

        Pattern p_blank;
        Matcher m_blank;

        String outstr = "";
        // Script and style blocks are removed whole before the generic tag pattern runs; otherwise
        // their inner text would remain as plain text.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式


        // \s* also matches between characters, so every whitespace run is removed, including the
        // spaces that &nbsp; became.
        String regEx_blank = "\\s*|\t|\r|\n";

        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(content);
        outstr = m_script.replaceAll(""); //过滤script标签

        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(outstr);
        outstr = m_style.replaceAll(""); //过滤style标签

        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(outstr);
        outstr = m_html.replaceAll(""); //过滤html标签


        p_blank = Pattern.compile(regEx_blank, Pattern.CASE_INSENSITIVE);
        m_blank = p_blank.matcher(outstr);
        outstr = m_blank.replaceAll(""); //过滤空格回车标签
        return outstr.trim(); //返回文本字符串
    }

    /**
     * 将一段html转换为纯文本，img标签替换为对应文字
     *
     * @param html html内容
     */
    public String toPlainText(String html) {
        // 替换img为原始文字 + stripHtml 替换为空 = toPlainText
        return stripHtml(replaceImageTags(html));
    }
}

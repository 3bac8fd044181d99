package com.evvalio.byod.portal.modelkit.common.util;

/**
 * File extension (with its dot, lower case) to MIME type, for opening downloaded attachments.
 */
public class FileType {
    public static final String[][] MIME_MapTable = {
            {".3gp", "video/3gpp"},
            {".apk", "application/vnd.android.package-archive"},
            {".avi", "video/x-msvideo"},
            {".bmp", "image/bmp"},
            {".c", "text/plain"},
            {".conf", "text/plain"},
            {".csv", "text/csv"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".gz", "application/x-gzip"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".java", "text/plain"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".js", "application/x-javascript"},
            {".log", "text/plain"},
            {".m4a", "audio/mp4a-latm"},
            {".mov", "video/quicktime"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".rtf", "application/rtf"},
            {".tar", "application/x-tar"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".wps", "application/vnd.ms-works"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/plain"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };
}

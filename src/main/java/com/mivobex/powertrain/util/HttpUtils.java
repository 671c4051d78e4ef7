/*
 * Blocking HTTP helpers built on HttpURLConnection. Queries are built from maps, and every request
 * goes through openConnection2, which appends the query and applies the timeouts and headers. Any
 * status of 400 or above becomes an exception carrying the error body read by readStream. download
 * adds resumable file downloads keyed by an MD5 of the URL: it sends a Range header while a file
 * already exists and calls itself again until the byte total is reached. getBitmap decodes an
 * image straight from the response stream.
 */
package com.mivobex.powertrain.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HttpUtils {

    private static String lineEnd = "\r\n";
    private static String twoHyphens = "--";
    private static String boundary = "*****";

    /**
     * Only String values are URL-encoded as UTF-8; numbers and other objects go through toString
     * unchanged.
     */
    private static String urlEncodeValue(Object obj) throws UnsupportedEncodingException {
        String val;
        if (obj instanceof String) {
            val = (String) obj;
            val = URLEncoder.encode(val, "utf8");
        } else {
            val = obj.toString();
        }
        return val;
    }

    /**
     * Pairs follow the map's iteration order, so TreeMap callers get sorted keys. A null map
     * yields "", and keys are appended unencoded, so {a=1, q="x y"} gives "a=1&q=x+y".
     */
    public static String buildQuery(Map<String, Object> params) throws UnsupportedEncodingException {
        List<String> paramsList = new ArrayList<String>();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                final String val = urlEncodeValue(params.get(key));
                StringBuilder sb = new StringBuilder();
                sb.append(key).append("=").append(val);
                paramsList.add(sb.toString());
            }
        }

        String[] temp = new String[paramsList.size()];
        paramsList.toArray(temp);
        String query = FormatUtils.join("&", temp);
        return query;
    }

    /**
     * The timeout is in milliseconds and applies to both connecting and reading; the returned
     * stream is not closed here.
     */
    public static InputStream getStream(String url, String query, Map<String, String> headers, int timeout) throws Exception {

        InputStream inputStream = null;
        HttpURLConnection con = openConnection2(url, query, headers, timeout);

        int responseCode = con.getResponseCode();
        // The error stream is read in full into a tab-separated message of URL, "Http Error",
        // status code and body.
        if (responseCode >= 400) {
            final String error = readStream(con.getErrorStream());
            final String msg = url + "\tHttp Error\t" + responseCode + "\t" + error;
            throw new Exception(msg);
        }
        inputStream = con.getInputStream();

        return inputStream;
    }

    public static InputStream getStream(String url) throws Exception {
        return getStream(url, null, null);
    }

    public static InputStream getStream(String url, TreeMap<String, Object> params,
                                        Map<String, String> headers) throws Exception {
        String query = buildQuery(params);
        // The default timeout is 60 seconds.
        return getStream(url, query, headers, 60 * 1000);
    }

    public static Bitmap getBitmap(String url) throws Exception {
        InputStream is = getStream(url);
        // BitmapFactory returns null for data it cannot decode, and the stream is not closed here.
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Holds the server-suggested name, which may be empty, and the local file's absolute path;
     * only the path has a getter.
     */
    public static class DownloadResult {
        private String fileName;
        private String filePath;

        public DownloadResult(String fileName, String filePath) {
            this.fileName = fileName;
            this.filePath = filePath;
        }

        public String getPath() {
            return filePath;
        }
    }

    public interface ProgressListener {
        void onProgress(long allBytes, long rcvBytes);
    }

    public static DownloadResult download(String url, String fileDir,
                                          int timeout, ProgressListener listener) throws Exception {

        // The local file name is the MD5 digest of the URL bytes passed through
        // HexUtils.toHexString, so the same URL always maps to the same file and a leftover
        // partial file is found again.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(url.getBytes());
        byte[] res = md5.digest();
        final String fileName = HexUtils.toHexString(res);
        File targetFile = new File(fileDir + "/" + fileName);
        boolean append = false;
        Map<String, String> headers = null;
        // An existing file is resumed: with 1000 bytes on disk the header sent is
        // "bytes=1000-2147483647".
        if (targetFile.isFile()) {
            append = true;
            headers = new HashMap<String, String>();
            headers.put("Range",
                    "bytes=" + targetFile.length() + "-" + Integer.MAX_VALUE);
        } else if (targetFile.isDirectory()) {
            // A directory at the target path is removed so that a file can be written there;
            // File.delete removes only empty directories.
            targetFile.delete();
        }
        HttpURLConnection con = openConnection2(url, "", headers, timeout);
        int responseCode = con.getResponseCode();
        // 416 means the requested range cannot be satisfied, for example when the stored length is
        // already at or past the end of the resource, so the file is dropped and the request is
        // sent again without a Range header.
        if (responseCode == 416) {
            targetFile.delete();
            con = openConnection2(url, "", null, timeout);
            responseCode = con.getResponseCode();
            append = false;
        }
        if (responseCode >= 400) {
            final String error = readStream(con.getErrorStream());
            final String msg = url + "\tHttp Error\t" + responseCode + "\t" + error;
            throw new Exception(msg);
        }
        // Only a 206 answer continues the partial file; any other success carries the whole body.
        if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
            append = false;
        }
        InputStream inStream = con.getInputStream();
        byte[] buf = new byte[512];
        FileOutputStream output = null;
        try {
            String filename = "";
            String contentDisposition = con.getHeaderField("Content-Disposition");
            if (contentDisposition == null) {
                filename = "";
            } else {
                // Takes the text after filename=" and strips every quote, so attachment;
                // filename="a.zip" gives a.zip; without that marker the name stays empty.
                String qua = "filename=\"";
                int index = contentDisposition.indexOf(qua);
                if (index == -1) {
                    filename = "";
                } else {
                    filename = contentDisposition.substring(index + qua.length()).replace("\"", "");
                }
            }

            // getContentLength is -1 when the server sends no length. For a resume, the total adds
            // the bytes already on disk: 1000 stored plus 4000 sent gives 5000.
            long allBytes;
            if (append) {
                long curLen = targetFile.length();
                allBytes = curLen + con.getContentLength();
            } else {
                allBytes = con.getContentLength();
            }

            // Opening with append false truncates the file, so the length read next is 0 for a
            // fresh download and the stored prefix for a resume, and progress counts include that
            // prefix.
            output = new FileOutputStream(targetFile, append);

            //curLen
            long received = targetFile.length();
            int len = -1;
            // The listener is called after each chunk of up to 512 bytes, on the calling thread.
            while ((len = inStream.read(buf)) != -1) {
                output.write(buf, 0, len);
                received = received + len;
                if (listener != null) {
                    listener.onProgress(allBytes, received);
                }
            }
            output.flush();
            // Reaching the total returns the Content-Disposition name and the absolute path. A
            // short body makes the recursive call find the file on disk and resume with a Range
            // request.
            if (received >= allBytes) {
                return new DownloadResult(filename, targetFile.getAbsolutePath());
            }
            return download(url, fileDir, timeout, listener);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }

        }
    }



    /**
     * A null query leaves the URL alone; otherwise the query follows "?", or "&" if the URL
     * already has a "?". Both timeouts get the same millisecond value, and each header becomes a
     * request property.
     */
    public static HttpURLConnection openConnection2(String url, String query, Map<String, String> headers, int timeout) throws Exception {
        HttpURLConnection conn = null;
        if (query != null) {
            if (url.indexOf("?") == -1) {
                url += "?" + query;
            } else {
                url += "&" + query;
            }
        }
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (headers != null) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    String val = headers.get(key);
                    conn.setRequestProperty(key, val);
                }
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return conn;
    }

    /**
     * 从输入流中读取字符串
     *
     * @param in 输入流
     * @return
     * @throws Exception
     */
    private static String readStream(InputStream in) throws Exception {
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            reader = new InputStreamReader(new SkipFullyInputStream(in));
            br = new BufferedReader(reader);
            StringBuffer resStr = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                resStr.append(line);
            }
            return resStr.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (br != null) {
                br.close();
            }
        }
    }

    /**
     * Its skip keeps going until the requested count is reached or the stream ends; when the
     * underlying skip reports 0, reading one byte shows whether more data remains.
     */
    private static class SkipFullyInputStream extends FilterInputStream {
        public SkipFullyInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long byteCount) throws IOException {
            long skipped = 0;
            while (skipped < byteCount) {
                long skip = in.skip(byteCount - skipped);
                if (skip == 0) {
                    // A read of -1 means end of stream, so the loop stops and returns the shorter
                    // count actually skipped; otherwise the byte read counts as one skipped.
                    if (read() < 0) {
                        break;
                    }
                    skip = 1;
                }
                skipped += skip;
            }
            return skipped;
        }
    }
}

/*
 * Runs one HTTP GET or POST, set up by prepareGet or preparePost, as a Runnable on a worker
 * thread. When it finishes, it reports back by sending itself as the obj of a Message to the
 * handler given at construction. A GET either buffers the body into receivedData or, when a
 * destination path is set, streams it to a temp file in the cache dir, checks an optional SHA-1
 * and moves the file into place. A POST sends the body with an X-timestamp header and buffers the
 * reply. status goes from IDLE to ACTIVE to OK or FAILED before the message is sent, so receivers
 * read results only after it arrives.
 */
package com.sellerex.titan;

import android.os.Handler;
import android.os.Message;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NativeHTTPConnection implements Runnable
{
    /**
     * Lifecycle of one request, each state with an int code; run only assigns ACTIVE, OK and
     * FAILED.
     */
    public enum Status
    {
        UNDEFINED(-1), IDLE(0), ACTIVE(1), OK(2), FAILED(3);

        public final int code;

        Status(int code)
        {
            this.code = code;
        }

        public int getCode()
        {
            return this.code;
        }
    }

    public enum Method
    {
        GET, POST
    }

    public String url = "";
    public byte[] postBody;
    public Method requestMethod;
    /**
     * Filled only when the body is kept in memory (a GET with no destination path, or a POST); it
     * stays null after a download to a file.
     */
    public byte[] receivedData;
    public final Handler handler;
    public int tag;
    /**
     * Lowercase or uppercase hex is accepted; an empty string turns the hash check off.
     */
    public final String expectedSha1;
    /**
     * An empty string makes download keep the body in receivedData instead of writing a file.
     */
    public final String destinationPath;
    /**
     * Set only after the response body has been opened, so it keeps its old value if opening the
     * stream throws.
     */
    public int responseCode;
    /**
     * Only postData sends this, as the X-timestamp header; a GET stores it but never transmits it.
     */
    public String timestamp = "";
    public Status status = Status.IDLE;

    /**
     * Shared base for GET and POST: a 15000 ms connect timeout and Connection: close; no read
     * timeout is set here.
     */
    public static HttpURLConnection openConnection2(String url) throws IOException
    {
        HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
        urlConnection.setConnectTimeout(15000);
        urlConnection.setRequestProperty("charset", "utf-8");
        urlConnection.setRequestProperty("Connection", "close");
        return urlConnection;
    }

    /**
     * Enables a request body and form encoding; the caller still has to write the body to the
     * output stream.
     */
    public static HttpURLConnection createConnectionForPost(String url) throws IOException
    {
        HttpURLConnection urlConnection = openConnection2(url);
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return urlConnection;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; empty hash and path mean GET results go to receivedData.
     */
    public NativeHTTPConnection()
    {
        this(new Handler(), "", "");
    }

    public NativeHTTPConnection(Handler handler, String expectedSha1, String destinationPath)
    {
        this.handler = handler;
        this.expectedSha1 = expectedSha1;
        this.destinationPath = destinationPath;
    }

    /**
     * postBody is cleared so a reused object cannot carry an old POST body into a GET.
     */
    public void prepareGet(String _url, String timestamp)
    {
        this.requestMethod = Method.GET;
        this.url = _url;
        this.postBody = null;
        this.timestamp = timestamp;
    }

    public void preparePost(String _url, byte[] _postBody, String timestamp)
    {
        this.requestMethod = Method.POST;
        this.url = _url;
        this.postBody = _postBody;
        this.timestamp = timestamp;
    }

    /**
     * The else branch reads 1024-byte chunks until read returns -1 and joins them, so a 2500-byte
     * body may arrive as 1024, 1024 and 452 and come out as one 2500-byte array.
     */
    public static byte[] readAll(BufferedInputStream inputStream) throws IOException
    {
        byte[] respBody;

        if ((Object) inputStream instanceof ByteArrayInputStream)
        {
            int size = inputStream.available();
            respBody = new byte[size];
            inputStream.read(respBody, 0, size);
        } else
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true)
            {
                int r = inputStream.read(buf, 0, 1024);
                if (r == -1)
                {
                    break;
                }

                baos.write(buf, 0, r);
            }
            respBody = baos.toByteArray();
        }

        return respBody;
    }

    /**
     * Returns false only on a SHA-1 mismatch or a failed copy to the destination; I/O errors
     * propagate as IOException. In memory mode it returns true whatever the HTTP status, so
     * callers should check responseCode.
     */
    public final boolean download() throws IOException
    {
        boolean success = true;

        HttpURLConnection connection = openConnection2(this.url);
        try
        {
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            this.responseCode = connection.getResponseCode();

            if (!this.destinationPath.isEmpty())
            {
                final int BUFFER_SIZE = 1024;
                // Stays null when no hash is expected or SHA-1 is unavailable, and in either case
                // the check is skipped and the download counts as successful.
                MessageDigest digest = null;

                if (!this.expectedSha1.isEmpty())
                {
                    try
                    {
                        digest = MessageDigest.getInstance("SHA-1");
                    } catch (NoSuchAlgorithmException e)
                    {
                        GameApp.debuggerException(e);
                    }
                }

                // Writing to a temp file first means a partial or unverified body never shows up
                // at the destination path.
                File tmpFile = File.createTempFile("download", ".tmp", GameApp.getInstance().getCacheDir());
                {
                    FileOutputStream fileOut = null;
                    boolean written = false;

                    // written stays false if reading or writing throws, so the finally block
                    // removes the partial temp file before the exception leaves download.
                    try
                    {
                        fileOut = SentryFileOutputStream.Factory.create(new FileOutputStream(tmpFile), tmpFile);

                        byte[] buffer = new byte[BUFFER_SIZE];
                        int n;

                        while ((n = bufferedInputStream.read(buffer, 0, BUFFER_SIZE)) != -1)
                        {
                            fileOut.write(buffer, 0, n);

                            if (digest != null)
                            {
                                // The hash is updated with the same bytes that were written, so
                                // the file never has to be read back to verify it.
                                digest.update(buffer, 0, n);
                            }
                        }
                        written = true;
                    } finally
                    {
                        try
                        {
                            if (fileOut != null)
                            {
                                fileOut.close();
                            }
                        } finally
                        {
                            if (!written)
                            {
                                tmpFile.delete();
                            }
                        }
                    }
                }

                // Each byte is masked to 0..255 and printed as two lowercase hex digits, so byte
                // -1 becomes "ff" and the 20-byte SHA-1 yields 40 characters.
                if (!this.expectedSha1.isEmpty() && digest != null)
                {
                    try
                    {
                        byte[] c_sha1 = digest.digest();
                        if (c_sha1 != null)
                        {
                            StringBuilder sb = new StringBuilder(40);
                            for (byte b : c_sha1)
                            {
                                sb.append(String.format("%02x", b & 0xff));
                            }
                            String calculatedSha1 = sb.toString();
                            if (!calculatedSha1.equalsIgnoreCase(this.expectedSha1))
                            {
                                success = false;
                            }
                        }
                    } catch (Exception e)
                    {
                        // Any error here is only reported and leaves success as it was.
                        GameApp.debuggerException(e);
                    }
                }

                // the temp file is removed unless it was renamed to the destination
                boolean deleteTmpFile = true;

                // renameTo can fail, for example across file systems, so a byte copy is used as a
                // fallback.
                if (success)
                {
                    File dest = new File(this.destinationPath);
                    boolean renamed = tmpFile.renameTo(dest);
                    if (!renamed)
                    {
                        boolean copied = true;
                        FileInputStream in = null;
                        FileOutputStream out = null;

                        try
                        {
                            in = SentryFileInputStream.Factory.create(new FileInputStream(tmpFile), tmpFile);
                            out = SentryFileOutputStream.Factory.create(new FileOutputStream(dest), dest);

                            byte[] buf = new byte[1024];
                            int len;
                            // Copies until read returns zero or less, using a 1024-byte buffer as
                            // above.
                            while ((len = in.read(buf)) > 0)
                            {
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.close();
                        } catch (Exception e)
                        {
                            // Closes both streams quietly, removes the partly written destination
                            // and marks the copy failed; the temp file is still deleted below.
                            try
                            {
                                if (in != null)
                                {
                                    in.close();
                                }
                            } catch (IOException ignored)
                            {
                            }
                            try
                            {
                                if (out != null)
                                {
                                    out.close();
                                }
                            } catch (IOException ignored)
                            {
                            }
                            dest.delete();
                            copied = false;
                        }

                        if (!copied)
                        {
                            success = false;
                        }
                    } else
                    {
                        // The rename moved the temp file, so there is nothing left to delete.
                        deleteTmpFile = false;
                    }
                }

                if (deleteTmpFile)
                {
                    tmpFile.delete();
                }
            } else
            {
                this.receivedData = readAll(bufferedInputStream);
            }
        } finally
        {
            // Runs even when an exception escapes, so the connection is always released.
            connection.disconnect();
        }

        return success;
    }

    /**
     * Needs preparePost to have set a non-null postBody and url. The body is written and closed
     * before the response is read, and IOExceptions propagate to run.
     */
    public final void postData() throws IOException
    {
        HttpURLConnection urlConnection = createConnectionForPost(this.url);
        try
        {
            urlConnection.setRequestProperty("X-timestamp", this.timestamp);

            // Fixes Content-Length to the body size, so a 120-byte body sends Content-Length: 120
            // and is streamed without being buffered by the connection.
            urlConnection.setFixedLengthStreamingMode(this.postBody.length);
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            out.write(this.postBody);
            out.close();

            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            this.receivedData = readAll(in);
            in.close();

            this.responseCode = urlConnection.getResponseCode();
        } finally
        {
            urlConnection.disconnect();
        }
    }

    /**
     * Picks the path from requestMethod; if neither prepare method was called it is null and the
     * status is FAILED at once. A GET IOException is passed to GameApp.debuggerException, while a
     * POST IOException just leads to FAILED.
     */
    @Override
    public void run()
    {
        this.status = Status.ACTIVE;
        boolean success;

        if (this.requestMethod == Method.GET)
        {
            success = false;

            try
            {
                success = download();
            } catch (IOException e)
            {
                GameApp.debuggerException(e);
            }

            if (success)
            {
                this.status = Status.OK;
            } else
            {
                this.status = Status.FAILED;
            }
        } else if (this.requestMethod == Method.POST)
        {
            success = false;
            try
            {
                this.postData();
                success = true;
            } catch (IOException e)
            {
            }
            if (success)
            {
                this.status = Status.OK;
            } else
            {
                this.status = Status.FAILED;
            }
        } else
        {
            this.status = Status.FAILED;
        }

        // The message is sent whatever the outcome, and the handler receives this object with
        // status, receivedData and responseCode already set.
        Message message = new Message();
        message.obj = this;
        handler.sendMessage(message);
    }

    public byte[] getReceivedData()
    {
        return this.receivedData;
    }

    public Method getMethod()
    {
        return this.requestMethod;
    }

    public String getExpectedSha1()
    {
        return this.expectedSha1;
    }

    public int getResponseCode()
    {
        return this.responseCode;
    }

    public Status getStatus()
    {
        return this.status;
    }
}

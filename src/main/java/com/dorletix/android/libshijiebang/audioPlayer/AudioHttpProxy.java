package com.dorletix.android.libshijiebang.audioPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;

/**
 * Local HTTP proxy that serves a remote audio url through 127.0.0.1 and caches the received bytes in a file.
 */
public class AudioHttpProxy {

    private static final String LOCALHOST = "127.0.0.1";

    private static final int HTTP_PORT = 80;
    private static final String LOG_TAG = "HttpGetProxy";
    private String remoteHost;
    private int port;

    /**
     * Set by forwardRemote's thread and used by the worker to connect, so a request can be served
     * only after that thread has run.
     */
    private SocketAddress remoteAddress;

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Stopping runs finishListener, which closes the sockets and streams; setting false only
     * clears the flag.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
        if(stopped)finishListener.onFinish();
    }

    /**
     * Starts true, so the first startProxy always launches a worker; the worker loop runs while
     * this is false.
     */
    private boolean stopped = true;

    private ServerSocket serverSocket = null;

    private Socket localSocket = null;
    private Socket remoteSocket = null;

    private InputStream localInput;
    private OutputStream localOutput;
    private InputStream remoteInput;
    private OutputStream remoteOutput;
    InputStream cacheInput;


    public LoadDataListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(LoadDataListener loadListener) {
        this.loadListener = loadListener;
    }

    LoadDataListener loadListener;
    public interface LoadDataListener{
        void onLoadData();
    }

    public ProxyUrlListener getProxyListener() {
        return proxyListener;
    }

    public void setProxyListener(ProxyUrlListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    ProxyUrlListener proxyListener;
    public interface ProxyUrlListener{
        void onUrlReady(String url);
    }

    /**
     * Creates a server socket only when none exists or the last one was closed, so repeated calls
     * keep one listener. Address reuse lets the port be bound again soon after a close. Bind
     * errors are printed and swallowed.
     */
    private void bindServer(int port) {
        try {
            if(serverSocket==null||serverSocket.isClosed()){
                Logger2.info(LOG_TAG);
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(LOCALHOST, port));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String sourceUrl;

    public AudioHttpProxy(int port) {
        this.port = port;
    }

    Context appContext;

    /**
     * Binding here puts the port in listening state before the rewritten url is handed out, so the
     * player's connection waits in the backlog until the worker accepts it.
     */
    public void prepareSource(Context context,final String targetUrl){
        bindServer(port);
        Logger2.debug("getLocalURL = %s", targetUrl);
        sourceUrl=targetUrl;
        appContext=context.getApplicationContext();
        cacheFile = cacheFileFor(context, targetUrl);
        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        forwardRemote(targetUrl,URI.create(targetUrl));
    }

    /**
     * The name comes from FileNameUtils.fromUrl; the file sits in the cache directory of
     * AppContext's context.
     */
    private File cacheFileFor(Context context, String url) {
        String filename = FileNameUtils.fromUrl(url);
        return new File(AppContext.getContext().getCacheDir(), filename);
    }


    /**
     * Resolves the remote address and posts the url rewritten to point at the local proxy.
     */
    private void forwardRemote(String url,URI uri) {
        new Thread() {
            String rewrittenUrl;

            @Override
            public void run() {
                remoteHost = uri.getHost();
                if (uri.getPort() != -1) {
                    remoteAddress = new InetSocketAddress(remoteHost, uri.getPort());
                    rewrittenUrl = url.replace(remoteHost + ":" + uri.getPort(), LOCALHOST + ":" + port);
                } else if (! url.startsWith("http://")) {
                    rewrittenUrl=url;
                } else {
                    remoteAddress = new InetSocketAddress(remoteHost, 80);
                    rewrittenUrl = url.replace(remoteHost, LOCALHOST + ":" + port);
                }

                // Posted to the Handler so proxyListener is called on the Handler's thread, not on
                // this one.
                Message msg = handler.obtainMessage();
                msg.what = MSG_URL_READY;
                msg.obj = rewrittenUrl;
                handler.sendMessage(msg);
            }
        }.start();
    }

    private File cacheFile;

    /**
     * Closes the streams before the sockets. localSocket and serverSocket are nulled so the next
     * bindServer makes a fresh listener, and stopped becomes true only when a server socket was
     * open.
     */
    private ProxyFinishListener finishListener = new ProxyFinishListener() {
        @Override
        public void onFinish() {
            try {
                Logger2.info("finishListener");
                if (localInput != null)
                    localInput.close();
                if (remoteOutput != null)
                    remoteOutput.close();
                if (remoteInput != null)
                    remoteInput.close();
                if (localOutput != null)
                    localOutput.close();
                if(localSocket!=null){
                    localSocket.close();
                    localSocket =null;
                }
                if (remoteSocket != null)
                    remoteSocket.close();
                if(serverSocket!=null)
                {
                    serverSocket.close();
                    serverSocket = null;
                    stopped=true;
                }
                if (cacheInput != null) {
                    cacheInput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    private interface ProxyFinishListener {
        /**
         * Releases the streams and sockets used by the proxy.
         */
        void onFinish();
    }

    /**
     * Created with the proxy, so it is bound to the constructing thread's Looper; onUrlReady runs
     * there and is skipped when no listener is set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_URL_READY) {
                String localUrl = (String) msg.obj;
                if (proxyListener != null) {
                    proxyListener.onUrlReady(localUrl);
                }
            }
        }
    };
    private static int MSG_URL_READY = 1;

    /**
     * prepareSource should run first: with no source url the worker shows an error toast and ends.
     */
    public void startProxy() throws IOException {
        Logger2.debug("startProxy--url = %s", sourceUrl);
        // A new worker starts only when none exists or the proxy is stopped.
        // Cleared before the worker starts: its loop runs only while not stopped.
        if (proxyThread == null||isStopped()) {
            setStopped(false);
            proxyThread = new ProxyThread();
            proxyThread.start();

        }

    }

    Thread proxyThread = null;
    /**
     * Each pass accepts one player connection, then in finally runs finishListener, which closes
     * the server socket and sets stopped, so one startProxy serves a single connection.
     */
    private final class ProxyThread extends Thread {
        @Override
        public void run() {
            byte[] buff=new byte[1024];
            FileOutputStream tempOutput = null;
            byte[] localBuffer= new byte[1024];


            while(!stopped) {
                try {
                if (TextUtils.isEmpty(sourceUrl)) {
                    ToastUtil.showToast(R.string.error_audio_url_empty);
                    break;
                }
                bindServer(port);
                localSocket = serverSocket.accept();

                if (cacheFile == null) {
                    Logger2.debug("cacheFile is null for url: %s",TextUtils.isEmpty(sourceUrl)?"null":sourceUrl);
                    cacheFile = cacheFileFor(appContext, sourceUrl);
                }
                // More than 15 * 1024 = 15360 cached bytes are kept and appended to. 15360 or
                // fewer are truncated by opening without append, so the Range below starts at 0.
                // With 20000 cached bytes, the request asks for bytes=20000- and pipeStream gets
                // 20000.
                long offset = cacheFile.length();
                localInput = localSocket.getInputStream();
                localOutput = localSocket.getOutputStream();
                boolean append = cacheFile.exists() && offset > buff.length*15;
                tempOutput = new FileOutputStream(cacheFile, append);

                cacheInput = new FileInputStream(cacheFile);
                    Logger2.debug("cache file length " + offset);

                StringBuilder httpHeaderbuilder = new StringBuilder();
                String httpRequestStr = "";
                // Reads until the collected text holds GET and a blank line. Only the request line
                // and the last line of the split text are kept; Host, Connection: close,
                // User-Agent and Range are added in place of the other headers.
                while (true) {

                    int len = localInput.read(localBuffer);
                    if (len == -1)
                        break;
                    String requestHeader = new String(localBuffer,0,len);
                         Logger2.debug("localSocket----> %s",requestHeader);
                    httpRequestStr += requestHeader;


                    if (httpRequestStr.contains("GET") && httpRequestStr.contains("\r\n\r\n")) {


                        String[] split = httpRequestStr.split("\r\n");

                        httpHeaderbuilder.append(split[0] + "\r\n");
                        httpHeaderbuilder.append("Host: " + remoteHost + "\r\n");
                        httpHeaderbuilder.append("Connection: " + "close" + "\r\n");
                        httpHeaderbuilder.append("User-Agent: " + UserAgentHelper.buildUserAgent() + "\r\n");
                        httpHeaderbuilder.append("Range: bytes=" + cacheFile.length() + "-" + "\r\n");

                        httpHeaderbuilder.append(split[split.length - 1] + "\r\n\r\n");
                        break;
                    }
                }
                Logger2.debug("remoteHttpHeader----> %s" + httpHeaderbuilder.toString());
                Logger2.debug("..........local finish receive..........");

                remoteSocket = new Socket();
                remoteSocket.connect(remoteAddress);

                // A read waiting over 15 seconds throws SocketTimeoutException, an IOException,
                // which ends the pass through catch and finally.
                remoteSocket.setSoTimeout(15 * 1000);
                Logger2.debug("..........remote Server connected..........");
                remoteInput = remoteSocket.getInputStream();
                remoteOutput = remoteSocket.getOutputStream();
                remoteOutput.write(httpHeaderbuilder.toString().getBytes());
                remoteOutput.flush();
                pipeStream(buff,tempOutput, offset > buff.length*15 ? offset : 0L);
                    if(loadListener!=null){
                        loadListener.onLoadData();
                        Logger2.debug("..........onLoadDataListener..........");
                    }
                    Logger2.debug("..........over..........");
                } catch (IOException e) {
                    Logger2.error(e,"remoteUrl=" + sourceUrl);
                }finally {

                    try {
                        if (tempOutput != null)
                            tempOutput.close();
                        if (remoteInput != null)
                            remoteInput.close();
                        finishListener.onFinish();
                    } catch (IOException e) {
                        Logger2.error(e,"remoteUrl=" + sourceUrl);
                    }

                }
        }

        }

        /**
         * Copies the remote response to the local player and appends its body to the cache file.
         */
        private void pipeStream(byte[] buff,FileOutputStream tempOutput,long byteOffset) throws IOException {
            StringBuffer tempsb = new StringBuffer();
            // Nothing is forwarded until the whole response header has arrived. Chunks are kept as
            // ISO-8859-1, which maps each byte to one char, so the bytes after the blank line can
            // be recovered exactly.
            boolean headerDone = false;
            while (true) {
                int offset = remoteInput.read(buff);
                if (offset == -1)
                    break;
                byte[] temp = new byte[offset];
                System.arraycopy(buff, 0, temp, 0, offset);
                if (!headerDone) {
                    tempsb.append(new String(temp, "ISO-8859-1"));
                    int end = tempsb.indexOf("\r\n\r\n");
                    if (end == -1)
                        continue;
                    headerDone = true;
                    String header = tempsb.substring(0, end);
                    // (?s) lets .* span the remaining header lines, so only the status code
                    // decides. Rewriting and cache replay happen only for a 206 with a positive
                    // byteOffset; any other answer is passed on unchanged.
                    boolean partial = byteOffset > 0 && header.matches("(?s)HTTP/\\S+ 206.*");
                    localOutput.write((partial ? rewriteHeader(header, byteOffset) : header + "\r\n\r\n").getBytes("ISO-8859-1"));
                    int readBytes;
                    // cacheInput still sits at the start of the file, so all byteOffset cached
                    // bytes reach the player before the remote body.
                    while (partial && (readBytes = cacheInput.read(buff)) != -1) {
                        localOutput.write(buff, 0, readBytes);
                    }
                    // These are the body bytes that arrived in the same read as the header; the
                    // header itself never goes into the cache file.
                    temp = tempsb.substring(end + 4).getBytes("ISO-8859-1");
                    offset = temp.length;
                }
                localOutput.write(temp,0,offset);
                localOutput.flush();

                tempOutput.write(temp, 0, offset);
            }

        }



    }

    /**
     * The header of a partial (206) answer, rewritten as a whole (200) answer that also holds the
     * byteOffset bytes kept before it.
     */
    static String rewriteHeader(String header, long byteOffset) {
        StringBuilder sb = new StringBuilder();
        for (String line : header.split("\r\n")) {
            String lower = line.toLowerCase();
            // Names match case-insensitively. A 206 header with Content-Length: 30000 and
            // byteOffset 20000 becomes HTTP/1.1 200 OK with Content-Length: 50000 and no
            // Content-Range.
            if (lower.startsWith("http/")) {
                line = "HTTP/1.1 200 OK";
            } else if (lower.startsWith("content-range:")) {
                continue;
            } else if (lower.startsWith("content-length:")) {
                // 15 is the length of "content-length:"; a non-numeric value throws
                // NumberFormatException.
                line = "Content-Length: " + (Long.parseLong(line.substring(15).trim()) + byteOffset);
            }
            sb.append(line).append("\r\n");
        }
        // The extra CRLF ends the header, so the result can be written as-is.
        return sb.append("\r\n").toString();
    }
}

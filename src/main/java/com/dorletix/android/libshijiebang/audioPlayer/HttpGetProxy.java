package com.dorletix.android.libshijiebang.audioPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.common.utils.FileNameUtils;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;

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
 * 本地缓存代理
 *
 */

public class HttpGetProxy {
    private static final String TAG = "HttpGetProxy";
    /**
     * 代理本地地址
     */
    private static final String LOCAL_IP_ADDRESS = "127.0.0.1";

    /**
     * 代理本地端口
     */
    private int local_ip_port;
    /**
     * HTTP请求端口
     */
    private static final int HTTP_PORT = 80;
    /**
     * 本地代理是否要停止
     */
    private boolean stop = true;
    /**
     * 本地服务器*
     */
    private ServerSocket localServer = null;
    /**
     * 绑定远程客户端*
     */
    private Socket localSocket = null;
    /**
     * 连接远程服务器*
     */
    private Socket remoteSocket = null;

    /**
     * Socket streams are fields so finishListener can close them from whichever thread stops the
     * proxy.
     */
    private InputStream in_localSocket;
    private OutputStream out_remoteSocket;
    private InputStream in_remoteSocket;
    private OutputStream out_localSocket;

    /**
     * Set only by the resolver thread in Url2Address and read by RequstThread when it connects.
     */
    private SocketAddress address;
    /**
     * 远程网址*
     */
    private String remoteHost;
    private String remoteUrl;
    private File cacheFile;
    Context context;
    Thread thread;
    OnLoadDataListener onLoadDataListener;
    OnAddressListener onAddressListener;

    /**
     * Only stores the port; nothing is bound until getLocalURL or RequstThread calls initProxy.
     */
    public HttpGetProxy(int localport) {
        this.local_ip_port = localport;
    }

    public boolean isStop() {
        return stop;
    }

    /**
     * Setting true runs finishListener, which closes the sockets and streams; setting false only
     * clears the flag.
     */
    public void setStop(boolean stop) {
        this.stop = stop;
        if (stop) {
            finishListener.onFinishListener();
        }
    }

    public static interface OnLoadDataListener {
        void onLoadDate();
    }

    public OnLoadDataListener getOnLoadDataListener() {
        return onLoadDataListener;
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    /**
     * 初始化 Proxy HTTP代理
     */
    private void initProxy(int localport){
        // A server is built only when none exists or the last one was closed, so repeated calls
        // reuse one socket. Address reuse is set before bind so the port can be bound again soon
        // after finishListener closes the previous server. If bind fails the error is only printed
        // and localServer stays non-null but unbound.
        try {
            if(localServer == null||localServer.isClosed()){
                Logger2.e("%s","HttpGetProxy");
                localServer = new ServerSocket();
                localServer.setReuseAddress(true);
                localServer.bind(new InetSocketAddress(LOCAL_IP_ADDRESS, localport));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * 获取本地代理地址
     */
    public void getLocalURL(Context context, String url) {

        initProxy(local_ip_port);
        if (localServer == null || !localServer.isBound()) {
            // Drops the unbound server, so the next call tries to bind again.
            finishListener.onFinishListener();
            return;
        }
        Logger2.i("getLocalURL = %s",url);
        remoteUrl = url;
        this.context = context.getApplicationContext();

        this.cacheFile = getCacheFile(context, url);

        try {
            // An empty file is created up front; RequstThread treats a cache of 15 KB or less as
            // unusable and starts it over.
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        final URI originalURI = URI.create(url);
        Url2Address(url, originalURI);
    }

    /**
     * The same URL always maps to the same file in the app cache directory, which is what lets a
     * later request resume from the file's length. The context argument is not used.
     */
    private File getCacheFile(Context context, String url) {
        String fileName = FileNameUtils.md5Hex(url);
        return new File(AppContext.getContext().getCacheDir(), fileName);
    }

    private void Url2Address(final String url, final URI originalURI) {
        /**在子线程中解析远程地址**/
        new Thread() {

            String result;
            public void run() {
                remoteHost = originalURI.getHost();
                if (originalURI.getPort() != -1) {
                    address = new InetSocketAddress(remoteHost,
                            originalURI.getPort());
                    result = url.replace(remoteHost + ":"
                            + originalURI.getPort(), LOCAL_IP_ADDRESS + ":"
                            + local_ip_port);
                } else {
                    address = new InetSocketAddress(remoteHost,
                            HTTP_PORT);
                    result = url.replace(remoteHost, LOCAL_IP_ADDRESS + ":"
                            + local_ip_port);
                }
                // Posting the result means OnAddressListener runs on the handler's thread, not the
                // resolver's.
                Message msg = handler.obtainMessage();
                msg.what = MSG_GETURL;
                msg.obj = result;
                handler.sendMessage(msg);

            };
        }.start();

    }

    private static int MSG_GETURL = 1;
    /**
     * The no-argument Handler uses the looper of the thread that creates the proxy, so that thread
     * must have one.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_GETURL) {
                String result = (String) msg.obj;
                if (onAddressListener != null) {
                    onAddressListener.getUrl(result);
                }

            }
        };
    };

    public static interface OnAddressListener {
        void getUrl(String result);

    }

    public OnAddressListener getOnAddressListener() {
        return onAddressListener;
    }

    public void setOnAddressListener(OnAddressListener onAddressListener) {
        this.onAddressListener = onAddressListener;
    }

    public void startProxy() throws IOException {
        Logger2.e("startProxy--url = %s",remoteUrl);
        // A new request thread is started only when none exists or the proxy is stopped. Stop is
        // cleared before the thread starts, since its loop runs only while stop is false.
        if (thread == null || isStop()) {
            setStop(false);
            thread = new RequstThread();
            thread.start();
        }
    }

    /**
     * 开启请求线程
     */
    private final class RequstThread extends Thread {

        @Override
        public void run() {
            // Each pass serves one accepted player connection. The finally block calls
            // finishListener, which closes the server and, when one was open, sets stop, so the
            // loop normally ends after one request.
            byte[] local_request = new byte[1024];
            byte[] remote_reply = new byte[1024];
            FileOutputStream buffStream = null;
            while (!stop) {
                try {
                    if (TextUtils.isEmpty(remoteUrl)) {
                        SJBToastUtil.show(R.string.error_audio_url_empty);
                        return;
                    }
                    //如果本地地址为null及上一个浏览已结束，则重新初始化本地代理
                    initProxy(local_ip_port);

                    /**一次只能调用一个Url,等待下一次调用**/
                    //A blocking call accepts the first connect
                    // from browser and returns a local Socket.
                    localSocket = localServer.accept();

                    // Fallback when getLocalURL has not set the file; getCacheFile ignores its
                    // context, so a null context does not matter here.
                    if (cacheFile == null) {
                        Logger2.e("%s",TextUtils.isEmpty(remoteUrl) ? "null" : remoteUrl);
                        cacheFile = getCacheFile(context, remoteUrl);
                    }
                    long getByte = cacheFile.length();// 总共获取的字节
                    //get the input and output stream to browser
                    in_localSocket = localSocket.getInputStream();
                    out_localSocket = localSocket.getOutputStream();
                    // Resume applies only above 15360 bytes. Example: 20000 cached bytes give
                    // Range bytes=20000- and appending; 10000 bytes give getByte 0, Range bytes=0-
                    // and a file truncated by opening it without append.
                    boolean appendFlag = cacheFile.exists() && getByte > 1024*15;
                    if (!appendFlag) {
                        getByte = 0;
                    }
                    //缓存数据，写入文件流中
                    buffStream = new FileOutputStream(
                            cacheFile, appendFlag);

                    // Reads from the start of the file to supply the cached bytes playOnLine
                    // replays on a 206 answer; after truncation it yields nothing.
                    fileInputStream = new FileInputStream(cacheFile);
                    Logger2.i("%s", "cache file length " + getByte);

                    int bytes_read = -1;
                    String buffer = "";
                    // Chunks are joined until the text holds GET and the blank line ending the
                    // headers; nothing more is read from the player after that.
                    while ((bytes_read = in_localSocket.read(local_request)) != -1) {
                        /**读取本地请求头**/
                        String str = new String(local_request, 0, bytes_read);
                        Logger2.w("localSocket----> %s", str);
                        buffer += str;
                        if (buffer.contains("GET") && buffer.contains("\r\n\r\n")) {
                            // 替换请求的头域HOST为服务器，这个必须也要替换成服务器的
                            buffer = buffer.replace("127.0.0.1:"+local_ip_port, remoteHost + "\r\nRange:bytes=" + getByte + "-");
                            buffer.replace("Cache-Control: no-cache", "Range:bytes=" + cacheFile.length() + "-");
                            Logger2.i("bufferbuffer----> %s", buffer);
                            break;
                        }
                    }
                    Logger2.i("%s","..........local finish receive..........");
                    //建立远程tcp连接并传输请求头及端口
                    //connect to remote server and use its output and input stream
                    remoteSocket = new Socket();
                    remoteSocket.connect(address);
                    Logger2.i("%s","..........remote Server connected..........");
                    in_remoteSocket = remoteSocket.getInputStream();
                    out_remoteSocket = remoteSocket.getOutputStream();

                    out_remoteSocket.write(buffer.getBytes());
                    out_remoteSocket.flush();

                    // Copies the remote reply to the player and its body to the cache file until
                    // the server closes the connection.
                    playOnLine(remote_reply, buffStream, getByte);

                    // Runs only after the remote side has closed and the whole reply was relayed.
                    if(onLoadDataListener != null){
                        onLoadDataListener.onLoadDate();
                        Logger2.i("%s","..........onLoadDataListener..........");
                    }


                    Logger2.i("%s","..........over..........");

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Only the cache writer and remote input are closed here; finishListener
                        // closes the rest, including the server socket.
                        if (buffStream != null) {
                            buffStream.close();
                        }
                        if (in_remoteSocket != null) {
                            in_remoteSocket.close();
                        }
                        finishListener.onFinishListener();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        /**
         * getByte is the cached length asked for by the Range header; on a 206 answer the cached
         * bytes are replayed right after the response header.
         */
        private void playOnLine(byte[] remote_reply, FileOutputStream buffStream, long getByte) throws IOException {
            int bytes_read;
            StringBuffer sb = new StringBuffer();
            byte[] tmpBuffer = null;
            boolean headerDone = false;
            // ISO-8859-1 maps each byte to one char, so offsets in sb match byte offsets and the
            // header re-encodes unchanged.
            while ((bytes_read = in_remoteSocket
                    .read(remote_reply)) != -1) {
                tmpBuffer = new byte[bytes_read];
                System.arraycopy(remote_reply, 0, tmpBuffer, 0, bytes_read);
                if (!headerDone) {
                    sb.append(new String(tmpBuffer, "ISO-8859-1"));
                    int end = sb.indexOf("\r\n\r\n");
                    if (end == -1)
                        continue;
                    headerDone = true;
                    String header = sb.substring(0, end);
                    // Replay applies only when bytes were asked for from an offset and the server
                    // answered 206; the header then goes through AudioHttpProxy.rewriteHeader with
                    // the cached length. Any other status is forwarded with its blank line
                    // restored.
                    boolean partial = getByte > 0 && header.matches("(?s)HTTP/\\S+ 206.*");
                    out_localSocket.write((partial ? AudioHttpProxy.rewriteHeader(header, getByte) : header + "\r\n\r\n").getBytes("ISO-8859-1"));
                    int cached;
                    // remote_reply can be reused for file reads because the chunk holding the
                    // header end is already in sb. The cached prefix reaches the player before any
                    // new body bytes, keeping the stream in order.
                    while (partial && (cached = fileInputStream.read(remote_reply)) != -1) {
                        out_localSocket.write(remote_reply, 0, cached);
                    }
                    // Bytes after the blank line are the first body bytes; this is empty when the
                    // header ended exactly at the chunk end.
                    tmpBuffer = sb.substring(end + 4).getBytes("ISO-8859-1");
                    bytes_read = tmpBuffer.length;
                }
                out_localSocket.write(tmpBuffer, 0, bytes_read);
                out_localSocket.flush();
                // Body bytes sent to the player are also appended to the cache; header bytes are
                // not.
                buffStream.write(tmpBuffer, 0, bytes_read);
            }

        }
    }

    /**
     * Closes the stream and socket fields in turn, so it serves setStop, getLocalURL and the
     * request thread's finally block. Only localSocket and localServer are nulled, letting
     * initProxy build a new server, and stop is set only when a server was still open. One
     * IOException skips the remaining closes.
     */
    private OnFinishListener finishListener = new OnFinishListener() {

        @Override
        public void onFinishListener() {
            try {
                Logger2.e("%s", "finishListener");
                if (in_localSocket != null) {
                    in_localSocket.close();
                }
                if (out_remoteSocket != null) {
                    out_remoteSocket.close();
                }
                if (in_remoteSocket != null) {
                    in_remoteSocket.close();
                }
                if (out_localSocket != null) {
                    out_localSocket.close();
                }
                if (localSocket != null) {
                    localSocket.close();
                    localSocket = null;
                }
                if (remoteSocket != null) {
                    remoteSocket.close();
                }
                if (localServer != null) {
                    localServer.close();
                    localServer = null;
                    stop = true;
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Cache-file reader opened by RequstThread, read by playOnLine and closed by finishListener.
     */
    InputStream fileInputStream;

    private interface OnFinishListener {
        void onFinishListener();


    }
}

/*
 * Sends IM error and log reports upstream, each with a network diagnosis attached. Socket
 * failures, HTTP failures and free log messages first call NetworkDiagnostics.diagnose and report
 * only from its onReport callback, after merging the diagnosis into DebugLogBuffer's dump. Sync
 * and login requests are dropped before any diagnosis starts. A report is skipped when the merged
 * text is empty, and it may be sent from a diagnostics worker thread. Each path passes its own
 * numeric code, from 600003 to 600006, and only reportMessage reports directly.
 */
package com.dorletix.im.config;

import android.os.Looper;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;

import com.dorletix.im.packets.SJBRequest;
import com.dorletix.messaging.protocol.channel.Type;

public class ErrorReporter {

    public static void reportSocketError(SJBRequest requestId, String error, String body) {
        reportSocketError(requestId, error, body, null);
    }

    /**
     * Returns at once for SYNC and LOGIN types, so no diagnosis runs for them. Otherwise nothing
     * is reported unless diagnose reaches onReport, which does not happen if it throws before its
     * checks start.
     */
    public static void reportSocketError(final SJBRequest request, final String error, final String body, final Throwable throwable) {
        if (request.type == Type.SYNC) {
            return;
        }
        if (request.type == Type.LOGIN) {
            return;
        }
        NetworkDiagnostics.diagnose(new NetworkDiagnostics.DiagnosticCallback() {

            @Override
            public void onReport(String diagnosticString) {
                String logString = DebugLogBuffer.getInstance().dumpWith(diagnosticString);
                if (!TextUtils.isEmpty(logString)) {
                    String ext;
                    // Any exception while reading the chat id or message content, such as a
                    // missing imSendMessage, falls back to a line built from the type and the raw
                    // imSendMessage.
                    try {
                        ext = "" + request.imSendMessage.chatId
                                + " " + request.imSendMessage.message.content
                                + "-- " + body + "]\n";
                    } catch (Exception e) {
                        ext = "" + request.type
                                + " " + request.imSendMessage
                                + "-- " + body + "]\n";
                    }
                    // The error text joins the transport, the request type and the error. For
                    // example, error "timeout" on a request of type T gives "SOCKET_T_timeout".
                    com.dorletix.android.corerest.error.ErrorReporter.reportIM("SJBErrorTypeIM", "SJBErrorMoudleIM",
                            "SOCKET_" + request.type + "_" + error,
                            600006,
                            ext + logString,
                            throwable);
                }
            }

            @Override
            public void onLog(String log, boolean logStatus) {
            }

        });
    }

    public static void reportHttpError(SJBRequest requestId, String error, String body) {
        reportHttpError(requestId, error, body, null);
    }

    /**
     * Follows the same flow as reportSocketError, but the extra line carries only the type and the
     * body, under code 600005 and an "HTTP_" prefix.
     */
    public static void reportHttpError(final SJBRequest request, final String error, final String body, final Throwable throwable) {
        if (request.type == Type.SYNC) {
            return;
        }
        if (request.type == Type.LOGIN) {
            return;
        }
        NetworkDiagnostics.diagnose(new NetworkDiagnostics.DiagnosticCallback() {
            @Override
            public void onReport(String diagnosticString) {
                String logString = DebugLogBuffer.getInstance().dumpWith(diagnosticString);
                if (!TextUtils.isEmpty(logString)) {
                    String ext = "" + request.type
                            + " -- " + body + "]\n";
                    com.dorletix.android.corerest.error.ErrorReporter.reportIM("SJBErrorTypeIM", "SJBErrorMoudleIM",
                            "HTTP_" + request.type + "_" + error,
                            600005, ext + logString,
                            throwable);
                }
            }

            @Override
            public void onLog(String log, boolean logStatus) {
            }

        });

    }

    /**
     * Unlike the error reports, this is not filtered by request type, attaches no throwable, and
     * also writes the merged text to Logger2 at error level.
     */
    public static void logMessage(final String msg) {
        NetworkDiagnostics.diagnose(new NetworkDiagnostics.DiagnosticCallback() {
            @Override
            public void onReport(String diagnosticString) {
                String prefix = "";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    prefix = "";
                }
                String logString = DebugLogBuffer.getInstance().dumpWith(diagnosticString);
                if (!TextUtils.isEmpty(logString)) {
                    String ext = "" + prefix
                            + " " + msg
                            + "]\n";
                    Logger2.error("IMLOG\n" + ext + logString);
                    com.dorletix.android.corerest.error.ErrorReporter.reportIM("SJBErrorTypeIM", "SJBErrorMoudleIM", null,
                            600004, ext + logString, null);
                }
            }

            @Override
            public void onLog(String log, boolean logStatus) {

            }
        });
    }

    /**
     * Skips diagnostics and DebugLogBuffer and reports the text at once on the calling thread.
     */
    public static void reportMessage(String message) {
        com.dorletix.android.corerest.error.ErrorReporter.reportIM("SJBErrorTypeIM", "SJBErrorMoudleIM", null,
                600003, message, null);
    }

}

/*
 * Resolves a deep link URI to a registered entry by asking each parser in turn, then builds and
 * starts the destination intent with the link's path and query parameters as string extras. An
 * entry names either an activity class or a method on a class that takes a Context and returns an
 * Intent or a TaskStackBuilder. Every outcome goes through buildResult, which sends a local
 * broadcast before returning the DeepLinkResult, and an unknown URI, a missing URI or a failed
 * method lookup or call yields a failure result.
 */
package com.dorletix.android.dorletix.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkResult;
import com.airbnb.deeplinkdispatch.DeepLinkUri;
import com.airbnb.deeplinkdispatch.Parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Class that finds a deep link entry through its {@link Parser}s and dispatches it.
 * Used by {@link DeepLinkActivity}, which is annotated with
 * {@link com.airbnb.deeplinkdispatch.DeepLinkHandler}.
 */
public final class DeepLinkDispatcher {

    private static final String TAG = "c";
    /**
     * Order matters: the app parser is asked before the extra parser, so when both match a URI the
     * app entry wins.
     */
    private final List<? extends Parser> parsers;

    public DeepLinkDispatcher(AppDeepLinkParser appDeepLinkParser, ExtraDeepLinkParser extraDeepLinkParser) {
        parsers = Arrays.asList(appDeepLinkParser, extraDeepLinkParser);
    }

    /**
     * Returns the first non-null entry, or null when no parser matches.
     */
    private DeepLinkEntry findEntry(String uri) {
        for (Parser parser : parsers) {
            DeepLinkEntry entry = parser.parseUri(uri);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Finds necessary info from activity's intent and starts the deep link destination activity.
     * This method is a wrapper of {@link #dispatchIntent}
     *
     * @param activity The source activity who has intent with deep link.
     * @return Returns a object with information about deep link.
     */
    public DeepLinkResult dispatch(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        return dispatchIntent(activity, activity.getIntent());
    }

    /**
     * Finds necessary info from sourceIntent and starts the deep link destination activity.
     *
     * @param activity     The activity that deep link will be dispatched from.
     * @param sourceIntent An Intent with data field that represent a deep link.
     * @return Returns a object with information about deep link.
     */
    public DeepLinkResult dispatchIntent(Activity activity, Intent sourceIntent) {
        if (activity == null) {
            throw new NullPointerException("activity == null");
        }
        if (sourceIntent == null) {
            throw new NullPointerException("sourceIntent == null");
        }

        Uri uri = sourceIntent.getData();
        if (uri == null) {
            // An intent without data still broadcasts a failure, with an empty URI extra.
            return buildResult(activity, false, null, "No Uri in given activity's intent.");
        }
        String uriString = uri.toString();
        DeepLinkEntry entry = findEntry(uriString);
        if (entry != null) {
            DeepLinkUri parsedUri = DeepLinkUri.parse(uriString);
            // Path placeholders come first, and query parameters are put over them, so a query
            // value replaces a path value of the same name and logs a warning. For ?tag=a&tag=b
            // the map ends with tag=b, and the second value also logs the warning because the
            // first one was already stored.
            Map<String, String> argumentsMap = entry.getParameters(uriString);
            //添加DeepLink中的参数
            for (String paramKey : parsedUri.queryParameterNames()) {
                for (String paramValue : parsedUri.queryParameterValues(paramKey)) {
                    if (argumentsMap.containsKey(paramKey)) {
                        Log.w(TAG, "Duplicate parameter name in path and query param: " + paramKey);
                    }
                    argumentsMap.put(paramKey, paramValue);
                }
            }
            // Put last, so this key always holds the full original URI even if the link had a
            // parameter of the same name.
            argumentsMap.put("deep_link_uri", uri.toString());

            Bundle newExtras;
            // The source extras are copied first and the link parameters then overwrite any extra
            // with the same key, all as strings.
            if (sourceIntent.getExtras() != null) {
                newExtras = new Bundle(sourceIntent.getExtras());
            } else {
                newExtras = new Bundle();
            }
            for (Map.Entry<String, String> stringStringEntry : argumentsMap.entrySet()) {
                newExtras.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
            try {
                Class<?> clazz = entry.getActivityClass();
                Intent intentToLaunch = null;
                TaskStackBuilder taskStackBuilder = null;
                if (entry.getType() == DeepLinkEntry.Type.CLASS) {
                    //激活指定页面
                    intentToLaunch = new Intent(activity, clazz);
                } else {
                    //激活特定代码
                    Method method;
                    // The (Context) signature is tried first; only if it does not exist is the
                    // (Context, Bundle) form used, which receives the merged extras. If neither
                    // exists, the second NoSuchMethodException reaches the outer catch and becomes
                    // a failure result.
                    try {
                        method = clazz.getMethod(entry.getMethod(), Context.class);
                        if (method.getReturnType().equals(TaskStackBuilder.class)) {
                            taskStackBuilder = (TaskStackBuilder) method.invoke(clazz, activity);
                            if (taskStackBuilder.getIntentCount() == 0) {
                                return buildResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod() + " intents length == 0");
                            }
                            // Only the last intent of the stack is edited, so the extras, action
                            // and data set below reach the top destination while earlier intents
                            // stay as the method built them.
                            intentToLaunch = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
                        } else {
                            intentToLaunch = (Intent) method.invoke(clazz, activity);
                        }
                    } catch (NoSuchMethodException ignored) {
                        method = clazz.getMethod(entry.getMethod(), Context.class, Bundle.class);
                        if (method.getReturnType().equals(TaskStackBuilder.class)) {
                            taskStackBuilder = (TaskStackBuilder) method.invoke(clazz, activity, newExtras);
                            if (taskStackBuilder.getIntentCount() == 0) {
                                return buildResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod() + " intents length == 0");
                            }
                            intentToLaunch = taskStackBuilder.editIntentAt(taskStackBuilder.getIntentCount() - 1);
                        } else {
                            intentToLaunch = (Intent) method.invoke(clazz, activity, newExtras);
                        }
                    }

                }
                // The source action and data are used only as fallbacks; values the destination
                // intent already has are kept.
                if (intentToLaunch.getAction() == null) {
                    intentToLaunch.setAction(sourceIntent.getAction());
                }
                if (intentToLaunch.getData() == null) {
                    intentToLaunch.setData(sourceIntent.getData());
                }
                intentToLaunch.putExtras(newExtras);
                // Mark the deep link launch when pass into the target activity
                intentToLaunch.putExtra("is_deep_link_flag", true);
                intentToLaunch.putExtra(Intent.EXTRA_REFERRER, uri);

                // When this activity was started for a result, the destination passes its result
                // back to the original caller; setFlags replaces any flags the intent already had.
                if (activity.getCallingActivity() != null) {
                    intentToLaunch.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                }
                // A stack is launched as a whole so the back stack matches what the method built;
                // otherwise only the single intent is started.
                if (taskStackBuilder != null) {
                    taskStackBuilder.startActivities();
                } else {
                    activity.startActivity(intentToLaunch);
                }

                return buildResult(activity, true, uri, null);
            } catch (NoSuchMethodException ignored) {
                return buildResult(activity, false, uri, "Deep link to non-existent method: " + entry.getMethod());
            } catch (IllegalAccessException ignored) {
                return buildResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod());
            } catch (InvocationTargetException ignored) {
                return buildResult(activity, false, uri, "Could not deep link to method: " + entry.getMethod());
            }
        }
        return buildResult(activity, false, uri, "No registered entity to handle deep link: " + uri.toString());
    }

    /**
     * Broadcasts first, so local broadcast listeners learn of every outcome even when the caller
     * ignores the returned result.
     */
    private static DeepLinkResult buildResult(Context context, boolean success, Uri uri, String errorMessage) {
        broadcastResult(context, !success, uri, errorMessage);
        return new DeepLinkResult(success, uri != null ? uri.toString() : null, errorMessage);
    }

    private static void broadcastResult(Context context, boolean failed, Uri uri, String errorMessage) {
        Intent intent = new Intent();
        intent.setAction("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION");
        // A null URI is sent as an empty string here, while the returned result carries null.
        intent.putExtra("com.airbnb.deeplinkdispatch.EXTRA_URI", uri != null ? uri.toString() : "");
        intent.putExtra("com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL", !failed);
        // The error message extra is present only on failure.
        if (failed) {
            intent.putExtra("com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE", errorMessage);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses the same parser lookup as dispatching but starts nothing and sends no broadcast.
     */
    public boolean canHandle(String urlOrUri) {
        return findEntry(urlOrUri) != null;
    }
}

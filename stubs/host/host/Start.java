// The start: does the Android host's part and the native side's, no more. It starts
// FirebaseInitProvider as Android would, launches MyApp and AppActivity under Robolectric, then
// reads standard input line by line until its end. A line is one of:
//   Class.method arg ...            a call as the C++ side makes it (instance methods run on the
//                                   live AppActivity, its MyFacebookHandler or FacebookHandler)
//   answer OK|CANCELED key=value ...  the result of the newest activity started for a result
//                                   (for the permission screen: allowed or denied)
//   network on|off                  the network comes or goes, as Android tells the app
//   graph PATH JSON                 puts a node ("555") or an edge's node ("me/friends") into the
//                                   Facebook Graph stand-in
// Arguments are separated by spaces; "quoted text" keeps its spaces and a JSON object or array
// passes unchanged. A Context parameter gets the activity, a listener parameter one that prints
// its calls. After each line the main looper is idled and the return value, the native
// callbacks, the activities started (a permission request among them) and the toasts are printed.
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.google.firebase.provider.FirebaseInitProvider;
import com.nortalor.solitaire.AppActivity;
import com.nortalor.solitaire.ConnectionDetector;
import com.nortalor.solitaire.SharingHelper;
import com.nortalor.solitaire.FireStore.FirestoreManager;
import com.nortalor.solitaire.Facebook.MyFacebookHandler;

import norraria.facebookdemo.FacebookHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final Class<?>[] CLASSES = {AppActivity.class, SharingHelper.class, ConnectionDetector.class,
            FirestoreManager.class, MyFacebookHandler.class, FacebookHandler.class};

    private ShadowActivity.IntentForResult lastForResult;
    private int toastsSeen;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * What Android does before the game runs: the init provider, the sticky connectivity
     * broadcast, then MyApp (Robolectric made it from the manifest) and AppActivity through create,
     * start and resume.
     */
    public static ActivityController<AppActivity> launch() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.nortalor.solitaire.firebaseinitprovider");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        NativeSide.developerMode = Boolean.getBoolean("developer.mode");
        AppActivity activity = launch().get();
        report(activity);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                perform(activity, tokens(line));
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("error " + e);
            }
            ShadowLooper.idleMainLooper();
            report(activity);
        }
    }

    private void perform(AppActivity activity, List<String> tokens) throws Exception {
        String head = tokens.get(0);
        if (head.equals("answer")) {
            Intent data = new Intent();
            for (String pair : tokens.subList(2, tokens.size())) {
                data.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1).replaceAll("^\"|\"$", ""));
            }
            answer(activity, lastForResult.intent, tokens.get(1).equals("OK"), data);
        } else if (head.equals("network")) {
            network(activity, tokens.get(1).equals("on"));
        } else if (head.equals("graph")) {
            GraphRequest.putGraphObject(tokens.get(1), new JSONObject(tokens.get(2)));
        } else {
            call(activity, head.substring(0, head.indexOf('.')), head.substring(head.indexOf('.') + 1),
                    tokens.subList(1, tokens.size()));
        }
    }

    /**
     * The answer of the screen that request started: its result reaches the activity as on a phone.
     */
    public static void answer(AppActivity activity, Intent request, boolean ok, Intent data) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            // The permission screen: OK grants what was asked, CANCELED denies it, after which
            // Android asks the app to explain before asking again.
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            // Every permission asked for gets the same result here, while a real Android
            // permission screen lets the user grant some and deny others. After a denial the
            // rationale flag is always set, whereas Android stops asking for a rationale once the
            // user chooses not to be asked again.
            for (int i = 0; i < names.length; i++) {
                results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(names[i], !ok);
            }
            if (ok) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names);
            data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        }
        shadowOf(activity).receiveResult(request, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        ShadowLooper.idleMainLooper();
    }

    /**
     * What Android does when the network comes or goes: the connectivity state changes, then the
     * CONNECTIVITY_ACTION broadcast goes out.
     */
    public static void network(Context context, boolean on) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // On a phone the network may come over mobile data, but here "on" always means Wi-Fi.
            // Mobile always stays disconnected, and "off" leaves no active network at all.
            boolean connected = on && type == ConnectivityManager.TYPE_WIFI;
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(manager).setActiveNetworkInfo(on ? manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void call(AppActivity activity, String className, String methodName, List<String> args) throws Exception {
        for (Class<?> type : CLASSES) {
            if (!type.getSimpleName().equals(className)) {
                continue;
            }
            for (Method method : type.getMethods()) {
                if (!method.getName().equals(methodName) || argumentCount(method) != args.size()) {
                    continue;
                }
                Object target = null;
                if (!Modifier.isStatic(method.getModifiers())) {
                    target = type == AppActivity.class ? activity
                            : type == MyFacebookHandler.class ? activity.myFacebookHandler
                            : activity.myFacebookHandler.facebookHandler;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                int next = 0;
                for (int i = 0; i < types.length; i++) {
                    values[i] = types[i] == Context.class ? activity
                            : isListener(types[i]) ? listener(types[i]) : convert(types[i], args.get(next++));
                }
                Object returned = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned " + returned);
                }
                return;
            }
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
    }

    private static int argumentCount(Method method) {
        int count = 0;
        for (Class<?> type : method.getParameterTypes()) {
            if (type != Context.class && !isListener(type)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isListener(Class<?> type) {
        return type.isInterface() && type.getName().startsWith("norraria.listeners.");
    }

    private static Object listener(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            System.out.println(type.getSimpleName() + "." + method.getName() + "("
                    + (args == null ? "" : Arrays.deepToString(args).replaceAll("^\\[|\\]$", "")) + ")");
            return null;
        });
    }

    private static Object convert(Class<?> type, String value) throws Exception {
        if (type == int.class) return Integer.parseInt(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == byte[].class) return value.getBytes(StandardCharsets.UTF_8);
        if (type == File.class) return new File(value);
        if (type == Uri.class) return Uri.parse(value);
        if (type == Intent.class) return new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        if (type == Bundle.class) {
            Bundle bundle = new Bundle();
            JSONObject json = new JSONObject(value);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, json.get(key).toString());
            }
            return bundle;
        }
        return value;
    }

    /**
     * Splits a line on spaces, keeping "quoted text" and JSON objects and arrays whole.
     */
    static List<String> tokens(String line) {
        List<String> tokens = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
                continue;
            }
            int start = i, depth = 0;
            boolean quoted = false;
            for (; i < line.length(); i++) {
                char c = line.charAt(i);
                if (quoted) {
                    if (c == '\\') i++;
                    else if (c == '"') quoted = false;
                } else if (c == '"') quoted = true;
                else if (c == '{' || c == '[') depth++;
                else if (c == '}' || c == ']') depth--;
                else if (c == ' ' && depth == 0) break;
            }
            String token = line.substring(start, i);
            boolean plainQuoted = token.length() > 1 && token.startsWith("\"") && token.endsWith("\"");
            tokens.add(plainQuoted ? token.substring(1, token.length() - 1) : token);
        }
        return tokens;
    }

    private void report(AppActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        for (ShadowActivity.IntentForResult forResult; (forResult = shadow.getNextStartedActivityForResult()) != null; ) {
            lastForResult = forResult;
        }
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            System.out.println("started " + describe(intent).replace("\n", "\\n"));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("toast " + String.valueOf((Object) ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text")).replace("\n", "\\n"));
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("{action=" + intent.getAction());
        if (intent.getType() != null) text.append(" type=").append(intent.getType());
        if (intent.getPackage() != null) text.append(" package=").append(intent.getPackage());
        if (intent.getData() != null) text.append(" data=").append(intent.getData());
        if (intent.getExtras() != null) text.append(" extras=").append(describe(intent.getExtras()));
        return text.append("}").toString();
    }

    private static String describe(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            text.append(text.length() > 1 ? ", " : "").append(key).append("=")
                    .append(value instanceof Intent ? describe((Intent) value)
                            : value instanceof Bundle ? describe((Bundle) value)
                            : value instanceof String[] ? Arrays.toString((String[]) value) : value);
        }
        return text.append("}").toString();
    }
}

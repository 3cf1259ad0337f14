package standin.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.sg.calnovan.R;
import com.sg.calnovan.SGActivity;
import com.sg.calnovan.SGAgent;
import com.sg.calnovan.SGInfoActivity;
import com.sg.calnovan.SGMsgBox;
import com.sg.calnovan.UProduct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.servers.LocalServers;

/**
 * Plain stand-in for the Unity game, which cannot run here. Under Robolectric it starts the
 * stand-in of the game's servers, launches the app from its manifest (SGApplication, then the
 * launcher activity) and plays script lines: an SGAgent public method with its arguments (double
 * quotes for text with spaces or empty text, null for null), whose result it prints, or a step
 * that Android or the person at the phone takes: grant, deny, wait N, shareResult ok|cancel,
 * destroy, infoOk, msgbox TITLE MESSAGE POSITIVE NEUTRAL NEGATIVE, click
 * positive|neutral|negative|back, or pull on|off (the game pulls products and orders one at a
 * time). A word $1, $2, ... stands for the id of the products last listed, $order for the last
 * order id printed. After each line it lets the main looper and the background work settle.
 * UnityClient prints the SGClient callbacks.
 */
public class UnityPlayer {
    private static final List<String> output = new ArrayList<String>();
    /** the ids of the products last listed, and the last order id printed */
    static final List<String> productIds = new ArrayList<String>();
    static String orderId;

    private final SGActivity activity;
    private Activity infoActivity;
    private boolean finished;

    static synchronized void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    private UnityPlayer(SGActivity activity) {
        this.activity = activity;
    }

    /** Launches the app from its manifest. */
    public static UnityPlayer launch() throws Exception {
        output.clear();
        UnityClient.pull = false;
        LocalServers.start();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends SGActivity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(SGActivity.class);
        UnityPlayer player = new UnityPlayer(Robolectric.buildActivity(launcher, launch).setup().get());
        settle();
        return player;
    }

    public SGActivity getActivity() {
        return activity;
    }

    public SGAgent agent() {
        return agentOf(activity);
    }

    static SGAgent agentOf(SGActivity activity) {
        try {
            Field field = SGActivity.class.getDeclaredField("agent");
            field.setAccessible(true);
            return (SGAgent) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays the lines and answers what they printed. */
    public List<String> play(String... lines) throws Exception {
        int from = output.size();
        for (String line : lines) {
            play(line);
        }
        return new ArrayList<String>(output.subList(from, output.size()));
    }

    private void play(String line) throws Exception {
        print("> " + line);
        List<String> words = new ArrayList<String>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) {
            String word = m.group(2);
            if (word != null && word.matches("\\$\\d+") && Integer.parseInt(word.substring(1)) <= productIds.size()) {
                word = productIds.get(Integer.parseInt(word.substring(1)) - 1);
            }
            words.add(m.group(1) != null ? m.group(1) : "null".equals(word) ? null : "$order".equals(word) ? orderId : word);
        }
        switch (words.get(0)) {
            case "grant":
            case "deny":
                answerPermissions(words.get(0).equals("grant"));
                break;
            case "wait":
                for (int i = 0; i < Integer.parseInt(words.get(1)) * 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    settle();
                }
                break;
            case "shareResult":
                ShadowActivity.IntentForResult share;
                do {
                    share = shadowOf(activity).getNextStartedActivityForResult();
                } while (share != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(share.intent.getAction()));
                if (share == null) {
                    print("no screen to return from");
                } else {
                    shadowOf(activity).receiveResult(share.intent,
                            words.get(1).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                }
                break;
            case "pull":
                UnityClient.pull = words.get(1).equals("on");
                break;
            case "destroy":
                agent().onDestroy();
                Intent next;
                do {
                    next = shadowOf(activity).getNextStartedActivity();
                } while (next != null && next.getComponent() == null);
                if (next != null && next.getComponent().getClassName().equals(SGInfoActivity.class.getName())) {
                    infoActivity = Robolectric.buildActivity(SGInfoActivity.class, next).setup().get();
                    print("SGInfoActivity shows " + ((TextView) infoActivity.findViewById(R.id.sginfo_text)).getText()
                            .toString().replace("\n", "\\n"));
                }
                break;
            case "infoOk":
                infoActivity.findViewById(R.id.sginfo_ok).performClick();
                print("SGInfoActivity " + (infoActivity.isFinishing() ? "closed" : "open"));
                break;
            case "msgbox":
                SGMsgBox.launchMsgBox(activity, words.get(1), words.get(2), words.get(3), words.get(4), words.get(5), true,
                        new SGMsgBox.MsgboxCallback() {
                            @Override
                            public void onMsgboxResult(int result) {
                                print("onMsgboxResult " + result);
                            }
                        });
                break;
            case "click":
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                int button = Arrays.asList("back", "positive", "negative", "neutral").indexOf(words.get(1));
                if (button == 0) {
                    dialog.onBackPressed();
                } else {
                    dialog.getButton(-button).performClick();
                }
                break;
            default:
                call(words);
        }
        settle();
        if (!finished && activity.isFinishing()) {
            finished = true;
            print("activity finished");
        }
    }

    private void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            print("no permission request");
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Calls the agent's public method of that name and number of arguments. */
    private void call(List<String> words) throws Exception {
        for (Method method : SGAgent.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words.get(0)) && types.length == words.size() - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String word = words.get(i + 1);
                    if (types[i] == int.class) {
                        args[i] = Integer.parseInt(word);
                    } else if (types[i] == boolean.class) {
                        args[i] = Boolean.parseBoolean(word);
                    } else if (types[i] == char.class) {
                        args[i] = word.charAt(0);
                    } else if (types[i] == int[].class) {
                        args[i] = word == null ? null : Arrays.stream(word.split(",")).mapToInt(Integer::parseInt).toArray();
                    } else {
                        args[i] = word;
                    }
                }
                Object result = method.invoke(agent(), args);
                print(words.get(0) + " = " + (method.getReturnType() == void.class ? "done"
                        : result instanceof UProduct ? UnityClient.product((UProduct) result) : String.valueOf(result)));
                return;
            }
        }
        print("no agent method " + words.get(0) + " with " + (words.size() - 1) + " argument(s)");
    }

    /** Runs the main looper until it and the background threads have been quiet for a while. */
    static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, round = 0; quiet < 3 && round < 1000; round++) {
            looper.idle();
            Thread.sleep(15);
            quiet = looper.isIdle() && !busy() ? quiet + 1 : 0;
        }
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            Thread.State state = thread.getState();
            if (thread != Thread.currentThread() && (name.startsWith("AsyncTask") || name.startsWith("Thread-"))
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }
}

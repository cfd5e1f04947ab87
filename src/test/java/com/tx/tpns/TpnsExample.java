/*
 * One test method runs the whole script in order against one module and one application, so state
 * such as the registration token, tags and scheduled notifications carries over from line to line.
 */
package com.tx.tpns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the Weex host's part. Makes TpnsModule on the application, reads a calls file
 * (-Dcalls=FILE, else calls.txt) of lines "method [JSON object | true | false]", calls each
 * @JSMethod and prints what it answers. Between calls the main looper runs its due tasks and the
 * activities that were started are launched, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class TpnsExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the SDK's debug lines, to the console next to
        // the printed answers.
        ShadowLog.stream = System.out;
        TpnsModule module = new TpnsModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        List<Activity> activities = new ArrayList<>();
        // An empty property selects calls.txt from the root of the test resources, which must then
        // be present.
        String calls = System.getProperty("calls", "");
        BufferedReader reader = calls.isEmpty()
                ? new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/calls.txt"), "UTF-8"))
                : new BufferedReader(new FileReader(calls));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits off the method name only, so JSON containing spaces stays whole: "appendTags
            // {"tags": ["a", "b"]}" gives appendTags and {"tags": ["a", "b"]}.
            String[] parts = line.split("\\s+", 2);
            System.out.println("> " + line);
            Method method = find(parts[0]);
            Object[] args = new Object[method.getParameterCount()];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                // Every JSCallback parameter gets a printer and every other parameter is parsed
                // from the same parts[1], e.g. "enableDebug true" gives boolean true; a line
                // without a rest fails on any method that needs an argument.
                args[i] = types[i] == JSCallback.class ? printer(parts[0]) : JSON.parseObject(parts[1], types[i]);
            }
            Object result = method.invoke(module, args);
            // Only addLocalNotification and getOtherPushToken return a value here.
            if (method.getReturnType() != void.class) {
                System.out.println(parts[0] + " returned " + result);
            }
            // Runs only the tasks already due, such as a notification set for now and the
            // broadcasts it sends; later ones stay queued because the clock is not advanced.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records startActivity intents; each one is launched here with
            // setup(), which runs onCreate through onResume, so TX registers with Tpns before the
            // next line runs.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                activities.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get());
                System.out.println("started " + started.getComponent().getClassName());
            }
            // Iterates over a copy so finished activities can be removed from the list during the
            // loop.
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.isFinishing()) {
                    activities.remove(activity);
                    System.out.println("finished " + activity.getClass().getName());
                }
            }
        }
    }

    private static Method find(String name) {
        for (Method method : TpnsModule.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no @JSMethod " + name);
    }

    /**
     * Prints the same line for invoke and invokeAndKeepAlive, so the output does not show which
     * one was used.
     */
    private static JSCallback printer(final String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " -> " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                System.out.println(name + " -> " + data);
            }
        };
    }
}

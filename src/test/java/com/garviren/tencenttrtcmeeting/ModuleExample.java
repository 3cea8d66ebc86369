package com.garviren.tencenttrtcmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: does the app engine's part. It makes an activity, a web view in it and the module,
// then reads one call a line, "<method> <json param>", from the file named by -Dcalls and prints each answer.
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {

    static RYMeetingModule newModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new RYMeetingModule(new UZWebView(activity));
    }

    // Calls jsmethod_<method> as the engine does, off the UI thread, while the main looper runs the module's handler;
    // answers "success {...}" or "error {...}"
    static String call(final RYMeetingModule module, String method, String param) throws Exception {
        final StringBuilder answer = new StringBuilder();
        final UZModuleContext moduleContext = new UZModuleContext(new JSONObject(param), module.context(),
                (kind, ret) -> answer.append(kind).append(' ').append(ret));
        final Method jsmethod = RYMeetingModule.class.getMethod("jsmethod_" + method, UZModuleContext.class);
        Thread thread = new Thread(() -> {
            try {
                jsmethod.invoke(module, moduleContext);
            } catch (ReflectiveOperationException e) {
                answer.append("exception ").append(e.getCause());
            }
        });
        thread.start();
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(10);
        }
        return answer.toString();
    }

    @Test
    public void run() throws Exception {
        RYMeetingModule module = newModule();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] call = line.split(" ", 2);
            System.out.println(call[0] + " " + call(module, call[0], call[1]));
        }
    }

}

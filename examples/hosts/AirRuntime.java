package hosts;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/**
 * Plays the AIR runtime under Robolectric, as the examples and the tests share it: starts the
 * runtime on an activity, loads an extension (initialize, createContext, getFunctions), calls its
 * functions with ActionScript values and reads back answers and status events.
 */
public final class AirRuntime {
    public final FREContext context;
    public final Map<String, FREFunction> functions;

    public AirRuntime(Activity activity, FREExtension extension) {
        AndroidActivityWrapper.start(activity);
        extension.initialize();
        context = extension.createContext("");
        functions = context.getFunctions();
    }

    /** Calls a function by its ActionScript name; each argument becomes an FREObject. */
    public FREObject call(String name, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = toAir(args[i]);
        }
        FREObject result = functions.get(name).call(context, objects);
        ShadowLooper.idleMainLooper();
        return result;
    }

    /** Calls a function and gives its answer as a Java value. */
    public Object answer(String name, Object... args) {
        return toJava(call(name, args));
    }

    public static FREObject toAir(Object value) {
        try {
            if (value instanceof Boolean) return FREObject.newObject((Boolean) value);
            if (value instanceof Integer) return FREObject.newObject((Integer) value);
            if (value instanceof Number) return FREObject.newObject(((Number) value).doubleValue());
            return value == null ? null : FREObject.newObject(value.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object toJava(FREObject object) {
        if (object == null) return null;
        try { return object.getAsString(); } catch (Exception notString) { }
        try { return object.getAsBool(); } catch (Exception notBool) { }
        try { return object.getAsInt(); } catch (Exception notInt) { }
        try { return object.getAsDouble(); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Waits up to ten seconds for the first status event with this code; its level, or null. */
    public String awaitEvent(String code) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String[] event : context.getStatusEvents()) {
                if (event[0].equals(code)) return event[1];
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return null;
    }

    public List<String[]> events() {
        return context.getStatusEvents();
    }
}

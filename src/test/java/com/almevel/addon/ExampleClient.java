/*
 * Runs the add-on as a client app would, with no assertions. It resolves the service declared for
 * the interface intent, creates and binds it, and then calls the interface methods named in a text
 * file, printing each result or error. Each call takes the first method of that name found by
 * reflection and converts its words to int, boolean or String arguments.
 */
package com.almevel.addon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The example client: it binds the add-on as a client app would and runs each line of the file
 * named by -Dcalls, a method of IRemoteServiceSamsungELM and its arguments.
 * Run it as: mvn -q test -Dtest=ExampleClient -Dcalls=src/test/java/com/almevel/addon/example.calls
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleClient {

	@Test
	public void run() throws Exception {
		// Set before the service is created, so checks on the maker inside the add-on see Samsung.
		ShadowBuild.setManufacturer("samsung");
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(IRemoteServiceSamsungELM.class.getName()).setPackage(context.getPackageName());
		// resolveService finds whichever service the manifest declares for this action instead of
		// naming the class here; the result is null when nothing matches.
		ServiceInfo found = context.getPackageManager().resolveService(intent, 0).serviceInfo;
		Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), intent).create().get();
		IRemoteServiceSamsungELM addon = IRemoteServiceSamsungELM.Stub.asInterface(service.onBind(intent));

		System.out.println("getName() -> " + addon.getName());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			// Splits off the method name, and the rest, if any, stays one string for argument
			// splitting.
			String[] words = line.split("\\s+", 2);
			try {
				// Overloads aren't told apart: the first method with the name is used.
				Method method = Arrays.stream(IRemoteServiceSamsungELM.class.getMethods())
						.filter(m -> m.getName().equals(words[0])).findFirst()
						.orElseThrow(() -> new IllegalArgumentException("no such call"));
				Class<?>[] types = method.getParameterTypes();
				// The limit keeps the last argument whole. For a two-argument method, "1
				// 16/12/2026 10:30:00" gives "1" and "16/12/2026 10:30:00". Math.max keeps the
				// limit at 1 for methods with no arguments, so any extra words make one element
				// and the count check fails.
				String[] text = words.length < 2 ? new String[0] : words[1].split("\\s+", Math.max(types.length, 1));
				if (text.length != types.length)
					throw new IllegalArgumentException("takes " + types.length + " arguments");
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// Boolean.parseBoolean gives false for any text other than "true" (in any
					// case), so a misspelt flag is never an error. A bad int throws and is caught
					// below.
					if (types[i] == int.class)
						args[i] = Integer.parseInt(text[i]);
					else if (types[i] == boolean.class)
						args[i] = Boolean.parseBoolean(text[i]);
					else if (types[i] == String.class)
						args[i] = text[i];
					else
						throw new IllegalArgumentException("takes a " + types[i].getSimpleName());
				}
				Object result = method.invoke(addon, args);
				// Idling the main looper lets work the call posted there, such as broadcasts, run
				// before the result is printed.
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println(words[0] + "(" + String.join(", ", text) + ") -> " + result);
			} catch (Exception e) {
				System.out.println(line + " -> error: " + e);
			}
		}
	}
}

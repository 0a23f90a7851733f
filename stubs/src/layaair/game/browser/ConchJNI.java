/*
 * Stand-in for the LayaAir engine's bridge into the game's JavaScript, which cannot be had here:
 * it prints each script the app gives it, and keeps them for reading back.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {

    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String script) {
        scripts.add(script);
        System.out.println("RunJS: " + script);
    }
}

// Stand-in for the game's native (C++) side, which calls the app's public static methods and
// receives its answers through the native methods. Each answer is printed as one line and kept, in
// order, for the start and the tests to read.
package host;

import java.util.ArrayList;
import java.util.List;

public class NativeSide {
    /** What nativeCheckDeveloperMode answers; the start sets it from -Ddeveloper.mode=true. */
    public static boolean developerMode;
    public static final List<String> calls = new ArrayList<>();

    static void record(String name, String... args) {
        String line = name + "(" + String.join(", ", args) + ")";
        calls.add(line);
        System.out.println(line);
    }
}

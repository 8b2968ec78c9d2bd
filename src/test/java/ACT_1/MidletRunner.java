/*
 * Builds a JUnit suite for one test class and runs it by reflection, because the copy of the class
 * that the MIDlet's loader returns has no annotations left to read. The constructor gets that copy
 * through midletClass, whose first call starts the emulator, and lists every public method whose
 * name starts with test. run then gives each test a fresh instance and a call to setUp.
 */
package ACT_1;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Starts ACT_1.Start once in MicroEmulator's Headless mode and runs the public test* methods of each
// test class inside the MIDlet's class loader, so that they reach the running game's own classes and
// resources. That loader rewrites the classes it loads and drops their annotations.
public class MidletRunner extends Runner {

    /**
     * Shared by all runners and set only once, under midletClass's lock, so every test class runs
     * in the one started game.
     */
    static ClassLoader midletLoader;
    final Class<?> test;
    final Description suite;

    public MidletRunner(Class<?> testClass) throws Exception {
        test = midletClass(testClass);
        // The description names the class that JUnit passed in, while the methods come from the
        // MIDlet loader's copy.
        suite = Description.createSuiteDescription(testClass);
        for (Method method : test.getMethods()) {
            if (method.getName().startsWith("test")) {
                suite.addChild(Description.createTestDescription(testClass, method.getName()));
            }
        }
    }

    static synchronized Class<?> midletClass(Class<?> testClass) throws Exception {
        if (midletLoader == null) {
            // The folder holding this runner's classes becomes the MIDlet's app classpath, so its
            // delegating loader can load the tests.
            String testClasses = new File(MidletRunner.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
            Headless.main(new String[]{"--device", "act1/device.xml", "--appclassloader", "delegating",
                "--appclasspath", testClasses, "ACT_1.Start"});
            midletLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        }
        return midletLoader.loadClass(testClass.getName());
    }

    public Description getDescription() {
        return suite;
    }

    public void run(RunNotifier notifier) {
        for (Description child : suite.getChildren()) {
            notifier.fireTestStarted(child);
            try {
                Object instance = test.getDeclaredConstructor().newInstance();
                // A test class without a public no-argument constructor or a public setUp fails
                // every test here with the reflection error.
                test.getMethod("setUp").invoke(instance);
                test.getMethod(child.getMethodName()).invoke(instance);
            } catch (InvocationTargetException e) {
                // Unwraps the invocation, so the reported failure is the test's own assertion or
                // exception.
                notifier.fireTestFailure(new Failure(child, e.getCause()));
            } catch (Exception e) {
                notifier.fireTestFailure(new Failure(child, e));
            }
            notifier.fireTestFinished(child);
        }
    }
}

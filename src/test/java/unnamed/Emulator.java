package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test harness: runs the real MIDlet in-process in MicroEmulator's headless mode and drives it through the
 * emulator's display. The MIDlet's classes live in the emulator's MIDlet class loader, so its state is read by
 * name through that loader, never through the test's own copies of the classes.
 */
public final class Emulator
{
  /**
   * Raw key codes passed unchanged to DisplayAccess.keyPressed and keyReleased.
   */
  public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

  /**
   * Set by the first start; playLevelOne reads it to choose restart over a second start in the
   * same JVM.
   */
  private static boolean started;

  private Emulator()
  {
  }

  /** Starts the MIDlet in a new headless emulator with an in-memory record store. */
  public static void start(String midlet) throws Exception
  {
    // The "memory" record store lives in this JVM, so stores outlive restart(). The tests' tap
    // coordinates assume the fixed 240x320 screen.
    Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320", midlet});
    // Set before the wait, so even a start that times out makes later calls restart rather than
    // start again.
    started = true;
    // The class-name check skips any other current MIDlet, such as the launcher. The result is not
    // checked: a slow start only shows up in the caller's next wait.
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != null
        && MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midlet) && display().getCurrent() != null, 5000);
  }

  /** Ends the running MIDlet and starts the same MIDlet class again; the record stores stay. */
  public static void restart() throws Exception
  {
    // The new instance has the same class name, so it can only be told from the old one by
    // identity.
    MIDlet before = MIDletBridge.getCurrentMIDlet();
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != before && display().getCurrent() != null, 5000);
  }

  /**
   * Starts the tower-defence game (or, with restart, starts it again in this JVM), chooses English, the picker's
   * first item, by FIRE and skips the splash by FIRE: the main menu, canvas state 4.
   */
  public static void toMainMenu(boolean restart) throws Exception
  {
    if (restart)
    {
      restart();
    }
    else
    {
      start("com.garlevel.TowerDefender.TowerDefenderMidlet");
    }
    // Each FIRE goes only after its state is seen, so a press cannot land on the screen before.
    // States 32 and 2 take one FIRE each; at 4 nothing is pressed.
    for (int s : new int[] {32, 2, 4})
    {
      if (!waitFor(() -> (Integer) call("unnamed.GameCanvas", "getState") == s, 8000))
      {
        throw new AssertionError("canvas state " + s + ", is " + call("unnamed.GameCanvas", "getState"));
      }
      if (s != 4)
      {
        key(FIRE);
      }
    }
  }

  /**
   * Level 1 in play, game state 15 (started, or restarted when this JVM already started one): main menu, level
   * select, FIRE through the intro (state 20), which shows only until the player's first tower is saved.
   */
  public static void playLevelOne() throws Exception
  {
    // The first call in a JVM starts the MIDlet; every later call restarts it.
    toMainMenu(started);
    key(FIRE);
    // FIRE on the menu's first item opens the level select; a second FIRE opens the selected level
    // 1.
    waitState("unnamed.GameCanvas", 7, 3000);
    key(FIRE);
    waitState("unnamed.GameCanvas", 10, 8000);
    // The intro state is waited for before its FIRE; pressed earlier, the FIRE would go to the
    // loading screen.
    waitState("unnamed.GameController", 20, 8000);
    key(FIRE);
    waitState("unnamed.GameController", 15, 2000);
  }

  private static void waitState(String holder, int state, long ms) throws Exception
  {
    if (!waitFor(() -> (Integer) call(holder, "getState") == state, ms))
    {
      throw new AssertionError(holder + " state " + state + ", is " + call(holder, "getState"));
    }
  }

  public static MIDlet midlet()
  {
    return MIDletBridge.getCurrentMIDlet();
  }

  /** True once the MIDlet has ended and the emulator's launcher took its place. */
  public static boolean ended()
  {
    // The launcher becomes the current MIDlet, so this stays true until another MIDlet starts.
    return midlet() instanceof org.microemu.app.launcher.Launcher;
  }

  public static DisplayAccess display()
  {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  public static void key(int code) throws Exception
  {
    display().keyPressed(code);
    display().keyReleased(code);
    // Tests that assert right after key() without waiting rely on this pause to let the event
    // thread handle both events.
    Thread.sleep(150);
  }

  public static void tap(int x, int y) throws Exception
  {
    display().pointerPressed(x, y);
    display().pointerReleased(x, y);
    Thread.sleep(150);
  }

  /** Loads a class of the MIDlet by name through the MIDlet's class loader. */
  public static Class<?> type(String name) throws Exception
  {
    // Loading through the test's own loader would give a separate copy of the class with its own
    // statics. The true argument runs the static initializers.
    return Class.forName(name, true, midlet().getClass().getClassLoader());
  }

  /** Reads a field: of a class named by target (static) or of the object target. */
  public static Object get(Object target, String name) throws Exception
  {
    // A String target is always taken as a class name, so fields of a String object cannot be
    // reached here.
    Class<?> c = target instanceof String ? type((String) target) : target.getClass();
    // getDeclaredField sees only the class's own fields, so inherited ones are looked up class by
    // class towards Object.
    for (; c != null; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver reads a static field.
        return f.get(target instanceof String ? null : target);
      }
      catch (NoSuchFieldException e)
      {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(name);
  }

  public static void set(Object target, String name, Object value) throws Exception
  {
    Class<?> c = target instanceof String ? type((String) target) : target.getClass();
    for (; c != null; c = c.getSuperclass())
    {
      try
      {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target instanceof String ? null : target, value);
        return;
      }
      catch (NoSuchFieldException e)
      {
        // look in the superclass
      }
    }
    throw new NoSuchFieldException(name);
  }

  /** Makes an object of a class of the MIDlet by name, with the constructor of that argument count. */
  public static Object create(String name, Object... args) throws Exception
  {
    // The first constructor with a matching count wins. With two of equal count, the choice
    // follows getDeclaredConstructors' unspecified order. Boxed arguments are unboxed to primitive
    // parameters by newInstance.
    for (java.lang.reflect.Constructor<?> c : type(name).getDeclaredConstructors())
    {
      if (c.getParameterCount() == args.length)
      {
        c.setAccessible(true);
        return c.newInstance(args);
      }
    }
    throw new NoSuchMethodException(name);
  }

  /** Calls a method by name and argument count: of a class named by target (static) or of the object target. */
  public static Object call(Object target, String name, Object... args) throws Exception
  {
    // Matches by name and count only, searching the class before its superclasses; an overload of
    // equal count is picked in getDeclaredMethods' order.
    Class<?> c = target instanceof String ? type((String) target) : target.getClass();
    for (; c != null; c = c.getSuperclass())
    {
      for (Method m : c.getDeclaredMethods())
      {
        if (m.getName().equals(name) && m.getParameterCount() == args.length)
        {
          m.setAccessible(true);
          return m.invoke(target instanceof String ? null : target, args);
        }
      }
    }
    throw new NoSuchMethodException(name);
  }

  public interface Condition
  {
    boolean holds() throws Exception;
  }

  /** Waits up to ms milliseconds for the condition; returns whether it came true. */
  public static boolean waitFor(Condition condition, long ms) throws Exception
  {
    long end = System.currentTimeMillis() + ms;
    // The condition is always tested at least once, so a wait of 0 still succeeds when it already
    // holds. Exceptions from it propagate.
    while (!condition.holds())
    {
      // The last check can fall up to one 20 ms sleep past the deadline.
      if (System.currentTimeMillis() > end)
      {
        return false;
      }
      Thread.sleep(20);
    }
    return true;
  }
}
